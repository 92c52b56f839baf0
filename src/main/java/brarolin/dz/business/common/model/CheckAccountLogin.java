/*
 * Extends the raw BaseResponse type with a single string, pwdLogin, exposed through a plain getter
 * and setter.
 */
package brarolin.dz.business.common.model;

import brarolin.dz.business.core.http.data.response.BaseResponse;

/**
 * 检测账号密码登录
 */
public class CheckAccountLogin extends BaseResponse {

    private String pwdLogin;

    public String getPwdLogin() {
        return pwdLogin;
    }

    public void setPwdLogin(String pwdLogin) {
        this.pwdLogin = pwdLogin;
    }
}
