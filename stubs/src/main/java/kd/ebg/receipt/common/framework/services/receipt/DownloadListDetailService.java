// Stand-in for the host platform's DownloadListDetailService: the receipt rows the host stores.
package kd.ebg.receipt.common.framework.services.receipt;

import java.util.List;

import kd.ebg.receipt.common.model.receipt.DownloadListDetail;

public interface DownloadListDetailService {
    List<DownloadListDetail> selectByRefId(long taskId);
}
