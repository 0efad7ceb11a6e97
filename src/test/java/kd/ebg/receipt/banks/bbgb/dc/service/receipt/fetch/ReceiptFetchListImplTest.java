/*
 * Runs ReceiptFetchListImpl end to end against BankServer and SecurityBox, each on a port found
 * free at setup, with settings read from stubs/bbgb.properties. Before each test those settings
 * are copied into the thread's EBContext. The bank is fed a JSON file of 253 transactions on two
 * days, and receipts are written under a temporary root set through FileStorageUtil.ROOT_PROPERTY.
 * Each test builds a PROCESSING task for an account and day. It then checks the returned rows
 * against names derived from the transactions, the receipt bytes in the day folder, or the message
 * of a refused request.
 */
package kd.ebg.receipt.banks.bbgb.dc.service.receipt.fetch;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.BankReceiptCreateImpl;
import kd.ebg.receipt.banks.bbgb.dc.service.receipt.api.BankReceiptDownloadImpl;
import kd.ebg.receipt.business.receipt.bank.frontProxy.BankReceiptRequest;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.constant.MatchStatusEnum;
import kd.ebg.receipt.common.constant.UploadStatusEnum;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.receipt.util.FileStorageUtil;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.utils.SpringContextUtil;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;
import org.junit.jupiter.api.io.TempDir;

import stubs.BankServer;
import stubs.SecurityBox;

/** Runs the fetch against the bank and security box stand-ins, started on free ports. */
class ReceiptFetchListImplTest {
    /**
     * Every generated transaction uses this account; a different number is used where a refusal is
     * expected.
     */
    private static final String ACCOUNT = "6222000011112222";
    /** More transactions than one page of the bank's. */
    private static final LocalDate BUSY_DAY = LocalDate.of(2026, 12, 1);
    /**
     * Three transactions, so the stored and returned rows can be checked by index.
     */
    private static final LocalDate SMALL_DAY = LocalDate.of(2026, 12, 2);
    /**
     * No transaction is written for this day, so a fetch for it must fail with the no-receipt
     * message.
     */
    private static final LocalDate QUIET_DAY = LocalDate.of(2026, 12, 3);

    @TempDir
    static Path folder;
    /**
     * Loaded once, then given the free ports; each test copies it into the context, so a test that
     * changes a bank parameter puts the value back from here.
     */
    private static Properties settings;
    /**
     * Everything written to the bank's file, kept so the tests can derive the expected names and
     * receipts.
     */
    private static final List<JSONObject> transactions = new ArrayList<>();

    @BeforeAll
    static void startTheBankAndTheSecurityBox() throws IOException {
        settings = SecurityBox.load("stubs/bbgb.properties");
        for (String port : List.of("port", "signPort", "ciper_port")) {
            // Port 0 has the system choose a free port; the socket is closed at once so a server
            // can bind that port afterwards.
            try (ServerSocket socket = new ServerSocket(0)) {
                settings.setProperty(port, String.valueOf(socket.getLocalPort()));
            }
        }
        // 250 transactions; indexes 0, 100 and 200 get an empty counterparty, which becomes e in
        // the file name, and the others get 6333 followed by the index, such as 63337 for index 7.
        for (int i = 0; i < 250; i++) {
            transactions.add(transaction(BUSY_DAY, i, i % 100 == 0 ? "" : "6333" + i));
        }
        // Counterparties 64440, 64441 and 64442.
        for (int i = 0; i < 3; i++) {
            transactions.add(transaction(SMALL_DAY, i, "6444" + i));
        }
        // Written before the servers start, since BankServer.start is given this file's path.
        Path file = Files.writeString(folder.resolve("transactions.json"), JSON.toJSONString(transactions));
        SecurityBox.start(settings);
        BankServer.start(settings, file);
        // Receipts go under folder/receipts; dayFolder resolves through the same FileStorageUtil
        // root.
        System.setProperty(FileStorageUtil.ROOT_PROPERTY, folder.resolve("receipts").toString());
    }

