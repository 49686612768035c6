/*
 * Singleton that talks to the SDK server for the game. Every request goes through post, which
 * packs a ParamsGenerate into one data field and sends it to Constant.BASE_URL. A successful
 * verificationLogin stores username and session_id, and accountParams attaches them to role
 * reports, valid-user events and payment calls. reqPayOrder creates a server order, remembers its
 * id and shows PayWayPopwin; googlePay and thirdPay later read that stored id. googlePay buys
 * through Google Play Billing and has googlePayVerify confirm the purchase with the server before
 * consuming it. Where a reply is parsed, only status 0 counts as success.
 */
package com.sp.sdk.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sp.sdk.core.callback.LoginCallback;
import com.sp.sdk.core.callback.PayCallback;
import com.sp.sdk.entity.CPParams;
import com.sp.sdk.entity.ConfigParams;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.view.PayWayPopwin;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * SDK 主接口: 登录, 数据上报及其他请求
 */
public class MasterAPI {
    private static MasterAPI instance;
    // 游戏的 Activity, 由 SPGameController 的 onCreate 与生命周期方法设置, 用于请求和弹窗
    Activity mActivity;
    private ConfigParams mGameParams;
    private GameData mGameData;
    /**
     * Set only by a successful verificationLogin. accountParams passes both along as they are, so
     * they are null before the first login.
     */
    private String username;
    private String session_id;
    // 当前支付订单号 (服务器创建), Google 支付校验与网页支付使用
    private String mPayOrderId;
    /**
     * Replaced on each googlePay call; googlePayVerify consumes through whatever client is current
     * when the server answers.
     */
    private BillingClient mBillingClient;

    public static synchronized MasterAPI getInstance() {
        if (instance == null) {
            instance = new MasterAPI();
        }
        return instance;
    }

    public String getUsername() {
        return username;
    }

    public String getSession_id() {
        return session_id;
    }

    public GameData getGameData() {
        return mGameData;
    }

    // 游戏的 Activity, 给不经 MasterAPI 的请求 (客服工单提交) 用
    public Activity getActivity() {
        return mActivity;
    }

    public ConfigParams getGameParams() {
        return mGameParams;
    }

    /**
     * Package-private. SPGameController.onCreate sets it from the game config's game_id and
     * referer.
     */
    void setGameParams(ConfigParams gameParams) {
        mGameParams = gameParams;
    }

    // 第三方登录页返回的 data: SPGameController.onActivityResult 保存, 绑定页 (LinkAccpuntDialog) 读取
    private Intent mIntent;

    public Intent getIntent() {
        return mIntent;
    }

    public void setIntent(Intent intent) {
        mIntent = intent;
    }

    /**
     * 带当前账号 (username, session_id) 的请求参数
     */
    public ParamsGenerate accountParams() {
        // A new generator per request, so parameters never carry over between calls.
        ParamsGenerate gen = new ParamsGenerate(mActivity);
        gen.put("username", username);
        gen.put("session_id", session_id);
        return gen;
    }

    /**
     * 以 ParamsGenerate 的参数加密后 POST 到 SDK 服务器
     */
    public void post(ParamsGenerate gen, String uri, OKHttpCallback callback) {
        OkHttpParams params = new OkHttpParams();
        // The whole body is the single field data, which gen builds for this uri. The URL comes
        // from BASE_URL plus gen's prefix, so BASE_URL must already have been set by
        // SPGameController.onCreate.
        params.put("data", gen.getHttpParams(uri, ParamsGenerate.RequestType.POST));
        OkHttp.getInstance(mActivity).post(gen.getPrefixURL(Constant.BASE_URL), params, true, callback);
    }

