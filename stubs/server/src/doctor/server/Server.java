/*
 * Stands in for the doctor app's backend (a local replacement, not the real service).
 * A JDK HttpServer at the address of -Ddoctor.base_url (default http://localhost:8086/), the same
 * property the app's Constant.BASE_URL reads. POST / dispatches on the form field `method`
 * (multipart bodies too); GET /files/... serves uploaded images, GET /download/... the APK.
 * Data lives in memory, loaded from stubs/server/seed.json (or -Ddoctor.seed=PATH) at start.
 *
 * Hooks for tests: startOnce(), reset(), smsLog(), lastCode(phone), doctor(phone). They work from any class
 * loader: when another loader's copy of this class runs the server, they go over HTTP (/__stub/..).
 */
package doctor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class Server {
    private static final String MARK = "doctor-backend-stand-in";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final List<String> SMS = Collections.synchronizedList(new ArrayList<>());
    private static HttpServer http;
    private static Store store;
    private static Api api;

    private Server() { }

    /** The base URL shared with the app: -Ddoctor.base_url, default http://localhost:8086/ (ends with "/"). */
    public static String baseUrl() {
        String u = System.getProperty("doctor.base_url", "http://localhost:8086/");
        return u.endsWith("/") ? u : u + "/";
    }

    public static void main(String[] args) throws Exception {
        System.out.println("Backend stand-in listening at " + startOnce() + " (Ctrl-C to stop)");
        new CountDownLatch(1).await();
    }

    /** Starts the server once per JVM (idempotent, also across class loaders); returns the base URL. */
    public static synchronized String startOnce() {
        if (http != null || ping()) return baseUrl();
        try {
            store = new Store(seedFile());
            api = new Api(store);
            URI u = URI.create(baseUrl());
            String bind = System.getProperty("doctor.bind", u.getHost());
            HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName(bind), u.getPort() < 0 ? 80 : u.getPort()), 64);
            h.createContext("/", Server::exchange);
            h.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "stub-backend"); t.setDaemon(true); return t; }));
            // Started from a daemon thread, so the dispatcher thread is a daemon too and never holds the JVM open.
            Thread starter = new Thread(h::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            http = h;
            return baseUrl();
        } catch (IOException e) {
            if (ping()) return baseUrl(); // another class loader won the race
            throw new IllegalStateException("cannot start the backend stand-in at " + baseUrl(), e);
        } catch (Exception e) {
            throw new IllegalStateException("cannot start the backend stand-in: " + e, e);
        }
    }

    /** Back to the seed: all accounts, sessions, codes, visits, files and the SMS log are reloaded/cleared. */
    public static synchronized void reset() {
        if (http == null) { remote("reset"); return; }
        try {
            Store fresh = new Store(seedFile());
            synchronized (Server.class) { store = fresh; api = new Api(fresh); SMS.clear(); }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Every SMS the stand-in "sent", oldest first: "[SMS] yyyy-MM-dd HH:mm:ss to PHONE: TEXT". Also printed to stdout. */
    public static List<String> smsLog() {
        if (http == null) {
            String all = remote("sms");
            return all.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(all.split("\n")));
        }
        synchronized (SMS) { return new ArrayList<>(SMS); }
    }

    /** The last verification code texted to this phone, read from the SMS log; null if none. */
    public static String lastCode(String phone) {
        List<String> log = smsLog();
        Pattern p = Pattern.compile("to " + Pattern.quote(phone) + ":.*?(\\d{6})");
        for (int i = log.size() - 1; i >= 0; i--) {
            Matcher m = p.matcher(log.get(i));
            if (m.find()) return m.group(1);
        }
        return null;
    }

    /** What the backend holds for the doctor with this phone (online/work status, push ids); empty if none. */
    public static Map<String, String> doctor(String phone) {
        if (http == null) return GSON.fromJson(remote("doctor?phone=" + phone), new com.google.gson.reflect.TypeToken<Map<String, String>>() { }.getType());
        Map<String, String> m = new LinkedHashMap<>();
        synchronized (Server.class) {
            for (Store.Doctor d : store.doctors.values()) {
                if (!d.phone.equals(phone)) continue;
                m.put("onlineStatus", d.onlineStatus);
                m.put("workStatus", d.workStatus);
                m.put("jpushId", d.jpushId);
                m.put("umengToken", d.umengToken);
            }
        }
        return m;
    }

    /** The SMS stand-in: writes the text to the server's log (stdout) and keeps it for smsLog(). */
    static void sms(String phone, String text) {
        String line = "[SMS] " + LocalDateTime.now().format(Store.DT_SEC) + " to " + phone + ": " + text;
        SMS.add(line);
        System.out.println(line);
    }

    private static Path seedFile() {
        String p = System.getProperty("doctor.seed");
        if (p != null) return Paths.get(p);
        List<File> starts = new ArrayList<>();
        starts.add(new File(System.getProperty("user.dir")).getAbsoluteFile());
        try { starts.add(new File(Server.class.getProtectionDomain().getCodeSource().getLocation().toURI())); } catch (Exception ignored) { }
        for (File dir : starts) {
            for (File x = dir; x != null; x = x.getParentFile()) {
                for (String rel : new String[]{"stubs/server/seed.json", "seed.json"}) {
                    File c = new File(x, rel);
                    if (c.isFile() && (rel.startsWith("stubs") || new File(x, "src/doctor/server").isDirectory())) return c.toPath();
                }
            }
        }
        throw new IllegalStateException("seed.json not found; set -Ddoctor.seed=PATH");
    }

    private static boolean ping() { return MARK.equals(remote("ping")); }

    private static String remote(String what) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + "__stub/" + what).openConnection();
            c.setConnectTimeout(1000);
            c.setReadTimeout(5000);
            c.setRequestMethod(what.equals("reset") ? "POST" : "GET");
            try (InputStream in = c.getInputStream()) { return new String(readAll(in), StandardCharsets.UTF_8); }
        } catch (IOException e) {
            if (what.equals("ping")) return "";
            throw new IllegalStateException("the backend stand-in is not running at " + baseUrl(), e);
        }
    }

    // ---------------------------------------------------------------- HTTP
    private static void exchange(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            String verb = x.getRequestMethod();
            if (path.startsWith("/__stub/")) {
                String what = path.substring(8);
                if (what.equals("reset") && verb.equals("POST")) { reset(); send(x, 200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8)); }
                else if (what.equals("doctor")) send(x, 200, "application/json; charset=utf-8", GSON.toJson(doctor(x.getRequestURI().getQuery().substring(6))).getBytes(StandardCharsets.UTF_8));
                else if (what.equals("sms")) send(x, 200, "text/plain; charset=utf-8", String.join("\n", smsLog()).getBytes(StandardCharsets.UTF_8));
                else send(x, 200, "text/plain; charset=utf-8", MARK.getBytes(StandardCharsets.UTF_8));
            } else if (verb.equals("POST")) {
                post(x);
            } else if (path.startsWith("/files/")) {
                Store.Blob b;
                synchronized (Server.class) { b = store.files.get(path.substring(1)); }
                if (b == null && path.startsWith("/files/doctor-default")) b = defaultAvatar();
                if (b == null) send(x, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(x, 200, b.type, b.data);
            } else if (path.startsWith("/download/") && path.endsWith(".apk")) {
                send(x, 200, "application/vnd.android.package-archive", apk());
            } else {
                send(x, path.equals("/") ? 200 : 404, "text/plain; charset=utf-8",
                        ("Backend stand-in for the doctor app: POST form fields with `method` to " + baseUrl()).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            x.close();
        }
    }

    private static void post(HttpExchange x) throws IOException {
        byte[] body = readAll(x.getRequestBody());
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Store.Blob> files = new LinkedHashMap<>();
        if (x.getRequestURI().getRawQuery() != null) parseForm(x.getRequestURI().getRawQuery(), fields);
        if (type.toLowerCase().startsWith("multipart/")) parseMultipart(body, type, fields, files);
        else parseForm(new String(body, StandardCharsets.UTF_8), fields);
        String host = x.getRequestHeaders().getFirst("Host");
        String base = host == null ? baseUrl() : "http://" + host + "/";
        Map<String, Object> reply;
        synchronized (Server.class) { reply = api.handle(fields, files, base); }
        if (Boolean.getBoolean("doctor.server.verbose") || !"ONLINE_HEART_BEAT".equals(fields.get("method")))
            System.out.println("[stub] " + fields.get("method") + " -> " + reply.get("code"));
        send(x, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange x, int status, String type, byte[] data) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream o = x.getResponseBody()) { o.write(data); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> out) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            out.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    /** multipart/form-data: text parts become fields; parts with a filename become files (keyed by part name). */
    private static void parseMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Store.Blob> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2)); // drop CRLF before delimiter
            Matcher name = Pattern.compile("(?i)name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("(?i)filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    Store.Blob b = new Store.Blob();
                    b.data = content;
                    Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\r\n]+)").matcher(head);
                    b.type = ct.find() ? ct.group(1).trim() : "application/octet-stream";
                    files.put(name.group(1), b);
                } else {
                    fields.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** The download: a small generated APK-shaped zip (the stand-in has no real update to offer). */
    private static byte[] apk() throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("README.txt"));
            z.write("Placeholder package served by the backend stand-in.\n".getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    /** The seeded doctors' avatar (files/doctor-default*.jpeg): a plain generated JPEG. */
    private static Store.Blob defaultAvatar() {
        try {
            BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x32, 0x5a, 0xf5));
            g.fillRect(0, 0, 96, 96);
            g.setColor(Color.WHITE);
            g.fillOval(28, 14, 40, 40);
            g.fillOval(14, 58, 68, 60);
            g.dispose();
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpeg", o);
            Store.Blob b = new Store.Blob();
            b.data = o.toByteArray();
            b.type = "image/jpeg";
            return b;
        } catch (Throwable t) {
            return null;
        }
    }
}
