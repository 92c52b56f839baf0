package com.torretro.brarolin.model.vo.requestbody;

import java.io.Serializable;

/** A new password for a phone, with the code texted to it. */
public class ForgetRequestBody implements Serializable {
    private String phone;
    private String code;
    private String password;

    public ForgetRequestBody(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }
}
