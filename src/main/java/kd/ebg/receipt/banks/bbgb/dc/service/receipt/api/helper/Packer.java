/*
 * Builds the plain JSON request bodies for this bank, each made of a SYS_HEAD object from
 * createHeader and a BODY object with the call's own fields. packDetail carries the account, the
 * date range and the paging fields for the history query. The other two builders carry the
 * identifiers for receipt and file downloads. The results are still unsigned and unencrypted;
 * DetailImpl passes the detail body through SecurityUtil before sending it.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.frame.Sequence;
import kd.ebg.receipt.banks.bbgb.dc.BBGBMetaDataImpl;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;

/**
 * 打包类
 *
 */
public class Packer {

    /**
     * 银企联一次查询交易明细条数，限制100
     */
    public static final int pageSize = 100;

    /**
     * 组包报文头
     *
     * @return 头部json对象
     */
    public static JSONObject createHeader() {
        // Each call makes a fresh header with a new number from Sequence.gen18Sequence and the
        // current local time to the second, so no header is shared between requests. The customer
        // and user ids come from the bank parameters.
        JSONObject requestData = new JSONObject();
        requestData.put("seqNo", Sequence.gen18Sequence());
        requestData.put("tranDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        requestData.put("customerId", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.customNo));
        requestData.put("userId", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.userId));
        return requestData;
    }

    /**
     * 组包明细报文
     *
     * @param bankDetailRequest 银行明细请求
     * @param pageTag           页标识
     * @return 报文json
     */
    public static JSONObject packDetail(BankDetailRequest bankDetailRequest, String pageTag) {
        JSONObject head = createHeader();
        JSONObject body = new JSONObject();
        //卡号
        body.put("accountNo", bankDetailRequest.getAcnt().getAccNo());
        //开始时间
        body.put("startDate", bankDetailRequest.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        //结束时间
        body.put("endDate", bankDetailRequest.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        // pageTag is the starting record offset supplied by DetailImpl. The page size sent here is
        // the same constant that DetailImpl steps that offset by, so the two stay in step only
        // while both use pageSize.
        body.put("turnPageBeginPos", pageTag);
        body.put("turnPageShowNum", String.valueOf(pageSize));
        body.put("tranKind", "A");
        body.put("histKind", "0");

        JSONObject requestData = new JSONObject();
        requestData.put("SYS_HEAD", head);
        requestData.put("BODY", body);
        return requestData;
    }

    /**
     * 下载电子回单
     */
    public static JSONObject packDownEleBillPDF(String hostFlowNo, String bankSeqNo) {
        JSONObject head = createHeader();
        JSONObject body = new JSONObject();
        body.put("hostFlowNo", hostFlowNo);
        body.put("bankSeqNo", bankSeqNo);
        JSONObject requestData = new JSONObject();
        requestData.put("SYS_HEAD", head);
        requestData.put("BODY", body);
        return requestData;
    }

    /**
     * 下载文件
     */
    public static JSONObject packDownLoad(String fileFlowNo) {
        JSONObject head = createHeader();
        JSONObject body = new JSONObject();
        body.put("fileFlowNo", fileFlowNo);
        JSONObject requestData = new JSONObject();
        requestData.put("SYS_HEAD", head);
        requestData.put("BODY", body);
        return requestData;
    }

}
