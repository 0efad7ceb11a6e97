// Stand-in for the security box, the device that signs requests and makes and opens digital envelopes.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.output.XMLOutputter;

/**
 * Listens on signPort and ciper_port of a settings file and tells its three calls apart by
 * Content-Type: INFOSEC_SIGN/1.0 signs under header Certificate-SN, INFOSEC_ENC_ENVELOPE/1.0 seals
 * and INFOSEC_DEC_ENVELOPE/1.0 opens under header CertSN. A certificate number's key is the first
 * 16 bytes of SHA-256 of it; a signature is Base64 of HmacSHA256, an envelope Base64 of AES-GCM
 * (the 12-byte IV first). The reply is XML: head/result 0 and body/sign, body/data or body/sic, or
 * a result of 1 when the certificate header is empty or the envelope does not open under it.
 *
 * <p>Start: {@code mvn -q exec:java -Dexec.mainClass=stubs.SecurityBox -Dexec.args=stubs/bbgb.properties}
 */
public class SecurityBox {
    private static final int IV_LENGTH = 12;

    public static void main(String[] args) throws IOException {
        start(load(args[0]));
    }

    public static Properties load(String file) throws IOException {
        Properties settings = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(file), StandardCharsets.UTF_8)) {
            settings.load(reader);
        }
        return settings;
    }

    public static void start(Properties settings) throws IOException {
        for (String port : new String[] {"signPort", "ciper_port"}) {
            HttpServer server = listen(settings, port);
            server.createContext("/servlet/ABC95599.Trans", SecurityBox::handle);
            server.start();
        }
    }

    /** An HTTP server on ip and the port under that key; replies go out without delay, as many come to a receipt. */
    static HttpServer listen(Properties settings, String portKey) throws IOException {
        System.setProperty("sun.net.httpserver.nodelay", "true");
        return HttpServer.create(new InetSocketAddress(settings.getProperty("ip"), Integer.parseInt(settings.getProperty(portKey))), 0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Element body = new Element("body");
        String result = "0";
        try {
            switch (type) {
                case "INFOSEC_SIGN/1.0" -> body.addContent(new Element("sign").setText(sign(certificate(exchange, "Certificate-SN"), text)));
                case "INFOSEC_ENC_ENVELOPE/1.0" -> body.addContent(new Element("data").setText(seal(certificate(exchange, "CertSN"), text)));
                case "INFOSEC_DEC_ENVELOPE/1.0" -> body.addContent(new Element("sic").setText(open(certificate(exchange, "CertSN"), text)));
                default -> throw new GeneralSecurityException("unknown call " + type);
            }
        } catch (GeneralSecurityException | RuntimeException e) {
            result = "1";
            body.setText(e.toString());
        }
        Element root = new Element("message")
                .addContent(new Element("head").addContent(new Element("result").setText(result)))
                .addContent(body);
        reply(exchange, new XMLOutputter().outputString(new Document(root)).getBytes(StandardCharsets.UTF_8));
    }

    private static String certificate(HttpExchange exchange, String header) throws GeneralSecurityException {
        String certificateSN = exchange.getRequestHeaders().getFirst(header);
        if (certificateSN == null || certificateSN.isEmpty()) {
            throw new GeneralSecurityException("no certificate in " + header);
        }
        return certificateSN;
    }

    /** Answers 200 with the bytes; an empty body when there are none. */
    static void reply(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static byte[] key(String certificateSN) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificateSN.getBytes(StandardCharsets.UTF_8));
        return Arrays.copyOf(digest, 16);
    }

    public static String sign(String certificateSN, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key(certificateSN), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String seal(String certificateSN, String text) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(certificateSN), "AES"), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        byte[] envelope = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
        System.arraycopy(sealed, 0, envelope, IV_LENGTH, sealed.length);
        return Base64.getEncoder().encodeToString(envelope);
    }

    public static String open(String certificateSN, String envelope) throws GeneralSecurityException {
        byte[] bytes = Base64.getDecoder().decode(envelope);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key(certificateSN), "AES"), new GCMParameterSpec(128, bytes, 0, IV_LENGTH));
        return new String(cipher.doFinal(bytes, IV_LENGTH, bytes.length - IV_LENGTH), StandardCharsets.UTF_8);
    }
}
