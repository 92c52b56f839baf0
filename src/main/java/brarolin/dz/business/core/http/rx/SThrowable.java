package brarolin.dz.business.core.http.rx;

import com.ixdevan.module.business.core.http.exception.ServerException;

/** An error with a code and a message for the user, emitted into an Rx stream; the observers show its message as a server's. */
public class SThrowable extends ServerException {

    public SThrowable(int code, String message) {
        super(code, message, null);
    }

    public int getCode() {
        return code;
    }
}
