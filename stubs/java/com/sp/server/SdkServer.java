package com.sp.server;

import android.util.Log;

import com.sp.sdk.entity.ParamsGenerate;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the SDK's server, run in-process on 127.0.0.1 (by the tests) or alone through main().
 *
 * API requests: POST to getBaseUrl() + "1" + iv (16 chars), form field "data" (urlencoded or
 * multipart/form-data; multipart file parts are saved to temp files and handed to the route by
 * field name). "data" is Base64 of AES/CBC/PKCS5Padding (key ParamsGenerate.ENCRYPT_KEY, the iv from
 * the URL) over JSON {"uri": ROUTE, "_POST" or "_GET": {fields}}. A request whose game_id field is
 * not this server's game is refused with status 1; an unknown uri answers status 404; otherwise the
 * answer is the JSON of the route registered for the uri (flat: "status" 0 = done, "msg", fields).
 *
 * Plain GET pages: page(prefix, page) serves every GET whose URL path starts with prefix
 * (the full path, e.g. "/sdk/pay/page"); the page fills contentType[0] (default text/html) and
 * returns the body, or null for 404.
 *
 * Every request is printed to System.out and logged (android Log, tag "SdkServer") as uri + fields,
 * and kept for received(uri).
 */
public class SdkServer {

    public interface Route {
        JSONObject handle(JSONObject fields, Map<String, File> files) throws Exception;
    }

    public interface Page {
        byte[] serve(String path, Map<String, String> query, String[] contentType) throws Exception;
    }

    /** A player's account on this server, one per device. */
    public static class Account {
        public String username, token, sessionId;
        /** true only in the answer of the call that created the account; later calls set it false. */
        public boolean registered;
        public final List<String> binds = new ArrayList<>();
    }

    private static final String TAG = "SdkServer";
    private static final String API_PREFIX = "/sdk/1";

    private final String gameId;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Page> pages = new LinkedHashMap<>();
    private final Map<String, Account> accountsByDevice = new HashMap<>();
    private final Map<String, Account> accountsBySession = new HashMap<>();
    private final List<String> receivedUris = new ArrayList<>();
    private final List<JSONObject> receivedFields = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;

    public SdkServer(String gameId) {
        this.gameId = gameId;
        AccountRoutes.register(this);
        PayRoutes.register(this);
        BindRoutes.register(this);
        ServiceRoutes.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18089;
        SdkServer server = new SdkServer("1001");
        server.start(port);
        System.out.println("SdkServer listening on " + server.getBaseUrl());
    }

    /** Starts listening on 127.0.0.1 (port 0 = a free port); returns the port. */
    public int start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        executor = Executors.newCachedThreadPool();
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/sdk/";
    }

    public synchronized void route(String uri, Route route) {
        routes.put(uri, route);
    }

    public synchronized void page(String pathPrefix, Page page) {
        pages.put(pathPrefix, page);
    }

    /** The account of this device, created on the first call (then registered is true). */
    public synchronized Account accountForDevice(String deviceImei) {
        Account account = accountsByDevice.get(deviceImei);
        if (account != null) {
            account.registered = false;
            return account;
        }
        account = new Account();
        account.username = "sp" + (100000 + accountsByDevice.size() + 1);
        account.token = UUID.randomUUID().toString().replace("-", "");
        account.sessionId = UUID.randomUUID().toString().replace("-", "");
        account.registered = true;
        accountsByDevice.put(deviceImei, account);
        accountsBySession.put(account.sessionId, account);
        return account;
    }

    /** The account that holds this session id, or null. */
    public synchronized Account accountForSession(String sessionId) {
        return accountsBySession.get(sessionId);
    }

    /** The decrypted fields of each request to this uri, in order. */
    public synchronized List<JSONObject> received(String uri) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < receivedUris.size(); i++) {
            if (receivedUris.get(i).equals(uri)) {
                list.add(receivedFields.get(i));
            }
        }
        return list;
    }

    private void exchange(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String contentType = "application/json; charset=utf-8";
        int code = 200;
        try {
            if ("POST".equals(ex.getRequestMethod()) && path.startsWith(API_PREFIX)) {
                body = api(path.substring(API_PREFIX.length()), ex).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                String[] type = {"text/html; charset=utf-8"};
                body = servePage(path, parseQuery(ex.getRequestURI().getRawQuery()), type);
                contentType = type[0];
                if (body == null) {
                    code = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] servePage(String path, Map<String, String> query, String[] type) throws Exception {
        Page page = null;
        synchronized (this) {
            for (Map.Entry<String, Page> entry : pages.entrySet()) {
                if (path.startsWith(entry.getKey())) {
                    page = entry.getValue();
                    break;
                }
            }
        }
        return page == null ? null : page.serve(path, query, type);
    }

    private JSONObject api(String iv, HttpExchange ex) throws Exception {
        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, File> files = new HashMap<>();
        String data;
        if (type != null && type.startsWith("multipart/form-data")) {
            data = parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9), files);
        } else {
            data = parseQuery(new String(raw, StandardCharsets.UTF_8)).get("data");
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE,
                new SecretKeySpec(ParamsGenerate.ENCRYPT_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        JSONObject request = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(data)), StandardCharsets.UTF_8));
        String uri = request.getString("uri");
        JSONObject fields = request.has("_POST") ? request.getJSONObject("_POST") : request.getJSONObject("_GET");
        Route route;
        synchronized (this) {
            receivedUris.add(uri);
            receivedFields.add(fields);
            route = routes.get(uri);
        }
        System.out.println(TAG + " " + uri + " " + fields + (files.isEmpty() ? "" : " files " + files.keySet()));
        try {
            Log.i(TAG, uri + " " + fields + (files.isEmpty() ? "" : " files " + files.keySet()));
        } catch (Throwable e) {
            // 在 Robolectric 之外 (main) android.util.Log 不可用
        }
        JSONObject answer = new JSONObject();
        if (!gameId.equals(fields.optString("game_id"))) {
            answer.put("status", 1);
            answer.put("msg", "game_id " + fields.optString("game_id") + " is not served here");
        } else if (route == null) {
            answer.put("status", 404);
            answer.put("msg", "unknown uri " + uri);
        } else {
            answer = route.handle(fields, files);
        }
        return answer;
    }

    /** Returns the "data" field; file parts go to temp files in files. */
    private static String parseMultipart(byte[] raw, String boundary, Map<String, File> files) throws IOException {
        // ISO-8859-1 keeps every byte as one char
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        String data = null;
        for (String part : all.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, part.length() - 2); // 去掉结尾的 \r\n
            String name = headerParam(headers, "name");
            String filename = headerParam(headers, "filename");
            if (filename != null) {
                File file = File.createTempFile("sdkserver", "-" + filename);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(content.getBytes(StandardCharsets.ISO_8859_1));
                }
                files.put(name, file);
            } else if ("data".equals(name)) {
                data = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        return data;
    }

    private static String headerParam(String headers, String param) {
        String key = " " + param + "=\"";
        int start = headers.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
