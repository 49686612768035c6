package com.sp.server;

import com.sp.sdk.logic.Constant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server routes of the pay area: orders (per session) for the products of the game's
 * catalogue, the pay ways offered, the check of a Google Play purchase, and the web pay page of an
 * order (GET /sdk/pay/h5?order_id=...). Each server has its own state: PayRoutes.of(server).
 */
public final class PayRoutes {
    private static final Map<SdkServer, PayRoutes> all = new WeakHashMap<>();
    // 订单应答中的字段
    private static final String[] ORDER_FIELDS = {"order_id", "cp_order_id", "product_id", "product_name", "amount", "currency"};

    /** The pay ways that pay_way answers; "h5" (web pay) is offered unless a test removes it. */
    public final List<String> payWays = new CopyOnWriteArrayList<>(Arrays.asList("google", "h5"));
    // 商品目录: 商品名 -> product_id, product_name, amount, currency
    private final Map<String, JSONObject> products = new HashMap<>();
    // 订单: order_id -> 订单字段, 另有 session_id, paid
    private final Map<String, JSONObject> orders = new HashMap<>();
    // 已用过的 Google 购买凭证
    private final Set<String> purchaseTokens = new HashSet<>();

    static void register(final SdkServer server) {
        final PayRoutes pay = new PayRoutes();
        synchronized (all) {
            all.put(server, pay);
        }
        server.route(Constant.PAY_ORDER, (fields, files) -> pay.order(server, fields));
        server.route(Constant.PAY_WAY, (fields, files) -> answer(0, "ok").put("pay_way", new JSONArray(pay.payWays)));
        server.route(Constant.GOOGLE_PAY_VERIFY, (fields, files) -> pay.googleVerify(fields));
        server.page("/sdk/" + Constant.THIRD_PAY, (path, query, type) -> pay.page(query.get("order_id")));
    }

    /** The pay state of this server. */
    public static PayRoutes of(SdkServer server) {
        synchronized (all) {
            return all.get(server);
        }
    }

    /** Adds a product to the catalogue, priced in USD. */
    public synchronized void addProduct(String productId, String productName, double price) throws JSONException {
        products.put(productName, new JSONObject().put("product_id", productId).put("product_name", productName)
                .put("amount", price).put("currency", "USD"));
    }

    /** A new order of a logged-in player for a product of the catalogue, named by product_name. */
    private synchronized JSONObject order(SdkServer server, JSONObject fields) throws JSONException {
        String sessionId = fields.optString("session_id");
        JSONObject product = products.get(fields.optString("product_name"));
        if (server.accountForSession(sessionId) == null) {
            return answer(2, "not logged in");
        }
        if (product == null) {
            return answer(1, "unknown product " + fields.optString("product_name"));
        }
        JSONObject order = new JSONObject(product.toString());
        String orderId = "SP" + (100000 + orders.size() + 1);
        order.put("order_id", orderId);
        order.put("cp_order_id", fields.optString("cp_order_id"));
        order.put("role_name", fields.optString("role_name"));
        order.put("session_id", sessionId);
        order.put("paid", false);
        orders.put(orderId, order);
        return orderAnswer(order, "order created");
    }

    /** Marks the order paid when it is the session's, the product matches and the token is new. */
    private synchronized JSONObject googleVerify(JSONObject fields) throws JSONException {
        JSONObject order = orders.get(fields.optString("order_id"));
        String token = fields.optString("purchase_token");
        if (order == null || !order.getString("session_id").equals(fields.optString("session_id"))) {
            return answer(1, "unknown order " + fields.optString("order_id"));
        }
        if (!order.getString("product_id").equals(fields.optString("product_id"))) {
            return answer(1, "the purchase is not the product of the order");
        }
        if (order.getBoolean("paid")) {
            return answer(1, "order already paid");
        }
        if (token.isEmpty() || !purchaseTokens.add(token)) {
            return answer(1, "invalid purchase token");
        }
        order.put("paid", true);
        order.put("google_order_id", fields.optString("google_order_id"));
        return orderAnswer(order, "paid");
    }

    /** The web pay page of an order, or null (404) for an unknown one. */
    private synchronized byte[] page(String orderId) throws JSONException {
        JSONObject order = orders.get(orderId);
        if (order == null) {
            return null;
        }
        String html = "<html><body><h1>" + order.getString("product_name") + "</h1>"
                + "<p>Order " + orderId + " (game order " + order.getString("cp_order_id") + ")</p>"
                + "<p>" + order.get("amount") + " " + order.getString("currency") + "</p>"
                + "<p>" + (order.getBoolean("paid") ? "Paid" : "Unpaid") + "</p></body></html>";
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject orderAnswer(JSONObject order, String msg) throws JSONException {
        return new JSONObject(order, ORDER_FIELDS).put("status", 0).put("msg", msg);
    }

    private static JSONObject answer(int status, String msg) throws JSONException {
        return new JSONObject().put("status", status).put("msg", msg);
    }
}
