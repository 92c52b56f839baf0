package com.torretro.brarolin.model.vo.requestbody;

import java.io.Serializable;

/** Password login: the phone, the encoded password and the device id. */
public class LoginNewRequestBody implements Serializable {
    private String phone;
    private String password;
    private String imei;

    public LoginNewRequestBody(String phone, String password, String imei) {
        this.phone = phone;
        this.password = password;
        this.imei = imei;
    }
}