    @BeforeEach
    void fillTheContextAsTheHostDoes() {
        // EBContext is held per thread, so each test refills it before running.
        EBContext context = EBContext.getContext();
        context.setCharset("UTF-8");
        settings.stringPropertyNames().forEach(key -> context.setBankParameter(key, settings.getProperty(key)));
        // Each test starts with no stored rows; a test that needs some registers its own after
        // this.
        store(List.of());
    }

    /**
     * The reference is H, then the yyyyMMdd date, then the index, and rateSeqNo is the same with
     * B; the amount is the index followed by .50, so index 7 gives 7.50.
     */
    private static JSONObject transaction(LocalDate day, int i, String counterparty) {
        String date = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        return new JSONObject(Map.of("accountNo", ACCOUNT, "tranDate", date, "reference", "H" + date + i,
                "rateSeqNo", "B" + date + i, "tranAmt", i + ".50", "othBankName", "", "othAcctDesc", "",
                "othBaseAcctNo", counterparty));
    }

    private static List<JSONObject> transactionsOn(LocalDate day) {
        String date = day.format(DateTimeFormatter.BASIC_ISO_DATE);
        return transactions.stream().filter(t -> date.equals(t.getString("tranDate"))).collect(Collectors.toList());
    }

    /**
     * Joins account, yyyy-MM-dd date, reference, rateSeqNo, amount and counterparty (e when empty)
     * with underscores; .pdf is joined as a last field, so each name ends in _.pdf.
     */
    private static String fileName(JSONObject transaction, LocalDate day) {
        String counterparty = transaction.getString("othBaseAcctNo");
        return String.join("_", ACCOUNT, LocalDateUtil.formatDate(day), transaction.getString("reference"),
                transaction.getString("rateSeqNo"), transaction.getString("tranAmt"), counterparty.isEmpty() ? "e" : counterparty, ".pdf");
    }

    /**
     * The folder FileStorageUtil gives for bank version BBGB_DC, this account and this day;
     * fetched receipts are expected there.
     */
    private static Path dayFolder(LocalDate day) {
        return Path.of(FileStorageUtil.getFileBakPathByAccNoAndDate("BBGB_DC", ACCOUNT, LocalDateUtil.formatDate(day)));
    }

    /**
     * Every task ID gets the same rows, so the fetch sees these as already stored for its task.
     */
    private static void store(List<DownloadListDetail> rows) {
        SpringContextUtil.registerBean(DownloadListDetailService.class, taskId -> rows);
    }

    /**
     * Task ID 1 in PROCESSING status for the given account and day; returns the rows the fetch
     * reports.
     */
    private static List<DownloadListDetail> fetch(String account, LocalDate day) {
        BankReceiptHandleRequest task = new BankReceiptHandleRequest();
        task.setTaskId(1);
        task.setTaskStatus(TaskStatus.PROCESSING.getId());
        task.setAccNo(account);
        task.setTransDate(day);
        return new ReceiptFetchListImpl().doBiz(task).getData();
    }

    /**
     * A row marked as uploaded, with the given match flag.
     */
    private static DownloadListDetail storedRow(String fileName, int matchFlag) {
        DownloadListDetail row = new DownloadListDetail();
        row.setFileName(fileName);
        row.setUploadFlag(UploadStatusEnum.UPLOAD_SUCCESS.getId());
        row.setMatchFlag(matchFlag);
        return row;
    }

    /**
     * Any RuntimeException, subclasses included, passes; its message is returned so callers can
     * check its content.
     */
    private static String messageOf(Executable executable) {
        return assertThrows(RuntimeException.class, executable).getMessage();
    }

    @Test
    void fetchesEveryReceiptOfADayIntoItsFolder() throws IOException {
        // BUSY_DAY has more transactions than one page of the bank's, so this covers the paging.
        List<DownloadListDetail> rows = fetch(ACCOUNT, BUSY_DAY);

        List<JSONObject> day = transactionsOn(BUSY_DAY);
        // One row per transaction, 250 in all, in the order the bank's file lists them.
        assertEquals(day.stream().map(t -> fileName(t, BUSY_DAY)).collect(Collectors.toList()),
                rows.stream().map(DownloadListDetail::getFileName).collect(Collectors.toList()));
        for (JSONObject transaction : day) {
            // Each file must equal, byte for byte, what BankServer.receipt gives for that
            // transaction.
            assertArrayEquals(BankServer.receipt(transaction), Files.readAllBytes(dayFolder(BUSY_DAY).resolve(fileName(transaction, BUSY_DAY))));
        }
    }

