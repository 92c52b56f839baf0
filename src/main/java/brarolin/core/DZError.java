package brarolin.core;

/** An error that a core request reports: its code and the message to show. */
public class DZError {
    private final int code;
    private final String errorMessage;

    public DZError(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
