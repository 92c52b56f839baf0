/*
 * Carries phone, code, imei, city name and numeric city id as public fields, all set by the single
 * constructor.
 */
package com.torretro.brarolin.model.vo.requestbody;

public class LoginSMSNewRequestBody {
    public String phone;

    public String code;
    public String imei;
    public String city;
    public int cityId;

    public LoginSMSNewRequestBody(String phone, String code, String imei, String city, int cityId) {
        this.phone = phone;
        this.code = code;
        this.imei = imei;
        this.city = city;
        this.cityId = cityId;
    }
}
