package brarolin.dz.business.common.model;

import java.io.Serializable;

/** Password login result: the session token. */
public class AccountLoginResult implements Serializable {
    private String token;

    public String getToken() {
        return token;
    }
}
