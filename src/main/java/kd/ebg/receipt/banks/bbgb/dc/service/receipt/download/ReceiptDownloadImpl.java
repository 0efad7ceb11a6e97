/*
 * Handles a receipt task that is in the downloading status by returning the download-list records
 * already stored under the task id, with no call to the bank. A caller checks match first, since
 * it accepts only requests whose task status is DOWNLOADING. doBiz then calls init to look up the
 * service bean and reads the records by task id.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.download;

import java.util.List;

import kd.ebg.receipt.banks.bbgb.dc.constants.BBGBConstants;
import kd.ebg.receipt.business.receipt.atom.AbstractBankReceiptHandleImpl;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleResponseEB;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.frame.EBGLogger;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptDownloadImpl extends AbstractBankReceiptHandleImpl  implements IBankReceiptHandle{
    private static EBGLogger logger = EBGLogger.getInstance().getLogger(ReceiptDownloadImpl.class);
    public DownloadListDetailService downloadListDetailService;

    /**
     * Fetches the service from the Spring context on every call. doBiz calls this first, so the
     * field is set before it is used.
     */
    public void init(BankReceiptHandleRequest request) {
        downloadListDetailService = SpringContextUtil.getBean(DownloadListDetailService.class);
    }

    public String getDeveloper() {
        return BBGBConstants.DEVELOPER;
    }

    @Override
    public String getBizCode() {
        return "RECEIPT_DOWNLOAD";
    }

    @Override
    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(BankReceiptHandleRequest request) {
        // Rejects a null request, a null status, or any status other than DOWNLOADING, so this
        // handler never receives work it cannot serve.
        if(request == null){
            return false;
        }
        Integer status = request.getTaskStatus();
        if(status == null){
            return false;
        }
        if(status.intValue() != TaskStatus.DOWNLOADING.getId()){
            return false;
        }
        return true;
    }

    @Override
    public BankReceiptHandleResponseEB doBiz(BankReceiptHandleRequest request) {
        init(request);
        long taskId = request.getTaskId();
        // Whatever the service returns for this task id goes straight into the success response,
        // unfiltered.
        List<DownloadListDetail> downloadListDetails = downloadListDetailService.selectByRefId(taskId);
        return BankReceiptHandleResponseEB.success(downloadListDetails);
    }
}
