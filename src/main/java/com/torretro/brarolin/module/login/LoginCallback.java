package com.torretro.brarolin.module.login;

/**
 * 登录页面回调: the two pages of the phone login (widget/login RegisterLoginFirstView and
 * RegisterLoginSecondView) report to their host through it. page is 1 for the phone page and 2
 * for the code page.
 */
public interface LoginCallback {

    /** The phone page checked its picture code and hands on the phone number. */
    void onSubmit(int page, String phone, String code);

    /** The code page asks to leave it; true goes back to the phone page. */
    void onViewAction(int page, boolean back);

    void sendVerifyCode(String phone);

    void loginWithCode(String phone, String code);

    /** All four code boxes are filled. */
    void onCodeInputFinished(int page, String phone, String code);
}