    /**
     * 本机游客登录: 服务器 status 0 即成功, 回调 status 1; 否则回调 status 0 与服务器的 msg
     */
    public void verificationLogin(CPParams cpParams, final LoginCallback loginCallback) {
        // Built without accountParams, because no session exists before login.
        ParamsGenerate gen = new ParamsGenerate(mActivity);
        gen.put("login_type", cpParams.getLoginType());
        post(gen, Constant.USER_LOGIN, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object tag) {
                Log.d(Constant.TAG, Constant.USER_LOGIN + ": " + response);
                LoginResult result = new LoginResult();
                try {
                    JSONObject ob = new JSONObject(response);
                    // A missing status reads as -1, so only an explicit 0 succeeds. If username or
                    // session_id is absent, getString throws, status is never set to 1, and the
                    // catch reports the exception text instead of the server's msg.
                    if (ob.optInt("status", -1) == 0) {
                        username = ob.getString("username");
                        session_id = ob.getString("session_id");
                        result.setStatus(1);
                        result.setUsername(username);
                        result.setSession_id(session_id);
                        result.setToken(ob.getString("token"));
                        result.setTimestamp(ob.getLong("timestamp"));
                        result.setRegister(ob.optBoolean("register"));
                        // 客服: 查一次有无已回复未读的工单
                        new MainModel().checkNotReadMsg(mActivity);
                    }
                    // optString gives an empty string when msg is absent.
                    result.setMsg(ob.optString("msg"));
                } catch (JSONException e) {
                    result.setMsg(e.getMessage());
                }
                // The raw reply is attached whether or not it parsed.
                result.setResultStr(response);
                loginCallback.onResult(result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(Constant.TAG, Constant.USER_LOGIN + " failed: " + e);
                LoginResult result = new LoginResult();
                // A network failure leaves status unset and carries only the exception text.
                result.setMsg(e.toString());
                loginCallback.onResult(result);
            }
        });
    }

    /**
     * 保存并上报角色数据, type: 1 创建角色, 2 进入游戏, 3 升级, 4 退出
     */
    public void setGameData(GameData data, int type) {
        // Saved before reporting, so getGameData returns this role even if the request fails.
        mGameData = data;
        ParamsGenerate gen = accountParams();
        gen.put("type", type);
        gen.put("server_id", data.getServerid());
        gen.put("server_name", data.getServerName());
        gen.put("role_id", data.getRoleId());
        gen.put("role_name", data.getRoleName());
        gen.put("level", data.getLevel());
        gen.put("game_money", data.getGamemoney());
        gen.put("role_type", data.getRoleType());
        gen.put("vip", data.getVip());
        gen.put("role_ctime", data.getRoleCTime());
        gen.put("role_change_time", data.getRolechangeTime());
        // The reply is only logged; the game gets no result.
        post(gen, Constant.GAME_DATA, logCallback(Constant.GAME_DATA));
    }

    /**
     * 上报有效用户事件, type: 1 完成新手引导, 5 在线 30 分钟
     */
    public void validUser(String serverId, int type) {
        ParamsGenerate gen = accountParams();
        gen.put("server_id", serverId);
        gen.put("type", type);
        post(gen, Constant.VALID_USER, logCallback(Constant.VALID_USER));
    }

    /**
     * 只记录服务器应答的回调
     */
    private static OKHttpCallback logCallback(final String uri) {
        return new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object tag) {
                Log.d(Constant.TAG, uri + ": " + response);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(Constant.TAG, uri + " failed: " + e.getMessage());
            }
        };
    }

    /***************** 支付 *******************/

    public interface osPaySysCallback {
        /**
         * Receives the raw pay-way reply, or the error message as text if the request failed.
         */
        void onResult(String result);
    }

    /**
     * 在服务器创建订单 (cpOrderId: 游戏订单号),
     * 服务器按商品名补全商品 id 与价格; 成功后在游戏窗口底部弹出支付方式, 失败回调 status 0
     */
    public void reqPayOrder(final String cpOrderId, String roleName, final String productName, String productDes, final PayCallback payCallback) {
        ParamsGenerate gen = accountParams();
        gen.put("cp_order_id", cpOrderId);
        gen.put("role_name", roleName);
        gen.put("product_name", productName);
        gen.put("product_des", productDes);
        post(gen, Constant.PAY_ORDER, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object tag) {
                try {
                    JSONObject ob = new JSONObject(response);
                    // Any status other than 0, including a missing one, ends here. The game gets a
                    // status-0 PayOrder filled from the reply, so the server's msg reaches it.
                    if (ob.optInt("status", -1) != 0) {
                        payCallback.onResult(payOrder(0, ob));
                        return;
                    }
                    // Kept on the singleton for googlePay and thirdPay, which read whichever order
                    // was created last.
                    mPayOrderId = ob.getString("order_id");
                    // The amount and product id come from the server reply, not from the game. The
                    // popup is anchored to the Activity's root view.
                    new PayWayPopwin(mActivity, 0, ob.getString("amount"), cpOrderId, ob.getString("product_id"), productName, payCallback)
                            .openPopWindow(mActivity.getWindow().getDecorView());
                } catch (JSONException e) {
                    payCallback.onResult(payFail(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Exception e) {
                payCallback.onResult(payFail(e.getMessage()));
            }
        });
    }

    /**
     * 向服务器查询可用的支付方式, 应答原样交给回调 (主线程)
     */
    public void osPaySys(String price, final osPaySysCallback callback) {
        ParamsGenerate gen = accountParams();
        gen.put("price", price);
        post(gen, Constant.PAY_WAY, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object tag) {
                Log.d(Constant.TAG, Constant.PAY_WAY + ": " + response);
                callback.onResult(response);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(Constant.TAG, Constant.PAY_WAY + " failed: " + e.getMessage());
                // String.valueOf keeps the argument non-null: a null message arrives as the text
                // null.
                callback.onResult(String.valueOf(e.getMessage()));
            }
        });
    }

    /**
     * Google Play 支付: 连接, 查询商品, 购买; 购买成功后经服务器校验并消耗, 回调 status 1, 否则 status 0
     */
    public void googlePay(String price, String extend_info, final String productId, String productName, final PayCallback payCallback) {
        // Captured now, so a reqPayOrder issued during the purchase cannot change which order this
        // purchase is checked against.
        final String orderId = mPayOrderId;
        // The Billing library rejects a client built without enablePendingPurchases. Every
        // purchase update, including a cancel, arrives at this listener.
        mBillingClient = BillingClient.newBuilder(mActivity).enablePendingPurchases().setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
                // Each returned purchase is checked separately, so payCallback can run once per
                // purchase. Any non-OK code, such as a user cancel, becomes a failure carrying
                // Google's debug message.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        googlePayVerify(orderId, productId, purchase, payCallback);
                    }
                } else {
                    payCallback.onResult(payFail(result.getDebugMessage()));
                }
            }
        }).build();
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A failed connection reports failure and stops before any product query.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    payCallback.onResult(payFail(result.getDebugMessage()));
                    return;
                }
                // Queries only this one product id, as a one-time in-app product.
                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(productId))
                        .setType(BillingClient.SkuType.INAPP).build();
                mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> list) {
                        // An OK reply with no details means Play does not know the id, and that is
                        // reported as a failure too.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                            payCallback.onResult(payFail(result.getDebugMessage()));
                            return;
                        }
                        // The purchase outcome arrives later at onPurchasesUpdated, not here.
                        mBillingClient.launchBillingFlow(mActivity, BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * 服务器校验 Google 购买并标记订单已付, 通过后消耗该购买
     */
    private void googlePayVerify(String orderId, String productId, final Purchase purchase, final PayCallback payCallback) {
        ParamsGenerate gen = accountParams();
        // Sends the server's order id together with Google's order id and purchase token, so the
        // server can match the purchase to the order.
        gen.put("order_id", orderId);
        gen.put("product_id", productId);
        gen.put("google_order_id", purchase.getOrderId());
        gen.put("purchase_token", purchase.getPurchaseToken());
        post(gen, Constant.GOOGLE_PAY_VERIFY, new OKHttpCallback() {
            @Override
            public void onSuccess(String response, Object tag) {
                try {
                    JSONObject ob = new JSONObject(response);
                    if (ob.optInt("status", -1) != 0) {
                        payCallback.onResult(payOrder(0, ob));
                        return;
                    }
                    // Consumed only after the server accepts it; consuming lets the same in-app
                    // product be bought again.
                    mBillingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                            new ConsumeResponseListener() {
                                @Override
                                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                    Log.d(Constant.TAG, "consume " + purchaseToken + ": " + result.getResponseCode());
                                }
                            });
                    // Success is reported right away; the consume result is only logged, not
                    // awaited.
                    payCallback.onResult(payOrder(1, ob));
                } catch (JSONException e) {
                    payCallback.onResult(payFail(e.getMessage()));
                }
            }

            @Override
            public void onFailure(Exception e) {
                payCallback.onResult(payFail(e.getMessage()));
            }
        });
    }

    /**
     * 网页支付: 以浏览器打开服务器上当前订单的支付页
     */
    public void thirdPay(String price, String productName, String extend_info) {
        // The order id is appended as it is. Before any reqPayOrder it is null, and the URL ends
        // with order_id=null.
        Uri uri = Uri.parse(Constant.BASE_URL + Constant.THIRD_PAY + "?order_id=" + mPayOrderId);
        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 由服务器应答生成支付结果
     */
    private static PayOrder payOrder(int status, JSONObject ob) {
        // Absent fields become empty strings, and an absent amount becomes 0.
        PayOrder order = new PayOrder();
        order.setStatus(status);
        order.setOrder_id(ob.optString("order_id"));
        order.setCp_order_id(ob.optString("cp_order_id"));
        order.setProduct_id(ob.optString("product_id"));
        order.setProduct_name(ob.optString("product_name"));
        order.setAmount(ob.optDouble("amount", 0));
        order.setCurrency(ob.optString("currency"));
        order.setMsg(ob.optString("msg"));
        return order;
    }

    private static PayOrder payFail(String msg) {
        // Only status and message are set; the order fields stay unset.
        PayOrder order = new PayOrder();
        order.setStatus(0);
        order.setMsg(msg);
        return order;
    }
}
