/*
 * Extends the user bean with a string status and message and maps them onto IResponse. "0" means
 * success, "1" a custom error and "-4" the binding case; the message is read through getMessage.
 */
package brarolin.dz.business.common.model;

import com.ixdevan.module.base.IResponse;

import brarolin.dz.business.core.model.UserBean;

/**
 * 功能：登录实体类
 */
public class Login extends UserBean implements IResponse {


    protected String success;
    protected String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return "0".equals(getSuccess());
    }

    @Override
    public String getMessage() {
        return msg;
    }

    @Override
    public int getResStatus() {
        // parseInt throws on null or non-numeric text, which returns -1. An unparsable status and
        // a literal "-1" therefore look the same to callers.
        try {
            return Integer.parseInt(success);
        } catch (Exception e) {
            return -1;
        }
    }

    public boolean isCustomError() {
        return "1".equals(getSuccess());
    }

    public boolean isBindingFacilityMore() {
        return "-4".equals(getSuccess());
    }

}
