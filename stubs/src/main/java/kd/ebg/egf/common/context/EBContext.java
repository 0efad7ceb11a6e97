// Stand-in for the host platform's EBContext: the request context of the current thread.
package kd.ebg.egf.common.context;

import java.util.HashMap;
import java.util.Map;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private boolean removeWriteResponseLog;
    private String charset;
    private final Map<String, String> bankParameters = new HashMap<>();
    private final Map<String, String> runningParams = new HashMap<>();

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    /** The host's unit-test mode, in which nothing is sent; never on here. */
    public boolean isUnitTest() {
        return false;
    }

    public boolean isRemoveWriteResponseLog() {
        return removeWriteResponseLog;
    }

    public void setRemoveWriteResponseLog(boolean removeWriteResponseLog) {
        this.removeWriteResponseLog = removeWriteResponseLog;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getBankParameter(String key) {
        return bankParameters.get(key);
    }

    public void setBankParameter(String key, String value) {
        bankParameters.put(key, value);
    }

    public String getRunningParam(String key) {
        return runningParams.get(key);
    }

    public void setRunningParam(String key, String value) {
        runningParams.put(key, value);
    }
}
