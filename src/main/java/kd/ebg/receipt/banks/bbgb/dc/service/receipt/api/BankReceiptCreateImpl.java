/*
 * Asks the bank to generate a receipt PDF for one transaction and returns the file flow number the
 * bank assigns. pack builds the plain request from hostFlowNo and bankSeqNo, signs and encrypts it
 * through the SecurityUtil singleton, and wraps both results with the bank certificate SN in a
 * JSON envelope. parse reverses this in steps: it checks the outer status, decrypts the data
 * field, checks the inner status and then the order state. Any failed check throws a service
 * exception carrying the code and message the bank sent.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.api;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.receipt.banks.bbgb.dc.BBGBMetaDataImpl;
import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper.Packer;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper.SecurityUtil;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceipt;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.common.framework.frame.EBGLogger;

public class BankReceiptCreateImpl extends AbstractBankReceiptImpl implements IBankReceipt {

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(BankReceiptCreateImpl.class);

    /**
     * The bank's generate endpoint and JSON content type are set after the parent's configuration.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setUri("/ebank-customer/accountDetailQuery/downEleBillPDF.do");
        factory.setHttpHeader("Content-Type", "application/json");
    }

    @Override
    public String pack(BankReceiptRequest bankReceiptRequest) {
        Map<String, Object> paramsMap = bankReceiptRequest.getParamsMap();
        // Both values are cast to String, so a non-String entry fails with ClassCastException,
        // while a missing one passes null to the packer.
        String hostFlowNo = (String) paramsMap.get("hostFlowNo");
        String bankSeqNo = (String) paramsMap.get("bankSeqNo");

        String originDataStr = Packer.packDownEleBillPDF(hostFlowNo, bankSeqNo).toJSONString();
        // The signature and the ciphertext are both computed over the same plain JSON text, not
        // one over the other.
        String signData = SecurityUtil.getInstance().getSign(originDataStr);
        String ciphertext = SecurityUtil.getInstance().getEncry(originDataStr);

        JSONObject detail = new JSONObject();
        detail.put("signData", signData);
        detail.put("ciphertext", ciphertext);
        detail.put("bankCertSN", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.bankPublicSN));

        return detail.toJSONString();
    }

    @Override
    public BankReceiptResponseEB parse(BankReceiptRequest request, String responseStr) {
        JSONObject response = JSONObject.parseObject(responseStr);
        String sys_code = response.getString("sys_code");
        String sys_msg = response.getString("sys_msg");
        // First of three checks: the outer sys_code must be "0". A missing code fails too, and
        // String.format then shows "null" in its place.
        if (!"0".equalsIgnoreCase(sys_code)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("电子回单生成异常，银行返回错误码：%1$s错误信息:%2$s。", "BankReceiptCreateImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0]), sys_code, sys_msg));
        }
        String data = response.getString("data");
        // Only the data field is encrypted; it is decrypted by the same SecurityUtil instance that
        // signed and encrypted the request.
        String decry = SecurityUtil.getInstance().getDecry(data);

        JSONObject detailJson = JSONObject.parseObject(decry);
        String ec = detailJson.getString("ec");
        String em = detailJson.getString("em");
        if (!"0".equalsIgnoreCase(ec)) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("电子回单生成异常，银行返回错误码：%1$s错误信息:%2$s。", "BankReceiptCreateImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0]), ec, em));
        }
        JSONObject dataJson = detailJson.getJSONObject("data");
        String orderState = dataJson.getString("orderState");
        String retErrorMessage = dataJson.getString("retErrorMessage");
        // The order counts as done only in state "90"; Objects.equals lets a missing orderState
        // fail the check instead of throwing NullPointerException. For state "10" the error shows
        // 10 as its code.
        if (!Objects.equals(orderState, "90")) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("电子回单生成异常，银行返回错误码：%1$s错误信息:%2$s。", "BankReceiptCreateImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0]), orderState, retErrorMessage));
        }
        String fileFlowNo = dataJson.getString("fileFlowNo");
        // The file flow number is the result, the kind of value BankReceiptDownloadImpl.pack reads
        // from its request string.
        return BankReceiptResponseEB.success(fileFlowNo);
    }

    @Override
    public String getDeveloper() {
        return BBGBConstants.DEVELOPER;
    }

    /**
     * Same business code as the download service.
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
