// Stand-in replacement for the app's server, for tests and the start command (not the real service).
// HTTPS on 127.0.0.1:443 for every host name in stubs/server/hosts; the JVM reaches it through
// -Djdk.net.hosts.file=stubs/server/hosts and the trust store target/stub-server/trust.p12 made here.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    public static final Path DIR = Path.of("target/stub-server"), HOSTS = Path.of("stubs/server/hosts"),
            SEED = Path.of("stubs/server/seed.json");
    static final String PASS = "changeit";
    private static StubServer running;

    private final HttpsServer https;
    final Api api;
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());

    /** Starts the server once per JVM; later calls return the running instance. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer(Integer.getInteger("stub.server.port", 443));
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
        }
        return running;
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    private StubServer(int port) throws Exception {
        Files.createDirectories(DIR);
        Files.writeString(DIR.resolve("server.log"), "");
        JsonObject seed = new Gson().fromJson(Files.readString(SEED), JsonObject.class);
        api = new Api(seed, this::log);
        https = HttpsServer.create();
        // one replacement a machine: a second test run waits until the first one's process has let the port go
        // (java.time's clock: under Robolectric, System.currentTimeMillis is the app's paused clock)
        for (java.time.Instant end = java.time.Instant.now().plusSeconds(900); ; Thread.sleep(500)) {
            try {
                https.bind(new InetSocketAddress("127.0.0.1", port), 0);
                break;
            } catch (java.net.BindException busy) {
                if (java.time.Instant.now().isAfter(end)) throw busy;
            }
        }
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool());
        https.start();
        log("stub server listening on https://127.0.0.1:" + port + " (trust store " + DIR.resolve("trust.p12") + ")");
    }

    public synchronized void stop() {
        https.stop(0);
        synchronized (StubServer.class) {
            if (running == this) running = null;
        }
    }

    /** The only way to mark a payment paid: a test's own in-process call. */
    public void setPaymentPaid(long transactionId) {
        api.setPaid(transactionId);
    }

    /** The community admin posts a message with a notification (a test's own in-process call); returns its ID. */
    public long postFeed(int communityId, String title, String text) {
        return api.postFeed(communityId, title, text);
    }

    /** The community admin publishes the newest member's message request as a feed titled so (a test's own in-process call); returns its ID. */
    public long publishMessageRequest(int communityId, String title) {
        return api.publishMessageRequest(communityId, title);
    }

    /** The admin sets one field of a feed to a JSON value (a test's own in-process call). */
    public void setFeedField(long id, String key, String json) {
        api.setFeedField(id, key, json);
    }

    /** The admin sets one field of the message options to a JSON value (a test's own in-process call). */
    public void setMessageOption(String key, String json) {
        api.setMessageOption(key, json);
    }

    /** The admin sets one field of a banner to a JSON value (a test's own in-process call). */
    public void setBannerField(long id, String key, String json) {
        api.setBannerField(id, key, json);
    }

    /** The community admin schedules a housie game live from now for the given minutes (a test's own in-process call); returns its ID. */
    public long scheduleGame(int communityId, String title, int minutes) {
        return api.scheduleGame(communityId, title, minutes);
    }

    /** Lines written to the log so far (requests answered and OTP "SMS" messages). */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
        try {
            Files.writeString(DIR.resolve("server.log"), line + "\n", StandardOpenOption.APPEND);
        } catch (IOException ignored) {
            // the in-memory log and stdout still carry the line
        }
    }

    /** Host names from the hosts file: every one goes into the certificate's SAN. */
    static List<String> hostNames() throws IOException {
        List<String> names = new ArrayList<>();
        for (String line : Files.readAllLines(HOSTS)) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) names.add(parts[i]);
        }
        return names;
    }

    private static SSLContext sslContext() throws Exception {
        Path keys = DIR.resolve("server.p12"), cert = DIR.resolve("server.crt"), trust = DIR.resolve("trust.p12");
        if (!Files.exists(keys) || !Files.exists(trust)) {
            Files.deleteIfExists(keys);
            Files.deleteIfExists(trust);
            StringBuilder san = new StringBuilder("SAN=ip:127.0.0.1");
            for (String h : hostNames()) san.append(",dns:").append(h);
            keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=stub-server", "-ext", san.toString(), "-keystore", keys.toString(),
                    "-storetype", "PKCS12", "-storepass", PASS, "-keypass", PASS);
            keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keys.toString(), "-storepass", PASS,
                    "-file", cert.toString());
            keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(), "-keystore",
                    trust.toString(), "-storetype", "PKCS12", "-storepass", PASS);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys.toFile())) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "keytool").toString()));
        cmd.addAll(List.of(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath(), lower = path.toLowerCase();
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            readBody(ex, params, files);
            Api.Reply r;
            if (lower.endsWith("newapi.aspx")) r = api.call(params, files);
            else if (lower.endsWith(".json")) r = api.file(path, params);
            else if (lower.endsWith(".aspx") || lower.endsWith(".htm") || lower.contains("/content/")) r = api.page(path, params);
            else r = api.image(path);
            byte[] body = ex.getRequestMethod().equals("HEAD") ? new byte[0] : r.body();
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.code(), body.length == 0 ? -1 : body.length);
            if (body.length > 0) try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (RuntimeException e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            ex.sendResponseHeaders(500, -1);
        }
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Form bodies add parameters; multipart bodies add text fields and file parts. */
    private static void readBody(HttpExchange ex, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (body.length == 0) return;
        if (!type.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            return;
        }
        byte[] boundary = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2, headEnd = indexOf(body, "\r\n\r\n".getBytes(), start);
            int next = indexOf(body, boundary, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = head.replaceAll("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) files.put(name, content);
            else params.put(name, new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (data[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}
