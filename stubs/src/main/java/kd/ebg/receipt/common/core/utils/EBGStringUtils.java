package kd.ebg.receipt.common.core.utils;

/** Stand-in for the host platform's EBGStringUtils. */
public class EBGStringUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
