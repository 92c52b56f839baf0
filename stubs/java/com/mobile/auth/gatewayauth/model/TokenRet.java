// Stand-in for the one-tap sign-in SDK's TokenRet: a token answer read from its JSON.
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String token;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        TokenRet r = new TokenRet();
        r.code = o.optString("code");
        r.token = o.optString("token");
        return r;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }
}
