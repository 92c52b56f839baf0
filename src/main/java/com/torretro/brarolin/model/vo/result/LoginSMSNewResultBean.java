/*
 * Response bean whose isSuccess also accepts the success codes "1" and "-4" beyond the base rule.
 * isCustomError and isBindingFacilityMore each single out one of those two codes so callers can
 * branch on them.
 */
package com.torretro.brarolin.model.vo.result;

import brarolin.dz.business.core.http.data.response.BaseResponse;

public class LoginSMSNewResultBean extends BaseResponse {

    @Override
    public boolean isSuccess() {
        return super.isSuccess() || "1".equals(getSuccess()) || "-4".equals(getSuccess());
    }

    public boolean isCustomError() {
        return "1".equals(getSuccess());
    }

    public boolean isBindingFacilityMore() {
        return "-4".equals(getSuccess());
    }
}
