/*
 * Handles a receipt task in processing status for one account and one transaction date. It queries
 * the bank's transaction details and builds a receipt file name for each detail. Records already
 * stored for the task are loaded and keyed by file name. For each detail that is not both uploaded
 * and matched, it calls the create interface to get a file flow number, then the download
 * interface, which gets its file name and save path through request-context running params. It
 * returns one download-list record per detail, whether new, reused or skipped.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.fetch;

import com.google.common.collect.Maps;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.BankReceiptCreateImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.BankReceiptDownloadImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.DetailImpl;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptResponseEB;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.MatchStatusEnum;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.core.utils.EBGStringUtils;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.DetailInfo;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptFetchListImpl extends AbstractBankReceiptHandleImpl implements IBankReceiptHandle{

    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptFetchListImpl.class);

    public DownloadListDetailService downloadListDetailService;
    public DownloadTaskService downloadTaskService;

    /**
     * Looks both services up from the Spring context on every call. doBiz calls this first.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
        downloadTaskService = SpringContextUtil.getBean(DownloadTaskService.class);
    }

    public String getDeveloper() {
        return BBGBConstants.DEVELOPER;
    }

    @Override
    public String getBizCode() {
        return "RECEIPT_FETCHLIST";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        if(request == null){
            return false;
        }
        Integer status = request.getTaskStatus();
        if(status == null){
            return false;
        }
        // Only tasks in PROCESSING status are accepted. Null request or status also yields false.
        if(status.intValue() != TaskStatus.PROCESSING.getId()){
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        // 1、调查询明细 queryTransDetail
        String accNo = request.getAccNo();
        LocalDate transDate = request.getTransDate();
        String transDateStr = LocalDateUtil.formatDate(transDate);
        // The backup path depends only on bank version, account and formatted date, so every
        // receipt downloaded in this call shares one save path.
        String bakFilePath = FileStorageUtil.getFileBakPathByAccNoAndDate(BBGBConstants.BANK_VERSION, accNo, transDateStr);
        List<DownloadListDetail> result = new ArrayList<>(1);

        DetailImpl detailImpl = new DetailImpl();
        List<DetailInfo> queryTransDetail = detailImpl.queryTransDetail(accNo, transDate);
        // This request object is reused for every detail, and its params map is replaced on each
        // iteration before the create call.
        BankReceiptRequest bankReceiptRequest = BankReceiptRequest.builder().transDate(request.getTransDate()).accNo(request.getAccNo()).build();

        // If the bank reports no details, the task fails with an exception instead of returning an
        // empty list. This check comes before any stored records are read.
        if(queryTransDetail.isEmpty()){
            throw new ReceiptException(ResManager.loadKDString("没有回单记录","ReceiptFetchListImpl_0", "ebg-receipt-banks-bbgb-dc",
                    new Object[0]));
        }

        long taskId = request.getTaskId();
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        // Keyed by file name, so if two stored records share a name, the later one in the list
        // wins.
        Map<String, DownloadListDetail> existReceiptMap = Maps.newHashMapWithExpectedSize(16);
        for(DownloadListDetail downloadListDetail : downloadListDetails){
            existReceiptMap.put(downloadListDetail.getFileName(), downloadListDetail);
        }

        // 2、循环明细获取流水号
        for(DetailInfo detailInfo : queryTransDetail){
            String hostFlowNo = detailInfo.getReceiptNo();
            // Bank sequence number and amount come from the detail's explanation and reversed1
            // fields, and they become parts of the file name.
            String bankSeqNo = detailInfo.getExplanation();
            String amount = detailInfo.getReversed1();
            String oppAccNo = detailInfo.getOppAccNo();
            // An empty opposite account is replaced by "e" so that part of the name is never
            // blank.
            if(EBGStringUtils.isEmpty(oppAccNo)){
                oppAccNo = "e";
            }
            DownloadListDetail downloadListDetail = new DownloadListDetail();

            // 文件名-accNo_日期_主机流水号_银行流水号_金额_对方账号_.pdf
            StringBuilder fileName = new StringBuilder();
            // For account A, date string D, host flow H, bank sequence B, amount 10.00 and no
            // opposite account, the name is A_D_H_B_10.00_e_.pdf, with an underscore before the
            // extension. It must match stored names exactly to be recognised.
            fileName.append(accNo).append("_");
            fileName.append(transDateStr).append("_");
            fileName.append(hostFlowNo).append("_");
            fileName.append(bankSeqNo).append("_");
            fileName.append(amount).append("_");
            fileName.append(oppAccNo).append("_");
            fileName.append(".pdf");
            String receiptName = fileName.toString();
            boolean isNeedDownload = true;
            // A stored record is reused as is. It is skipped only when both upload and match
            // succeeded, otherwise it is downloaded again under its stored name. Both flags are
            // unboxed, so a stored record must carry them.
            if(existReceiptMap.containsKey(receiptName)){
                downloadListDetail = existReceiptMap.get(receiptName);
                // 已上传成功且已匹配成功的，不再下载
                if(downloadListDetail.getUploadFlag().intValue() == UploadStatusEnum.UPLOAD_SUCCESS.getId()
                    && downloadListDetail.getMatchFlag().intValue() == MatchStatusEnum.SUCCESS.getId()){
                    isNeedDownload = false;
                }
            }else{
                // A new record gets only its link and name here, both set to the built file name.
                downloadListDetail.setFileLink(fileName.toString());
                downloadListDetail.setFileName(fileName.toString());
            }

            if(isNeedDownload) {
                // 3、将流水号放入请求参数
                BankReceiptCreateImpl bankReceiptCreate = new BankReceiptCreateImpl();
                Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(2);
                paramMap.put("hostFlowNo", hostFlowNo);
                paramMap.put("bankSeqNo", bankSeqNo);
                bankReceiptRequest.setParamsMap(paramMap);

                // 4、调用创建接口，保存返回的文件流水号
                BankReceiptResponseEB bankReceiptResponseEB = bankReceiptCreate.doBiz(bankReceiptRequest);
                // The create response's data is taken as the file flow number and becomes the
                // request string of the download request.
                String fileFlowNo = (String) bankReceiptResponseEB.getData();

                // 5、下载文件
                BankReceiptRequest downloadRequest = BankReceiptRequest.builder().transDate(request.getTransDate())
                        .accNo(request.getAccNo()).requestStr(fileFlowNo).build();

                BankReceiptDownloadImpl bankReceiptDownload = new BankReceiptDownloadImpl();
                // The file name and save path travel as running params of the request context, not
                // in the request, so they are set immediately before each download call.
                RequestContextUtils.setRunningParam("fileName", downloadListDetail.getFileName());
                RequestContextUtils.setRunningParam("savePath", bakFilePath);
                bankReceiptDownload.doBiz(downloadRequest);
            }

            // Every detail adds one record, so the result is as long as the bank's detail list.
            result.add(downloadListDetail);
        }

        return BankReceiptHandleResponseEB.success(result);
    }
}
