package brarolin.dz.business.common.model;

import brarolin.dz.business.core.http.data.response.BaseResponse;

/** Password login result: the server's success flag and message, and the session token. */
public class AccountLoginResult extends BaseResponse<Object> {
    private String token;

    public String getToken() {
        return token;
    }
}
