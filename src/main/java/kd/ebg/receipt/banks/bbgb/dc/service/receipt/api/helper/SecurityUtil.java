/*
 * Sends text over HTTP to a separate security service, which signs it, seals it in a digital
 * envelope or opens an envelope, and returns the resulting string. The three operations differ
 * only in the Content-Type that selects the operation, the certificate serial number header, the
 * connection used and the XML body element read back. Each one builds a new ConnectionFactory,
 * sends through sendAndRecvMsg, parses the XML reply and throws unless head/result is "0". One
 * shared instance is created when the class loads and is reached through getInstance.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.utils.xml.JDomUtils;
import kd.ebg.receipt.banks.bbgb.dc.BBGBMetaDataImpl;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

import org.jdom2.Element;

public class SecurityUtil extends AbstractImpl {

    /**
     * SecurityUtil itself declares no instance fields, so each call carries its own settings in a
     * fresh factory rather than on this shared object.
     */
    private static SecurityUtil instance = new SecurityUtil();

    public static SecurityUtil getInstance() {
        return instance;
    }

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(SecurityUtil.class);


    /**
     * 获取签名后的数据
     */
    public String getSign(String request) {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri("/servlet/ABC95599.Trans");
        factory.setHttpHeader("Content-Type", "INFOSEC_SIGN/1.0");
        // Content-Length is the byte count in the configured request charset, not the character
        // count, so multibyte text is measured by its encoded size.
        factory.setHttpHeader("Content-Length", Integer.toString(request.getBytes(Charset.forName(RequestContextUtils.getCharset())).length));
        // Signing uses the customer's certificate serial number, and its connection comes from
        // getSignConnection rather than from an explicit address.
        factory.setHttpHeader("Certificate-SN", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.customSN));
        String response = this.sendAndRecvMsg(request, getSignConnection(factory));
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String result = JDomUtils.getChildText(head, "result");
        if (!"0".equalsIgnoreCase(result)){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("签名失败"
                    ,"SecurityUtil_0","ebg-aqap-banks-bbgb-dc",new Object[0]));
        }
        Element body = root.getChild("body");
        return JDomUtils.getChildText(body, "sign");
    }

    /**
     * 获取加密数据
     */
    public String getEncry(String request) {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri("/servlet/ABC95599.Trans");
        factory.setHttpHeader("Content-Type", "INFOSEC_ENC_ENVELOPE/1.0");
        factory.setHttpHeader("Content-Length", Integer.toString(request.getBytes(Charset.forName(RequestContextUtils.getCharset())).length));
        // Sealing is addressed by the bank's public certificate serial number and is sent to the
        // configured ip on the cipher port, with the configured timeout.
        factory.setHttpHeader("CertSN", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.bankPublicSN));
        String response = this.sendAndRecvMsg(request, getAppointHttpConnection(factory
                , RequestContextUtils.getBankParameterValue("ip")
                , RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.ciperPort)
                , RequestContextUtils.getBankParameterValue("timeout")));
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String result = JDomUtils.getChildText(head, "result");
        if (!"0".equalsIgnoreCase(result)){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("加数字信封失败"
                    ,"SecurityUtil_1","ebg-aqap-banks-bbgb-dc",new Object[0]));
        }
        Element body = root.getChild("body");
        return JDomUtils.getChildText(body, "data");
    }

    /**
     * 获取解密后的数据
     */
    public String getDecry(String request) {
        ConnectionFactory factory = ConnectionFactory.getInstanceAutoInit();
        factory.setUri("/servlet/ABC95599.Trans");
        factory.setHttpHeader("Content-Type", "INFOSEC_DEC_ENVELOPE/1.0");
        // Opening an envelope uses the customer's certificate serial number, the counterpart to
        // sealing with the bank's certificate.
        factory.setHttpHeader("CertSN", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.customSN));
        String response = this.sendAndRecvMsg(request, getAppointHttpConnection(factory
                , RequestContextUtils.getBankParameterValue("ip")
                , RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.ciperPort)
                , RequestContextUtils.getBankParameterValue("timeout")));
        Element root = JDomUtils.string2Root(response, RequestContextUtils.getCharset());
        Element head = root.getChild("head");
        String result = JDomUtils.getChildText(head, "result");
        if (!"0".equalsIgnoreCase(result)){
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解数字信封失败"
                    ,"SecurityUtil_2","ebg-aqap-banks-bbgb-dc",new Object[0]));
        }
        Element body = root.getChild("body");
        // The plaintext comes back in the sic element, and DetailImpl parses it as JSON.
        return JDomUtils.getChildText(body, "sic");
    }

    /**
     * 发送请求
     */
    public String sendAndRecvMsg(String rqstStr, IConnection connection) {
        String rspStr = "";
        // In a unit-test context nothing is sent and the empty string is returned, so the caller
        // gets no response text from the service.
        if (!EBContext.getContext().isUnitTest()) {
            try {
                openConnection(connection);
                try (OutputStream os = getOutputStream(connection);) {
                    logger.info("请求地址：" + connection.getUrl());
                    send(os, rqstStr);
                    try (InputStream is = getInputStream(connection);) {
                        rspStr = recv(is);
                        closeOutputStreamQuietly(os);
                        closeInputStreamQuietly(is);
                    }
                }
            } catch (Exception e) {
                // Any failure in opening, sending or receiving is rethrown as a service exception
                // that wraps the cause.
                throw EBExceiptionUtil.serviceException(e);
            }

        }
        return rspStr;
    }

}
