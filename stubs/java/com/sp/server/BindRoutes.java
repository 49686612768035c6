package com.sp.server;

import com.sp.sdk.logic.Constant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in server routes of account linking: the session's bind list, binding a Facebook, Google or
 * LINE token to the session's account (a token bound to another account is refused), unbinding
 * (Twitter too).
 */
final class BindRoutes {
    static void register(final SdkServer server) {
        // 已绑定的第三方账号: "provider:token" -> 账号
        final Map<String, SdkServer.Account> owners = new HashMap<>();

        server.route(Constant.OTHER_OPEN_AUTH_BIND_LIST, (fields, files) -> {
            SdkServer.Account account = server.accountForSession(fields.optString("session_id"));
            if (account == null) {
                return answer(2, "not logged in");
            }
            synchronized (owners) {
                return answer(0, "ok").put("bind_list", new JSONArray(account.binds));
            }
        });

        bind(server, owners, Constant.OTHER_OPEN_BIND_FACEBOOK_URL, "facebook", "Facebook", "access_token");
        bind(server, owners, Constant.OTHER_OPEN_BIND_GOOGLE_URL, "google", "Google", "id_token");
        bind(server, owners, Constant.OTHER_OPEN_BIND_LINE_URL, "line", "LINE", "access_token");
        unbind(server, owners, Constant.OTHER_OPEN_UNBIND_FACEBOOK_URL, "facebook", "Facebook");
        unbind(server, owners, Constant.OTHER_OPEN_UNBIND_GOOGLE_URL, "google", "Google");
        unbind(server, owners, Constant.OTHER_OPEN_UNBIND_LINE_URL, "line", "LINE");
        unbind(server, owners, Constant.OTHER_OPEN_UNBIND_TWITTER_URL, "twitter", "Twitter");
    }

    private static void bind(final SdkServer server, final Map<String, SdkServer.Account> owners, String uri,
                             final String provider, final String name, final String tokenField) {
        server.route(uri, (fields, files) -> {
            SdkServer.Account account = server.accountForSession(fields.optString("session_id"));
            String token = fields.optString(tokenField);
            if (account == null) {
                return answer(2, "not logged in");
            }
            if (token.isEmpty()) {
                return answer(3, "no " + name + " token");
            }
            synchronized (owners) {
                SdkServer.Account owner = owners.get(provider + ":" + token);
                if (owner != null && owner != account) {
                    return answer(4, "This " + name + " account is linked to another account");
                }
                // 换绑: 先释放本账号原来绑定的同类第三方账号
                release(owners, account, provider);
                owners.put(provider + ":" + token, account);
                account.binds.add(provider);
            }
            return answer(0, name + " account linked");
        });
    }

    private static void unbind(final SdkServer server, final Map<String, SdkServer.Account> owners, String uri,
                               final String provider, final String name) {
        server.route(uri, (fields, files) -> {
            SdkServer.Account account = server.accountForSession(fields.optString("session_id"));
            if (account == null) {
                return answer(2, "not logged in");
            }
            synchronized (owners) {
                if (!account.binds.contains(provider)) {
                    return answer(5, "No " + name + " account is linked");
                }
                release(owners, account, provider);
            }
            return answer(0, name + " account unlinked");
        });
    }

    private static void release(Map<String, SdkServer.Account> owners, SdkServer.Account account, String provider) {
        owners.entrySet().removeIf(e -> e.getValue() == account && e.getKey().startsWith(provider + ":"));
        account.binds.remove(provider);
    }

    private static JSONObject answer(int status, String msg) throws Exception {
        JSONObject answer = new JSONObject();
        answer.put("status", status);
        answer.put("msg", msg);
        return answer;
    }
}
