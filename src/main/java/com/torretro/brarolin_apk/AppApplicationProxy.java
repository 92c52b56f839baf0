/*
 * Application proxy that adds nothing to the inherited business proxy.
 */
package com.torretro.brarolin_apk;

import com.ixdevan.module.business.BaseBusinessAppProxy;

public class AppApplicationProxy extends BaseBusinessAppProxy {

}
