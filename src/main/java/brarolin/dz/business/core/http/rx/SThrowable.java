package brarolin.dz.business.core.http.rx;

/** An error with a code, emitted into an Rx stream. */
public class SThrowable extends Throwable {
    private final int code;

    public SThrowable(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
