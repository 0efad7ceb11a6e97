// Stand-in for the host platform's EBExceiptionUtil: makes the unchecked exception a service throws.
package kd.ebg.egf.common.exception;

public class EBExceiptionUtil {
    public static RuntimeException serviceException(String message) {
        return new RuntimeException(message);
    }

    public static RuntimeException serviceException(Exception cause) {
        return new RuntimeException(cause);
    }
}
