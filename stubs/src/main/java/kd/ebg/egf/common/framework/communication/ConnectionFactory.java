// Stand-in for the host platform's ConnectionFactory: where a request goes and its HTTP headers.
package kd.ebg.egf.common.framework.communication;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.ebg.egf.common.context.RequestContextUtils;

public class ConnectionFactory {
    private String ip;
    private String port;
    private String timeout;
    private String uri = "/";
    private final Map<String, String> httpHeaders = new LinkedHashMap<>();

    /** Filled from the current context: bank parameters ip, port and timeout (seconds). */
    public static ConnectionFactory getInstanceAutoInit() {
        ConnectionFactory factory = new ConnectionFactory();
        factory.ip = RequestContextUtils.getBankParameterValue("ip");
        factory.port = RequestContextUtils.getBankParameterValue("port");
        factory.timeout = RequestContextUtils.getBankParameterValue("timeout");
        return factory;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setHttpHeader(String name, String value) {
        httpHeaders.put(name, value);
    }

    public String getIp() {
        return ip;
    }

    public String getPort() {
        return port;
    }

    public String getTimeout() {
        return timeout;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }
}
