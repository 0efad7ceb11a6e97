// Stand-in for the host platform's AbstractImpl: sends a request over HTTP POST and reads the reply.
package kd.ebg.egf.common.framework.bank.impl;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractImpl {
    private static final Logger logger = LoggerFactory.getLogger(AbstractImpl.class);

    public void openConnection(IConnection connection) throws IOException {
        connection.getHttpURLConnection().connect();
    }

    public OutputStream getOutputStream(IConnection connection) throws IOException {
        return connection.getHttpURLConnection().getOutputStream();
    }

    public void send(OutputStream outputStream, String text) throws IOException {
        outputStream.write(text.getBytes(charset()));
        outputStream.flush();
    }

    public InputStream getInputStream(IConnection connection) throws IOException {
        return connection.getHttpURLConnection().getInputStream();
    }

    /** The whole body as text in the context's charset. */
    public String recv(InputStream inputStream) throws IOException {
        return new String(inputStream.readAllBytes(), charset());
    }

    private static Charset charset() {
        return Charset.forName(RequestContextUtils.getCharset());
    }

    public void closeOutputStreamQuietly(OutputStream outputStream) {
        closeQuietly(outputStream);
    }

    public void closeInputStreamQuietly(InputStream inputStream) {
        closeQuietly(inputStream);
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
            // closing is best effort
        }
    }

    /** The signing service: bank parameter ip at bank parameter signPort, protocol signProtocol. */
    public IConnection getSignConnection(ConnectionFactory factory) {
        return connect(factory, RequestContextUtils.getBankParameterValue("signProtocol"), factory.getIp(),
                RequestContextUtils.getBankParameterValue("signPort"), factory.getTimeout());
    }

    public IConnection getAppointHttpConnection(ConnectionFactory factory, String ip, String port, String timeout) {
        return connect(factory, "HTTP", ip, port, timeout);
    }


    private IConnection connect(ConnectionFactory factory, String protocol, String ip, String port, String timeout) {
        try {
            URL url = new URL(protocol.toLowerCase() + "://" + ip + ":" + port + factory.getUri());
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            int millis = Integer.parseInt(timeout) * 1000;
            connection.setConnectTimeout(millis);
            connection.setReadTimeout(millis);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            factory.getHttpHeaders().forEach(connection::setRequestProperty);
            return () -> connection;
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /** Where a bank service sets its uri and headers on the factory; nothing by default. */
    public void configFactory(ConnectionFactory factory) {
    }

    /**
     * Posts the request text to the bank (bank parameters ip and port) and returns the reply,
     * logged unless the context leaves it out.
     */
    protected String postToBank(String request) {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        configFactory(factory);
        IConnection connection = connect(factory, "HTTP", factory.getIp(), factory.getPort(), factory.getTimeout());
        try {
            openConnection(connection);
            try (OutputStream os = getOutputStream(connection)) {
                send(os, request);
            }
            try (InputStream is = getInputStream(connection)) {
                String response = recv(is);
                if (!EBContext.getContext().isRemoveWriteResponseLog()) {
                    logger.info("response from {}: {}", connection.getUrl(), response);
                }
                return response;
            }
        } catch (IOException e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }
}
