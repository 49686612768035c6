package com.sp.server;

import com.sp.sdk.logic.Constant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in server routes of the account area: guest login by device, game data and valid-user
 * reports (kept per session).
 */
final class AccountRoutes {
    static void register(final SdkServer server) {
        // 上报按 session 保存: session_id -> 上报的字段
        final Map<String, List<JSONObject>> reports = new HashMap<>();

        server.route(Constant.USER_LOGIN, (fields, files) -> {
            SdkServer.Account account = server.accountForDevice(fields.getString("device_imei"));
            JSONObject answer = new JSONObject();
            answer.put("status", 0);
            answer.put("msg", account.registered ? "registered" : "welcome back");
            answer.put("username", account.username);
            answer.put("token", account.token);
            answer.put("session_id", account.sessionId);
            answer.put("timestamp", System.currentTimeMillis() / 1000);
            answer.put("register", account.registered);
            return answer;
        });

        SdkServer.Route report = (fields, files) -> {
            JSONObject answer = new JSONObject();
            String sessionId = fields.optString("session_id");
            if (server.accountForSession(sessionId) == null) {
                answer.put("status", 2);
                answer.put("msg", "not logged in");
                return answer;
            }
            synchronized (reports) {
                List<JSONObject> list = reports.get(sessionId);
                if (list == null) {
                    list = new ArrayList<>();
                    reports.put(sessionId, list);
                }
                list.add(fields);
                answer.put("reports", list.size());
            }
            answer.put("status", 0);
            answer.put("msg", "ok");
            return answer;
        };
        server.route(Constant.GAME_DATA, report);
        server.route(Constant.VALID_USER, report);
    }
}