    @Test
    void returnsButDoesNotDownloadARowAlreadyUploadedAndMatched() {
        List<JSONObject> day = transactionsOn(SMALL_DAY);
        // The first transaction's row is uploaded and matched; the second is uploaded, but its
        // match flag differs from SUCCESS.
        DownloadListDetail done = storedRow(fileName(day.get(0), SMALL_DAY), MatchStatusEnum.SUCCESS.getId());
        DownloadListDetail unmatched = storedRow(fileName(day.get(1), SMALL_DAY), MatchStatusEnum.SUCCESS.getId() + 1);
        store(List.of(done, unmatched));

        List<DownloadListDetail> rows = fetch(ACCOUNT, SMALL_DAY);

        // The two stored rows come back as the same objects in first and second place, and a new
        // row is made for the third transaction.
        assertEquals(3, rows.size());
        assertSame(done, rows.get(0));
        assertSame(unmatched, rows.get(1));
        // Only the uploaded and matched row is not downloaded; the unmatched row is downloaded
        // again.
        assertFalse(Files.exists(dayFolder(SMALL_DAY).resolve(done.getFileName())));
        assertTrue(Files.exists(dayFolder(SMALL_DAY).resolve(unmatched.getFileName())));
        assertTrue(Files.exists(dayFolder(SMALL_DAY).resolve(rows.get(2).getFileName())));
    }

    @Test
    void refusalsStopTheWorkWithTheirMessages() {
        EBContext context = EBContext.getContext();
        // No transaction exists on QUIET_DAY; the ReceiptException message is compared exactly.
        assertEquals("没有回单记录", assertThrows(ReceiptException.class, () -> fetch(ACCOUNT, QUIET_DAY)).getMessage());
        assertTrue(messageOf(() -> fetch("6999000000000000", SMALL_DAY)).contains("is not held here"));

        // A bank certificate serial that does not fit makes the reply fail to open; the setting is
        // put back right after so the next checks still reach the bank.
        context.setBankParameter("bank_public_sn", "BANK-SN-OF-ANOTHER-BANK");
        assertTrue(messageOf(() -> fetch(ACCOUNT, SMALL_DAY)).contains("does not open with the bank's certificate"));
        context.setBankParameter("bank_public_sn", settings.getProperty("bank_public_sn"));

        // An empty custom_sn must make signing fail with exactly this message.
        context.setBankParameter("custom_sn", "");
        assertEquals("签名失败", messageOf(() -> fetch(ACCOUNT, SMALL_DAY)));
        context.setBankParameter("custom_sn", settings.getProperty("custom_sn"));

        // BankReceiptCreateImpl is called directly with a hostFlowNo and bankSeqNo that the bank
        // does not know.
        BankReceiptRequest order = BankReceiptRequest.builder().accNo(ACCOUNT).transDate(SMALL_DAY).build();
        order.setParamsMap(Map.of("hostFlowNo", "H-UNKNOWN", "bankSeqNo", "B-UNKNOWN"));
        assertTrue(messageOf(() -> new BankReceiptCreateImpl().doBiz(order)).contains("no transaction H-UNKNOWN/B-UNKNOWN"));

        // BankReceiptDownloadImpl reads savePath and fileName from the running parameters; for an
        // unknown file ID it must leave no unknown.pdf behind.
        RequestContextUtils.setRunningParam("savePath", folder.toString());
        RequestContextUtils.setRunningParam("fileName", "unknown.pdf");
        BankReceiptRequest download = BankReceiptRequest.builder().accNo(ACCOUNT).transDate(SMALL_DAY).requestStr("F-UNKNOWN").build();
        assertTrue(messageOf(() -> new BankReceiptDownloadImpl().doBiz(download)).contains("no file F-UNKNOWN"));
        assertFalse(Files.exists(folder.resolve("unknown.pdf")));
    }
}
