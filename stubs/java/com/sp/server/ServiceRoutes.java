package com.sp.server;

import com.sp.sdk.logic.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in server routes of the customer-service area, state in memory: contact-us questions,
 * work orders per account (list, thread, read mark, commit with image files) and a page by which
 * support staff answer a work order. The stored images are served as GET pages under IMG_PATH.
 */
public final class ServiceRoutes {
    /** Page by which support staff answer a work order: GET STAFF_REPLY?work_id=N&content=TEXT. */
    public static final String STAFF_REPLY = "service/staff_reply";
    private static final String IMG_PATH = "service/img/";

    private static class Entry {
        String content;
        int isReply;
        List<String> images;
    }

    private static class Order {
        int id;
        String username;
        String question;
        String time;
        // "1" 待回复, "2" 已回复
        String status = "1";
        // "0" 回复未读, "1" 已读
        String rate = "1";
        final List<Entry> thread = new ArrayList<>();
    }

    private final SdkServer server;
    private final List<JSONObject> questions = new ArrayList<>();
    private final Map<Integer, Order> orders = new LinkedHashMap<>();
    private final Map<String, File> images = new HashMap<>();

    private ServiceRoutes(SdkServer server) {
        this.server = server;
    }

    static void register(SdkServer server) {
        ServiceRoutes s = new ServiceRoutes(server);
        server.route(Constant.OS_SDK_QUESTION, (fields, files) -> s.question(fields));
        server.route(Constant.KF_WORK_ORDER_LIST, (fields, files) -> s.list(fields));
        server.route(Constant.KF_WORK_ORDER_DETAIL, (fields, files) -> s.detail(fields));
        server.route(Constant.KF_WORK_ORDER_READ, (fields, files) -> s.read(fields));
        server.route(Constant.KF_WORK_ORDER_COMMIT, s::commit);
        server.page("/sdk/" + STAFF_REPLY, (path, query, type) -> s.staffReply(query, type));
        server.page("/sdk/" + IMG_PATH, (path, query, type) -> s.image(path, type));
    }

    /** Contact us: all fields needed; the same question from the same email is taken once. */
    private synchronized JSONObject question(JSONObject fields) throws Exception {
        for (String key : new String[]{"game_name", "character_name", "service", "email", "question"}) {
            if (fields.optString(key).trim().isEmpty()) {
                return answer(2, key + " is required");
            }
        }
        for (JSONObject q : questions) {
            if (q.getString("email").equals(fields.getString("email"))
                    && q.getString("question").equals(fields.getString("question"))) {
                return answer(3, "this question was already sent");
            }
        }
        questions.add(fields);
        return answer(0, "received").put("id", questions.size());
    }

    private synchronized JSONObject list(JSONObject fields) throws Exception {
        SdkServer.Account account = server.accountForSession(fields.optString("session_id"));
        if (account == null) {
            return answer(2, "not logged in");
        }
        JSONArray data = new JSONArray();
        for (Order order : orders.values()) {
            if (order.username.equals(account.username)) {
                data.put(new JSONObject().put("id", String.valueOf(order.id)).put("question", order.question)
                        .put("time", order.time).put("rate", order.rate).put("status", order.status));
            }
        }
        return answer(0, "ok").put("data", data);
    }

    private synchronized JSONObject detail(JSONObject fields) throws Exception {
        Order order = owned(fields);
        if (order == null) {
            return answer(2, "no such work order");
        }
        JSONArray data = new JSONArray();
        for (Entry entry : order.thread) {
            JSONArray urls = new JSONArray();
            for (String name : entry.images) {
                urls.put(server.getBaseUrl() + IMG_PATH + name);
            }
            data.put(new JSONObject().put("content", entry.content).put("is_reply", entry.isReply).put("img", urls));
        }
        return answer(0, "ok").put("data", data);
    }

    private synchronized JSONObject read(JSONObject fields) throws Exception {
        Order order = owned(fields);
        if (order == null) {
            return answer(2, "no such work order");
        }
        order.rate = "1";
        return answer(0, "ok");
    }

    /** work_id 0 opens a work order; another id adds a question to the account's own order. */
    private synchronized JSONObject commit(JSONObject fields, Map<String, File> files) throws Exception {
        SdkServer.Account account = server.accountForSession(fields.optString("session_id"));
        if (account == null) {
            return answer(2, "not logged in");
        }
        String question = fields.optString("question").trim();
        if (question.isEmpty() || fields.optString("email").trim().isEmpty()) {
            return answer(2, "question and email are required");
        }
        Order order;
        if (fields.optInt("work_id") == 0) {
            order = new Order();
            order.id = orders.size() + 1;
            order.username = account.username;
            order.question = question;
            order.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            orders.put(order.id, order);
        } else {
            order = owned(fields);
            if (order == null) {
                return answer(2, "no such work order");
            }
            order.status = "1";
        }
        order.thread.add(entry(question, 0, files));
        return answer(0, "ok").put("id", order.id);
    }

    private synchronized byte[] staffReply(Map<String, String> query, String[] type) throws Exception {
        Order order = orders.get(Integer.valueOf(query.getOrDefault("work_id", "0")));
        JSONObject answer;
        if (order == null || query.getOrDefault("content", "").isEmpty()) {
            answer = answer(2, "work_id of an order and content are required");
        } else {
            order.thread.add(entry(query.get("content"), 1, new HashMap<>()));
            order.status = "2";
            order.rate = "0";
            answer = answer(0, "ok");
        }
        type[0] = "application/json; charset=utf-8";
        return answer.toString().getBytes(StandardCharsets.UTF_8);
    }

    private synchronized byte[] image(String path, String[] type) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = images.get(name);
        if (file == null) {
            return null;
        }
        String guessed = URLConnection.guessContentTypeFromName(name);
        type[0] = guessed != null ? guessed : "application/octet-stream";
        return Files.readAllBytes(file.toPath());
    }

    /** The account's order named by work_id, or null. */
    private Order owned(JSONObject fields) {
        SdkServer.Account account = server.accountForSession(fields.optString("session_id"));
        Order order = orders.get(fields.optInt("work_id"));
        return account == null || order == null || !order.username.equals(account.username) ? null : order;
    }

    /** Keeps the received files (in field-name order: img0, img1, ...) under their temp names. */
    private Entry entry(String content, int isReply, Map<String, File> files) {
        Entry entry = new Entry();
        entry.content = content;
        entry.isReply = isReply;
        entry.images = new ArrayList<>();
        for (File file : new TreeMap<>(files).values()) {
            images.put(file.getName(), file);
            entry.images.add(file.getName());
        }
        return entry;
    }

    private static JSONObject answer(int status, String msg) throws Exception {
        return new JSONObject().put("status", status).put("msg", msg);
    }
}
