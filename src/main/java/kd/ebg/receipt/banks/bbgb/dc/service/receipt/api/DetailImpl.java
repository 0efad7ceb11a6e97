/*
 * Queries one account's transaction history from the bank in pages of Packer.pageSize records and
 * turns each returned entry into a DetailInfo. pack builds the plain JSON body through Packer,
 * then has SecurityUtil sign it and seal it in a digital envelope. parse checks the outer status,
 * decrypts the data field through SecurityUtil, checks the inner status and maps the records. The
 * paging position and the last-page flag are state shared by pack, parse and queryTransDetail:
 * parse advances the position and sets the flag, and queryTransDetail resets both and repeats
 * requests until the flag is set.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.api;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankHeader;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.receipt.banks.bbgb.dc.BBGBMetaDataImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper.Packer;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.helper.SecurityUtil;
import kd.ebg.receipt.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.receipt.business.detail.atomic.IDetail;
import kd.ebg.receipt.business.detail.atomic.IHisDetail;
import kd.ebg.receipt.business.detail.bank.BankDetailRequest;
import kd.ebg.receipt.business.detail.bank.EBBankDetailResponse;
import kd.ebg.receipt.common.model.DetailInfo;

/**
 * 明细
 *
 */
public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    /**
     * Runs the parent's setup first, then points the connection at the history query path and
     * marks the body as JSON.
     */
    @Override
    public void configFactory(ConnectionFactory factory) {
        super.configFactory(factory);
        factory.setUri("/ebank-customer/accountDetailQuery/accountTranHistQuery.do");
        factory.setHttpHeader("Content-Type","application/json");
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        //交易明细是逐页更新请求的接口，每次只要请求一个时间段的数据，然后根据交易返回的总页数计算请求的页码
        String currentPage = getCurrentPage();

        // 组包明细报文
        JSONObject originData = Packer.packDetail(bankDetailRequest, currentPage);

        // The signature and the envelope are both made from the same serialized JSON text, each
        // through its own round trip to the security service. Only the signature, the ciphertext
        // and the bank certificate serial number go into the request; the plain JSON does not.
        String signData = SecurityUtil.getInstance().getSign(originData.toJSONString());
        String ciphertext = SecurityUtil.getInstance().getEncry(originData.toJSONString());
        JSONObject requestData = new JSONObject();
        requestData.put("signData", signData);
        requestData.put("ciphertext", ciphertext);
        requestData.put("bankCertSN", RequestContextUtils.getBankParameterValue(BBGBMetaDataImpl.bankPublicSN));
        return requestData.toJSONString();
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String response) {

        //交易明细是逐页更新请求的接口，每次只要请求一个时间段的数据，然后根据交易返回的总页数计算请求的页码
        String currentPage = getCurrentPage();
        // The position is a record offset that steps by the page size, not a page index: 0, then
        // 100, then 200. It is advanced here, before any status check, so it has already moved
        // when an error below is thrown.
        int nextPageNum = Integer.parseInt(currentPage) + Packer.pageSize;
        setCurrentPage(String.valueOf(nextPageNum));

        JSONObject responseJson = JSONObject.parseObject(response);
        String sys_code = responseJson.getString("sys_code");
        String sys_msg = responseJson.getString("sys_msg");
        // There are two status layers: sys_code on the outer wrapper, then ec inside the decrypted
        // data. Any value but "0" in either one throws with the bank's code and message.
        if (!"0".equalsIgnoreCase(sys_code)){
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询明细异常，银行返回错误码：%1$s错误信息:%2$s。","DetailImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0] ), sys_code, sys_msg));
        }

        // 密文
        String data = responseJson.getString("data");
        String sic = SecurityUtil.getInstance().getDecry(data);
        JSONObject decryptedJson = JSONObject.parseObject(sic);
        String ec = decryptedJson.getString("ec");
        String em = decryptedJson.getString("em");
        if (!"0".equalsIgnoreCase(ec)){
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString(
                    "查询明细异常，银行返回错误码：%1$s错误信息:%2$s。","DetailImpl_0", "ebg-receipt-banks-bbgb-dc", new Object[0] ), ec, em));
        }
        JSONObject detail = decryptedJson.getJSONObject("data");
        String turnPageTotalNum = detail.getString("turnPageTotalNum");
        // Compares the next offset with turnPageTotalNum. With a total of 250, requests start at
        // 0, 100 and 200; after the third, the next offset 300 is at least 250, so that page is
        // marked last.
        if (nextPageNum >= Integer.parseInt(turnPageTotalNum)){
            setLastPage(true);
        }else {
            setLastPage(false);
        }
        JSONArray iTranHistInfoCopy = detail.getJSONArray("iTranHistInfoCopy");
        List<DetailInfo> details = new ArrayList<>(16);
        for (int i = 0; i < iTranHistInfoCopy.size(); i++) {
            JSONObject iTranHistInfo = iTranHistInfoCopy.getJSONObject(i);
            //对方开户行名称
            String othBankName = iTranHistInfo.getString("othBankName");
            //对方账号
            String othBaseAcctNo = iTranHistInfo.getString("othBaseAcctNo");
            //对方名称
            String othAcctDesc = iTranHistInfo.getString("othAcctDesc");
            //凭证号
            String reference = iTranHistInfo.getString("reference");
            //流水号
            String rateSeqNo = iTranHistInfo.getString("rateSeqNo");
            //交易金额
            String tranAmt = iTranHistInfo.getString("tranAmt");
            // Only the counterparty, voucher, serial number and amount are carried over. The
            // serial number is stored as the explanation, and the amount, still a string, goes
            // into reversed1.
            DetailInfo detailInfo = new DetailInfo();
            detailInfo.setOppAccNo(othBaseAcctNo);
            detailInfo.setOppAccName(othAcctDesc);
            detailInfo.setOppBankName(othBankName);
            detailInfo.setReceiptNo(reference);
            detailInfo.setExplanation(rateSeqNo);
            detailInfo.setReversed1(tranAmt);
            details.add(detailInfo);
        }
        return new EBBankDetailResponse(details);
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public List<DetailInfo> queryTransDetail(String acntNo, LocalDate beginDate) {
        // Requests a single day, with start and end both set to beginDate, for an account given
        // only by its number.
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(acntNo);
        BankHeader header = new BankHeader();
        header.setAcnt(acnt);
        BankDetailRequest detailRequest = new BankDetailRequest();
        detailRequest.setStartDate(beginDate);
        detailRequest.setEndDate(beginDate);
        detailRequest.setHeader(header);
        // Paging state is reset before the loop so that an earlier query on this object cannot
        // shift the starting offset or end the loop early.
        setCurrentPage("0");
        List<DetailInfo> tempArrays = new ArrayList<>(1);
        setLastPage(false);
        boolean isLastPage = false;
        // The loop ends only when the last-page flag, which parse sets, is true; the results of
        // all pages are appended in order.
        while (!isLastPage) {
            EBBankDetailResponse response = doBiz(detailRequest);
            List<DetailInfo> tempDetails = response.getDetails();
            if (Objects.nonNull(response) && Objects.nonNull(tempDetails)) {
                tempArrays.addAll(tempDetails);
            }
            isLastPage = isLastPage();
        }
        return tempArrays;
    }

}
