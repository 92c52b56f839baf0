/*
 * Base for login screens; each subclass implements submit.
 */
package com.torretro.brarolin.module.login.ui.activity;

import com.torretro.brarolin.base.BaseToolbarActivity;

/**
 * 登录基类
 */
public abstract class BaseLoginActivity extends BaseToolbarActivity {

    abstract void submit();

}
