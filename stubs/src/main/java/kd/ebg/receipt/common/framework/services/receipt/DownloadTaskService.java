package kd.ebg.receipt.common.framework.services.receipt;

/** Stand-in for the host platform's DownloadTaskService: the host's receipt tasks; the plug-in calls none of it. */
public interface DownloadTaskService {
}
