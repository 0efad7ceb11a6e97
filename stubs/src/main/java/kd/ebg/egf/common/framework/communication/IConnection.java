// Stand-in for the host platform's IConnection: one HTTP request, not yet opened.
package kd.ebg.egf.common.framework.communication;

import java.net.HttpURLConnection;

public interface IConnection {
    HttpURLConnection getHttpURLConnection();

    default String getUrl() {
        return getHttpURLConnection().getURL().toString();
    }
}
