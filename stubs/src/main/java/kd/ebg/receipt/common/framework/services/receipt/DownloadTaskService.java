// Stand-in for the host platform's DownloadTaskService: the host's receipt tasks; the plug-in calls none of it.
package kd.ebg.receipt.common.framework.services.receipt;

public interface DownloadTaskService {
}
