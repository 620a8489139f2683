/*
 * Small working replacement for the app's API server and for Aliyun OSS over HTTPS with the
 * certificate in server.p12: the API on 127.0.0.1:443, OSS on 127.0.0.2:443 (see the hosts file).
 * API: login and enterprise login, refresh login, pan-tilt start/stop, update info and APK, image
 * uploads (multipart) and the stored files; OSS: PutObject and GetObject on bucket hosts. Answers
 * come from its own small data below. Start: java stubs/server/com/jaldevel/server/StubServer.java
 */
package com.jaldevel.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    public static final String STORE_PASSWORD = "stubpass";
    private static final int VERSION_CODE = 32;
    private static final String VERSION_NAME = "3.2.0";
    private static final Pattern UPLOAD = Pattern.compile("/(license/)?v2/enterprises/([^/]+)/files/(uploadWaterMark|uploadPrivateImage)");

    // mobile -> password, name, enterprise ids; enterprise id -> name; device id -> enterprise, channels, pan-tilt
    private final Map<String, String[]> accounts = new LinkedHashMap<>();
    private final Map<String, String> enterprises = new LinkedHashMap<>();
    private final Map<String, String[]> devices = new LinkedHashMap<>();
    // token -> mobile, enterprise id
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final Map<String, String[]> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> moving = new ConcurrentHashMap<>();
    // stored uploads and objects: key -> body, content type
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final AtomicLong uploads = new AtomicLong();
    private final Path dir;
    private final Path apk;
    // The version the update info reports (tests set it).
    public volatile int androidVersion = VERSION_CODE;
    private HttpsServer server;
    private ServerSocket oss;
    private ExecutorService executor;

    public StubServer(Path dir, Path apk) {
        this.dir = dir;
        this.apk = apk;
        accounts.put("13800000001", new String[]{"123456", "Lin Wei", "1001", "1002"});
        accounts.put("13800000002", new String[]{"654321", "Zhao Min", "1002"});
        enterprises.put("1001", "Jaldevel Store East");
        enterprises.put("1002", "Jaldevel Store West");
        devices.put("D1001", new String[]{"1001", "2", "ptz"});
        devices.put("D1002", new String[]{"1001", "1", ""});
        devices.put("D2001", new String[]{"1002", "4", "ptz"});
    }

    public static void main(String[] args) throws Exception {
        new StubServer(Paths.get(args.length > 0 ? args[0] : "stubs/server"),
                Paths.get(args.length > 1 ? args[1] : "target/resources.ap_")).start();
    }

    public void start() throws Exception {
        char[] password = STORE_PASSWORD.toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("server.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(executor = Executors.newCachedThreadPool());
        server.start();
        oss = ssl.getServerSocketFactory().createServerSocket();
        oss.setReuseAddress(true);
        oss.bind(new InetSocketAddress("127.0.0.2", 443));
        executor.execute(this::ossAccept);
    }

    public void stop() {
        server.stop(0);
        try {
            oss.close();
        } catch (IOException ignored) {
        }
        executor.shutdownNow();
    }

    private static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static void check(boolean ok, int status, String message) {
        if (!ok) throw new Fail(status, message);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        // Taken from the raw target: a path such as //v2/... would otherwise parse as an authority.
        String[] target = ex.getRequestURI().toString().split("\\?", 2);
        String path = URLDecoder.decode(target[0].replaceAll("/+", "/").replace("+", "%2B"), StandardCharsets.UTF_8);
        String method = ex.getRequestMethod();
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = form(target.length > 1 ? target[1] : null);
            Matcher upload = UPLOAD.matcher(path);
            Object data;
            if ("POST".equals(method) && path.equals("/v2/isvLogin-admin")) {
                data = login(json(new String(body, StandardCharsets.UTF_8)));
            } else if ("POST".equals(method) && path.equals("/v2/login/login/refreshLogin")) {
                String refresh = json(new String(body, StandardCharsets.UTF_8)).get("refresh_token");
                String[] s = refreshTokens.get(String.valueOf(refresh));
                check(s != null, 401, "登录已失效，请重新登录");
                data = loginResult(s[0], s[1], refresh);
            } else if ("GET".equals(method) && path.matches("/v3/enterprises/videos/ptz/(start|stop)")) {
                data = ptz(path.endsWith("/start"), q);
            } else if ("POST".equals(method) && upload.matches()) {
                session(q, upload.group(2));
                data = upload(ex, host, body).get(0);
            } else if ("POST".equals(method) && path.equals("/upload")) {
                data = upload(ex, host, body);
            } else if ("GET".equals(method) && path.equals("/api/mobile-app/info")) {
                Map<String, Object> update = update();
                update.put("data", update());
                send(ex, 200, "application/json", ok(update));
                return;
            } else if ("GET".equals(method) && path.equals("/digital-h5-resources/app/shop-app.apk")) {
                check(Files.exists(apk), 404, "not found");
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
                return;
            } else if ("GET".equals(method) && path.matches("/mobile-base/prod/app/(user-agreement|privacy-policy)\\.html")) {
                String title = path.contains("privacy") ? "隐私政策" : "用户协议";
                send(ex, 200, "text/html; charset=utf-8", ("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            } else if ("GET".equals(method) && files.containsKey(path)) {
                send(ex, 200, types.get(path), files.get(path));
                return;
            } else {
                throw new Fail(404, "not found: " + method + " " + path);
            }
            send(ex, 200, "application/json", ok(map("data", data)));
        } catch (Fail f) {
            send(ex, f.status, "application/json", ok(map("code", f.status, "msg", f.getMessage(), "message", f.getMessage())));
        } catch (Exception e) {
            send(ex, 500, "application/json", ok(map("code", 500, "msg", String.valueOf(e), "message", String.valueOf(e))));
        }
    }

    private byte[] ok(Map<String, Object> answer) {
        Map<String, Object> all = map("code", 200, "msg", "success", "message", "success");
        all.putAll(answer);
        return toJson(all).getBytes(StandardCharsets.UTF_8);
    }

    private Object login(Map<String, String> p) {
        String mobile = p.get("mobile");
        String[] account = accounts.get(mobile);
        check(account != null, 400, "账号不存在");
        check(account[0].equals(p.get("password")), 400, "密码错误");
        List<String> own = Arrays.asList(account).subList(2, account.length);
        String enterprise = p.get("enterprise_id");
        if (enterprise == null && own.size() > 1) {
            List<Object> list = new ArrayList<>();
            for (String id : own) {
                list.add(map("enterprise_name", enterprises.get(id), "corp_id", "ding" + id, "union_id", "union" + mobile,
                        "user_id", id + "-" + mobile, "enterprise_id", id, "db_name", "db_" + id, "original_name", enterprises.get(id)));
            }
            return map("enterprise_list", list);
        }
        enterprise = enterprise == null ? own.get(0) : enterprise;
        check(own.contains(enterprise), 403, "无权访问该企业");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        refreshTokens.put(refresh, new String[]{mobile, enterprise});
        return loginResult(mobile, enterprise, refresh);
    }

    private Object loginResult(String mobile, String enterprise, String refresh) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, new String[]{mobile, enterprise});
        String[] account = accounts.get(mobile);
        List<Object> list = new ArrayList<>();
        for (String id : Arrays.asList(account).subList(2, account.length)) {
            list.add(enterprise(id));
        }
        Map<String, Object> user = map("mobile", mobile, "accessToken", token, "currentEnterprise", enterprise(enterprise),
                "isNeedImproveUserInfo", false, "refreshToken", refresh,
                "userInfo", map("avatar", "", "id", "u" + mobile, "isAdmin", account.length > 3, "language", "zh_CN",
                        "mobile", mobile, "name", account[1], "userId", enterprise + "-" + mobile),
                "enterpriseList", list, "versionCode", VERSION_CODE, "versionName", VERSION_NAME);
        return map("action_token", token, "expire", 7200, "refresh_token", refresh, "user", user);
    }

    private Map<String, Object> enterprise(String id) {
        return map("dingCropId", "ding" + id, "enterpriseId", id, "enterpriseName", enterprises.get(id), "originalName", enterprises.get(id));
    }

    private void session(Map<String, String> q, String enterprise) {
        String[] s = sessions.get(String.valueOf(q.get("access_token")));
        check(s != null, 401, "登录已失效，请重新登录");
        check(s[1].equals(enterprise), 403, "无权访问该企业");
    }

    private Object ptz(boolean start, Map<String, String> q) {
        session(q, q.get("enterprise_id"));
        String id = q.get("deviceId");
        String[] device = devices.get(String.valueOf(id));
        check(device != null && device[0].equals(q.get("enterprise_id")), 404, "设备不存在");
        String channel = String.valueOf(q.get("channelNo"));
        check(channel.matches("\\d+") && Integer.parseInt(channel) >= 1 && Integer.parseInt(channel) <= Integer.parseInt(device[1]), 404, "通道不存在");
        check(!device[2].isEmpty(), 400, "该设备不支持云台");
        if (!start) return moving.remove(id + "/" + channel) != null;
        String command = String.valueOf(q.get("command"));
        check(command.matches("\\d+") && Integer.parseInt(command) <= 11, 400, "云台指令错误");
        moving.put(id + "/" + channel, command);
        return true;
    }

    private List<Object> upload(HttpExchange ex, String host, byte[] body) {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        check(type.startsWith("multipart/form-data"), 400, "请上传文件");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        List<Object> stored = new ArrayList<>();
        for (String part : text.split(Pattern.quote("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
            if (!file.find()) continue;
            Matcher ct = Pattern.compile("(?i)content-type:\\s*(\\S+)").matcher(part.substring(0, head));
            String name = new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "bin";
            String newName = System.currentTimeMillis() + "" + uploads.incrementAndGet() + "." + ext;
            byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            files.put("/files/" + newName, data);
            types.put("/files/" + newName, ct.find() ? ct.group(1) : "application/octet-stream");
            String server = "https://" + host + "/files/";
            stored.add(map("code", 1, "msg", "上传成功", "server", server, "file_name", name, "file_new_name", newName,
                    "file_size", data.length, "file_type", types.get("/files/" + newName), "file_url", server + newName,
                    "extension", ext, "file_thumb_name", null, "url", Arrays.asList(server + newName)));
        }
        check(!stored.isEmpty(), 400, "请上传文件");
        return stored;
    }

    private Map<String, Object> update() throws IOException {
        String length = Files.exists(apk) ? String.valueOf(Files.size(apk)) : "0";
        return map("android_version", androidVersion, "newVersion", VERSION_NAME, "updateNow", false,
                "updateInfo", map("title", "发现新版本 " + VERSION_NAME, "content", "解决了一些已知的问题", "fileLength", length, "versionName", VERSION_NAME));
    }

    private void ossAccept() {
        while (!oss.isClosed()) {
            try {
                Socket socket = oss.accept();
                executor.execute(() -> ossConnection(socket));
            } catch (IOException e) {
                return;
            }
        }
    }

    // One request per connection. The SDK reads ETag and x-oss-* headers by their exact names,
    // which HttpServer would rewrite (Etag, X-oss-...), so OSS answers are written raw.
    // The SDK addresses an aliyuncs.com endpoint by the bucket's virtual host: bucket.oss-xx.aliyuncs.com/key.
    private void ossConnection(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            StringBuilder head = new StringBuilder();
            while (head.length() < 4 || !head.substring(head.length() - 4).equals("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            String[] lines = head.toString().split("\r\n");
            Map<String, String> headers = new LinkedHashMap<>();
            for (String line : lines) {
                if (line.indexOf(':') > 0) headers.put(line.substring(0, line.indexOf(':')).trim().toLowerCase(), line.substring(line.indexOf(':') + 1).trim());
            }
            byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
            new DataInputStream(in).readFully(body);
            // Any method but PUT and GET is answered MethodNotAllowed here, HEAD included, while
            // OSS answers HEAD as HeadObject.
            String method = lines[0].split(" ")[0];
            String host = String.valueOf(headers.get("host")).replaceAll(":\\d+$", "");
            // The query string is dropped from the key, so a request such as ?acl acts here as a
            // plain put or get of the object, where OSS treats it as a separate operation.
            String key = host.substring(0, host.indexOf('.')) + URLDecoder.decode(lines[0].split(" ")[1].split("\\?")[0].replace("+", "%2B"), StandardCharsets.UTF_8);
            String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24).toUpperCase();
            // Only the Authorization prefix is checked and a GET needs none, whereas OSS checks
            // the request signature and refuses unsigned reads of private objects.
            String error = !"PUT".equals(method) && !"GET".equals(method) ? "MethodNotAllowed"
                    : "PUT".equals(method) && !headers.getOrDefault("authorization", "").startsWith("OSS") ? "AccessDenied" : null;
            if (error == null && "PUT".equals(method)) {
                files.put("oss:" + key, body);
                types.put("oss:" + key, headers.getOrDefault("content-type", "application/octet-stream"));
            }
            byte[] data = files.get("oss:" + key);
            if (error == null && data == null) error = "NoSuchKey";
            String reply = "x-oss-request-id: " + id + "\r\n";
            if (error != null) {
                data = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + error + "</Code><Message>" + error + ": " + key
                        + "</Message><RequestId>" + id + "</RequestId><HostId>" + host + "</HostId></Error>").getBytes(StandardCharsets.UTF_8);
                reply = (error.equals("NoSuchKey") ? "404 Not Found" : error.equals("AccessDenied") ? "403 Forbidden" : "405 Method Not Allowed")
                        + "\r\n" + reply + "Content-Type: application/xml\r\n";
            } else {
                // A Range header is ignored and no Date or Last-Modified header is sent, while OSS
                // GetObject honours Range and returns both headers.
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(data)) md5.append(String.format("%02X", b));
                reply = "200 OK\r\n" + reply + "ETag: \"" + md5 + "\"\r\nx-oss-hash-crc64ecma: " + Long.toUnsignedString(crc64(data))
                        + "\r\nContent-Type: " + types.get("oss:" + key) + "\r\n";
                data = "GET".equals(method) ? data : new byte[0];
            }
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + reply + "Content-Length: " + data.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(data);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS reports.
    static long crc64(byte[] data) {
        long crc = -1;
        for (byte b : data) {
            crc ^= b & 0xff;
            for (int k = 0; k < 8; k++) crc = (crc >>> 1) ^ (0xC96C5795D7870F42L & -(crc & 1));
        }
        return ~crc;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    // A flat JSON object of strings, numbers and booleans, as the app's JSON posts send it.
    private static Map<String, String> json(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|([^,}\\s]+))").matcher(text);
        while (m.find()) {
            map.put(unescape(m.group(1)), m.group(2) != null ? unescape(m.group(2)) : "null".equals(m.group(3)) ? null : m.group(3));
        }
        return map;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && s.charAt(++i) == 'u') {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else if (c == '\\') {
                c = s.charAt(i);
                b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put((String) keyValues[i], keyValues[i + 1]);
        return map;
    }

    private static String toJson(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        if (o instanceof Map || o instanceof Collection) {
            boolean isMap = o instanceof Map;
            StringJoiner j = new StringJoiner(",", isMap ? "{" : "[", isMap ? "}" : "]");
            for (Object e : isMap ? ((Map<?, ?>) o).entrySet() : (Collection<?>) o) {
                j.add(isMap ? toJson(((Map.Entry<?, ?>) e).getKey()) + ":" + toJson(((Map.Entry<?, ?>) e).getValue()) : toJson(e));
            }
            return j.toString();
        }
        StringBuilder b = new StringBuilder("\"");
        for (char c : o.toString().toCharArray()) {
            b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return b.append('"').toString();
    }
}
