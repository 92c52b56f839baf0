/*
 * Login response carrying phone, city, city id and token. It counts a success code of "1" as
 * success on top of whatever the base response accepts, and isCustomError lets callers pick out
 * that "1" case from a plain base success.
 */
package com.torretro.brarolin.model.vo.result;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class LoginNewResultBean extends BaseResponse {
    private String phone;
    private String city;
    private Integer cityId;
    private String token;

    public String getPhone() {
        return phone;
    }

    public String getCity() {
        return city;
    }

    public Integer getCityId() {
        return cityId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public boolean isSuccess() {
        return super.isSuccess() || "1".equals(getSuccess());
    }

    public boolean isCustomError() {
        return "1".equals(getSuccess());
    }
}
