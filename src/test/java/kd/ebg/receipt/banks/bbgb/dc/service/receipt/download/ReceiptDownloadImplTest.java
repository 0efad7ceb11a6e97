/*
 * Checks the download handle of the plug-in. match accepts only a task whose status is
 * DOWNLOADING. doBiz returns the DownloadListDetail rows that the registered
 * DownloadListDetailService gives for the task's ID. The service is put in through
 * SpringContextUtil.registerBean as a lambda from task ID to rows.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.download;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.Test;

class ReceiptDownloadImplTest {

    /**
     * Sets only the ID and status; a null status is allowed so match can be tried on it.
     */
    private static BankReceiptHandleRequest task(long taskId, Integer status) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(taskId);
        task.setTaskStatus(status);
        return task;
    }

    @Test
    void takesOnlyDownloadingTasks() {
        ReceiptDownloadImpl handle = new ReceiptDownloadImpl();
        // A null request and a null status must both give false rather than throw.
        assertFalse(handle.match(null));
        assertFalse(handle.match(task(1, null)));
        assertFalse(handle.match(task(1, TaskStatus.PROCESSING.getId())));
        assertTrue(handle.match(task(1, TaskStatus.DOWNLOADING.getId())));
    }

    @Test
    void returnsTheRowsStoredForTheTask() {
        DownloadListDetail row = new DownloadListDetail();
        row.setFileName("6222000011112222_2026-12-01_H001_B001_100.50_e_.pdf");
        // Only task 7 gets the row and any other ID gets an empty list, so finding the row in the
        // result shows doBiz asked for the task's own ID.
        SpringContextUtil.registerBean(DownloadListDetailService.class, taskId -> taskId == 7 ? List.of(row) : List.of());

        assertEquals(List.of(row), new ReceiptDownloadImpl().doBiz(task(7, TaskStatus.DOWNLOADING.getId())).getData());
    }
}
