/*
 * Carries only a phone number as a public field.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class UserinfoRequestBody {
    public String phone;
}
