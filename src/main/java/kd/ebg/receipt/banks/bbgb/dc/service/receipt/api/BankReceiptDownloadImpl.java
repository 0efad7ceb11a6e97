/*
 * Fetches a generated receipt file by its file flow number and stores it on disk. pack signs and
 * encrypts the request the same way the create step does, and turns off response logging in the
 * request context because the body is the file itself; parse turns logging back on. recv reads the
 * whole body and returns a JSON reply unchanged; any other body is written to the savePath and
 * fileName running parameters. parse then treats non-empty text as an error reply and empty text
 * as success, so recv must run before parse.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.api;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.bbgb.dc.BBGBMetaDataImpl;
import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper.Packer;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper.SecurityUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractProxyReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.utils.FileCommonUtils;

/**
 * Downloads a generated receipt file through the proxy and writes the raw response bytes to
 * savePath/fileName, unless the bank answers with an error reply instead of the file.
 */
public class BankReceiptDownloadImpl extends AbstractProxyReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptDownloadImpl.class);

    /**
     * Download endpoint and JSON content type, set after the parent's setup.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setUri("/ebank-other/down_task/getDownLoadFile.do");
        factory.setHttpHeader("Content-Type", "application/json");
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        // The whole request string is the file flow number, the kind of value
        // BankReceiptCreateImpl.parse returns.
        String fileFlowNo = bankReceiptRequest.getRequestStr();

        String originDataStr = Packer.packDownLoad(fileFlowNo).toJSONString();
        String signData = SecurityUtil.getInstance().getSign(originDataStr);
        String ciphertext = SecurityUtil.getInstance().getEncry(originDataStr);

        JSONObject detail = new JSONObject();
        detail.put("signData", signData);
        detail.put("ciphertext", ciphertext);
        detail.put("bankCertSN", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.bankPublicSN));

        // Set just before returning so the binary file in the response stays out of the response
        // log; parse clears the flag again.
        EBContext.getContext().setRemoveWriteResponseLog(true);
        return detail.toJSONString();
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        // Cleared before anything can throw, so the flag is not left set after an error reply.
        EBContext.getContext().setRemoveWriteResponseLog(false);
        // recv has already saved file content and returns ""; it hands on only an error reply.
        if (!EBGStringUtils.isEmpty(responseStr)) {
            JSONObject response = JSONObject.parseObject(responseStr);
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("电子回单下载异常，银行返回错误码：%1$s错误信息:%2$s。", "BankReceiptDownloadImpl_2", "ebg-receipt-banks-bbgb-dc", new Object[0]), response.getString("sys_code"), response.getString("sys_msg")));
        }
        return BankReceiptResponseEB.success();
    }

    @Override
    public String recv(InputStream inputStream) {
        // savePath and fileName come from the running context and decide where the file lands; a
        // null fileName becomes the literal name "null" in the path below.
        String savePath = RequestContextUtils.getRunningParam("savePath");
        String fileName = RequestContextUtils.getRunningParam("fileName");
        try {
            byte[] responseBytes = readInputStream(inputStream);
            // The bytes are decoded with the platform default charset only for logging, the
            // emptiness check and telling an error reply. The file receives the untouched bytes.
            String responseStr = new String(responseBytes);
            // Only short bodies are logged, which keeps file contents out of the log: a
            // 500-character error reply is logged, a 200 KB PDF is not.
            if (responseStr.length() < 1000) {
                logger.info("响应数据：{}", responseStr);
            }
            if (EBGStringUtils.isEmpty(responseStr)) {
                throw new ReceiptException(ResManager.loadKDString("downEleBillPDF接口响应数据为空，请联系银行处理。", "BankReceiptDownloadImpl_1", "ebg-receipt-banks-bbgb-dc", new Object[0]));
            }
            // A JSON error reply in place of the file is not saved, but handed to parse.
            if (responseStr.trim().startsWith("{")) {
                return responseStr;
            }
            // A missing directory is created first, and FileOutputStream overwrites any existing
            // file of the same name.
            File saveDir = FileCommonUtils.getFileByPath(savePath);
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            File file = FileCommonUtils.getFileByPath(saveDir + File.separator + fileName);
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(responseBytes);
            }
        } catch (Exception e) {
            // Every failure here, including the empty-body ReceiptException above, is rethrown
            // wrapped in a new ReceiptException.
            throw new ReceiptException(e);
        }

        return "";
    }

    /**
     * Copies the stream into memory in chunks of up to 1024 bytes until read returns -1. A
     * 2500-byte body takes at least three reads, 1024, 1024 and 452 when each read fills the
     * buffer. The input stream is left open for its owner to close.
     */
    private byte[] readInputStream(InputStream inputStream) throws IOException {
        byte[] buffer = new byte[1024];
        int len = 0;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            while ((len = inputStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        }
    }

    @Override
    public String getDeveloper() {
        return BBGBConstants.DEVELOPER;
    }

    /**
     * Shares the create step's business code.
     */
    @Override
    public String getBizCode() {
        return "downEleBillPDF";
    }

    @Override
    public String getBizDesc() {
        return "";
    }
}
