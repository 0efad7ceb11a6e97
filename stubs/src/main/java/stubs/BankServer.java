// Stand-in for the bank's server: the three endpoints the plug-in calls, over a file of transactions.
package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Listens on port of a settings file. Each request is {signData, ciphertext, bankCertSN}: the
 * ciphertext must open under the bank's own bank_public_sn and signData must be the customer's
 * (custom_sn) signature of it, else the reply is sys_code 1 with a sys_msg. A query or a receipt
 * order is answered with sys_code 0 and data, the payload {ec, em, data} sealed for custom_sn; a
 * download is answered with the receipt's bytes, or sys_code 1 and a sys_msg for a fileFlowNo it never
 * issued.
 * The transactions file is a JSON array of {accountNo, tranDate (yyyyMMdd), reference, rateSeqNo,
 * tranAmt, othBankName, othBaseAcctNo, othAcctDesc}.
 *
 * <p>Start: {@code mvn -q exec:java -Dexec.mainClass=stubs.BankServer -Dexec.args="stubs/bbgb.properties stubs/bank-data.json"}
 */
public class BankServer {
    private final Properties settings;
    private final List<JSONObject> transactions;
    private final Map<String, JSONObject> issuedFiles = new ConcurrentHashMap<>();
    private final AtomicLong fileFlowNos = new AtomicLong();

    private BankServer(Properties settings, List<JSONObject> transactions) {
        this.settings = settings;
        this.transactions = transactions;
    }

    public static void main(String[] args) throws IOException {
        start(SecurityBox.load(args[0]), Path.of(args[1]));
    }

    public static void start(Properties settings, Path transactionsFile) throws IOException {
        BankServer bank = new BankServer(settings, JSON.parseArray(Files.readString(transactionsFile), JSONObject.class));
        HttpServer server = SecurityBox.listen(settings, "port");
        server.createContext("/ebank-customer/accountDetailQuery/accountTranHistQuery.do", exchange -> bank.answer(exchange, bank::query));
        server.createContext("/ebank-customer/accountDetailQuery/downEleBillPDF.do", exchange -> bank.answer(exchange, bank::order));
        server.createContext("/ebank-other/down_task/getDownLoadFile.do", bank::download);
        server.start();
    }

    /** The request's BODY, or empty after answering why it was refused. */
    private Optional<JSONObject> open(HttpExchange exchange) throws IOException {
        JSONObject request = JSON.parseObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String refusal;
        try {
            String text = SecurityBox.open(settings.getProperty("bank_public_sn"), request.getString("ciphertext"));
            if (SecurityBox.sign(settings.getProperty("custom_sn"), text).equals(request.getString("signData"))) {
                return Optional.of(JSON.parseObject(text).getJSONObject("BODY"));
            }
            refusal = "the signature is not the customer's";
        } catch (GeneralSecurityException | RuntimeException e) {
            refusal = "the envelope does not open with the bank's certificate";
        }
        reply(exchange, "1", refusal, null);
        return Optional.empty();
    }

    private void answer(HttpExchange exchange, Function<JSONObject, JSONObject> service) throws IOException {
        Optional<JSONObject> body = open(exchange);
        if (body.isEmpty()) {
            return;
        }
        try {
            reply(exchange, "0", "", SecurityBox.seal(settings.getProperty("custom_sn"), service.apply(body.get()).toJSONString()));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static void reply(HttpExchange exchange, String sysCode, String sysMsg, String data) throws IOException {
        JSONObject reply = new JSONObject();
        reply.put("sys_code", sysCode);
        reply.put("sys_msg", sysMsg);
        reply.put("data", data);
        SecurityBox.reply(exchange, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject payload(String ec, String em, JSONObject data) {
        JSONObject payload = new JSONObject();
        payload.put("ec", ec);
        payload.put("em", em);
        payload.put("data", data);
        return payload;
    }

    /** The account's transactions between startDate and endDate, one page of them from turnPageBeginPos. */
    private JSONObject query(JSONObject body) {
        String accountNo = body.getString("accountNo");
        List<JSONObject> held = transactions.stream()
                .filter(transaction -> accountNo.equals(transaction.getString("accountNo")))
                .collect(Collectors.toList());
        if (held.isEmpty()) {
            return payload("1", "account " + accountNo + " is not held here", null);
        }
        List<JSONObject> inPeriod = held.stream()
                .filter(transaction -> transaction.getString("tranDate").compareTo(body.getString("startDate")) >= 0
                        && transaction.getString("tranDate").compareTo(body.getString("endDate")) <= 0)
                .collect(Collectors.toList());
        int from = Math.min(body.getIntValue("turnPageBeginPos"), inPeriod.size());
        int to = Math.min(from + body.getIntValue("turnPageShowNum"), inPeriod.size());
        JSONObject data = new JSONObject();
        data.put("turnPageTotalNum", inPeriod.size());
        data.put("iTranHistInfoCopy", inPeriod.subList(from, to));
        return payload("0", "", data);
    }

    /** Makes the receipt of the transaction with that reference and rateSeqNo, and issues its fileFlowNo. */
    private JSONObject order(JSONObject body) {
        JSONObject data = new JSONObject();
        Optional<JSONObject> transaction = transactions.stream()
                .filter(candidate -> Objects.equals(candidate.getString("reference"), body.getString("hostFlowNo"))
                        && Objects.equals(candidate.getString("rateSeqNo"), body.getString("bankSeqNo")))
                .findFirst();
        if (transaction.isPresent()) {
            String fileFlowNo = "F" + fileFlowNos.incrementAndGet();
            issuedFiles.put(fileFlowNo, transaction.get());
            data.put("orderState", "90");
            data.put("fileFlowNo", fileFlowNo);
        } else {
            data.put("orderState", "30");
            data.put("retErrorMessage", "no transaction " + body.getString("hostFlowNo") + "/" + body.getString("bankSeqNo"));
        }
        return payload("0", "", data);
    }

    private void download(HttpExchange exchange) throws IOException {
        Optional<JSONObject> body = open(exchange);
        if (body.isPresent()) {
            String fileFlowNo = body.get().getString("fileFlowNo");
            JSONObject transaction = issuedFiles.get(fileFlowNo);
            if (transaction == null) {
                reply(exchange, "1", "no file " + fileFlowNo, null);
            } else {
                SecurityBox.reply(exchange, receipt(transaction));
            }
        }
    }

    /** A one-page PDF of the transaction's flow numbers, date, amount and both accounts. */
    public static byte[] receipt(JSONObject transaction) {
        String[] lines = {
            "Electronic receipt",
            "Host flow no: " + transaction.getString("reference"),
            "Bank seq no: " + transaction.getString("rateSeqNo"),
            "Date: " + transaction.getString("tranDate"),
            "Amount: " + transaction.getString("tranAmt"),
            "Account: " + transaction.getString("accountNo"),
            "Counterparty account: " + Objects.toString(transaction.getString("othBaseAcctNo"), ""),
        };
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 14 TL 30 180 Td");
        for (String line : lines) {
            content.append(" (").append(line).append(") '");
        }
        content.append(" ET");
        String[] objects = {
            "<</Type/Catalog/Pages 2 0 R>>",
            "<</Type/Pages/Kids[3 0 R]/Count 1>>",
            "<</Type/Page/Parent 2 0 R/MediaBox[0 0 400 220]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
            "<</Length " + content.length() + ">>\nstream\n" + content + "\nendstream",
            "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefOffset = pdf.length();
        pdf.append(xref).append("trailer\n<</Size ").append(objects.length + 1).append("/Root 1 0 R>>\nstartxref\n")
                .append(xrefOffset).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
