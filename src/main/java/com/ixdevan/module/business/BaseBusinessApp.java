/*
 * Abstract application base that adds a process-wide static debugMode flag.
 */
package com.ixdevan.module.business;

import com.ixdevan.module.base.BaseApplication;

public abstract class BaseBusinessApp extends BaseApplication {

    public static boolean debugMode;

}
