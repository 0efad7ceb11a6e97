package kd.ebg.receipt.common.framework.receipt.exception;

/** Stand-in for the host platform's ReceiptException: a failed receipt step. */
public class ReceiptException extends RuntimeException {
    public ReceiptException(String message) {
        super(message);
    }

    public ReceiptException(Throwable cause) {
        super(cause);
    }
}
