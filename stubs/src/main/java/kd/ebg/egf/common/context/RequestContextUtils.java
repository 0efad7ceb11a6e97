// Stand-in for the host platform's RequestContextUtils: reads and sets the current request context.
package kd.ebg.egf.common.context;

public class RequestContextUtils {
    public static String getBankParameterValue(String key) {
        return EBContext.getContext().getBankParameter(key);
    }

    public static String getRunningParam(String key) {
        return EBContext.getContext().getRunningParam(key);
    }

    public static void setRunningParam(String key, String value) {
        EBContext.getContext().setRunningParam(key, value);
    }

    public static String getCharset() {
        return EBContext.getContext().getCharset();
    }
}
