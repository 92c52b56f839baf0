package brarolin.dz.business.pay;

/** A payment error: code and message. */
public class DZPayError {
    private final int errorCode;
    private final String errorMessage;

    public DZPayError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
