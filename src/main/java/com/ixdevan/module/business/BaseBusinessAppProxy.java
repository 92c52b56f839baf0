/*
 * Subclass of BaseApplicationProxy that declares no members of its own.
 */
package com.ixdevan.module.business;

import com.ixdevan.module.base.BaseApplicationProxy;

public class BaseBusinessAppProxy extends BaseApplicationProxy {
}
