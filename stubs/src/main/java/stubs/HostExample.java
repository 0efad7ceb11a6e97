// Example host: does the host platform's part for one task and starts the plug-in; not part of the plug-in.
package stubs;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.bbgb.dc.BBGBMetaDataImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.info.ReceiptFileParser;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

/**
 * Loads the bank's metadata, fills the request context from the bank login in a settings file,
 * runs the PROCESSING task for an account and day, stores its rows, runs the task again once it is
 * DOWNLOADING, and reads the saved files' names back. Needs the SecurityBox and BankServer running.
 *
 * <p>Run: {@code mvn -q exec:java -Dexec.mainClass=stubs.HostExample -Dexec.args="<settings file> <account> <date yyyy-MM-dd>"}
 */
public class HostExample {
    public static void main(String[] args) throws Exception {
        Properties settings = SecurityBox.load(args[0]);
        String accNo = args[1];
        LocalDate date = LocalDate.parse(args[2]);

        BBGBMetaDataImpl metaData = new BBGBMetaDataImpl();
        metaData.init();
        List<BankLoginConfig> loginFields = metaData.getBankLoginExtraConfig();
        System.out.println(metaData.getBankName() + " " + metaData.getBankVersionID() + ", login fields:");
        loginFields.forEach(field -> System.out.println("  " + field.getKey()));

        EBContext context = EBContext.getContext();
        context.setCharset(metaData.getCharSet());
        for (String key : List.of("ip", "port", "timeout")) {
            context.setBankParameter(key, settings.getProperty(key));
        }
        loginFields.forEach(field -> context.setBankParameter(field.getKey(), settings.getProperty(field.getKey(), field.getValue())));

        Map<Long, List<DownloadListDetail>> storedRows = new ConcurrentHashMap<>();
        SpringContextUtil.registerBean(DownloadListDetailService.class, taskId -> storedRows.getOrDefault(taskId, List.of()));
        SpringContextUtil.registerBean(DownloadTaskService.class, new DownloadTaskService() { });

        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(1);
        task.setAccNo(accNo);
        task.setTransDate(date);
        try {
            task.setTaskStatus(TaskStatus.PROCESSING.getId());
            storedRows.put(task.getTaskId(), handleFor(metaData, task).doBiz(task).getData());
            String folder = FileStorageUtil.getFileBakPathByAccNoAndDate(metaData.getBankVersionID(), accNo, LocalDateUtil.formatDate(date));
            System.out.println("Fetched into " + folder + ":");
            storedRows.get(task.getTaskId()).forEach(row -> System.out.println("  " + row.getFileName()));

            task.setTaskStatus(TaskStatus.DOWNLOADING.getId());
            List<DownloadListDetail> rows = handleFor(metaData, task).doBiz(task).getData();
            System.out.println("Stored rows of task " + task.getTaskId() + ":");
            for (DownloadListDetail row : rows) {
                ReceiptFileParser parser = new ReceiptFileParser();
                parser.parse(row.getFileName());
                System.out.println("  account " + parser.getAccNo() + ", date " + parser.getDate() + ", receipt no "
                        + parser.getReceiptNo() + ", amount " + parser.getAmount() + ", counterparty account " + parser.getOppAccNo());
            }
        } catch (RuntimeException e) {
            System.out.println(e.getMessage());
            System.exit(1);
        }
    }

    /** The task handle among the bank's service classes whose match takes the task. */
    private static IBankReceiptHandle handleFor(BBGBMetaDataImpl metaData, BankReceiptHandleRequest task) throws ReflectiveOperationException {
        for (Class<? extends IBankService> type : metaData.getBizImplClasses()) {
            IBankService service = type.getDeclaredConstructor().newInstance();
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(task)) {
                return (IBankReceiptHandle) service;
            }
        }
        throw new IllegalStateException("no task handle takes a task in status " + task.getTaskStatus());
    }
}
