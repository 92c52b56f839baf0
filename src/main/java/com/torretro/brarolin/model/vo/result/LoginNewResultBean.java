package com.torretro.brarolin.model.vo.result;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class LoginNewResultBean extends BaseResponse {

    @Override
    public boolean isSuccess() {
        // Code "1" also counts as success; callers tell it apart with isCustomError.
        return super.isSuccess() || "1".equals(getSuccess());
    }

    public boolean isCustomError() {
        return "1".equals(getSuccess());
    }
}
