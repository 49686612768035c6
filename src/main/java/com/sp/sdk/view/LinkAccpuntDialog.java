/*
 * A dialog that lets the current user link a Facebook, Google, Twitter or LINE account to their
 * session. processLogic prepares each provider's SDK client, and a button click starts that
 * provider's sign-in. Sign-in screens return through the host Activity. A "com.sp.loginpage"
 * broadcast then tells LinkPageReceiver a result is ready, and the receiver reads the result
 * Intent from MasterAPI.getInstance().getIntent(). For Facebook, Google and LINE, the token is
 * posted to the server with the session id. A status of 0 dismisses the dialog and broadcasts
 * "bind_success" with the provider name. The receiver is registered in onStart and removed in
 * onStop or on back.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.api.LineApiClient;
import com.linecorp.linesdk.api.LineApiClientBuilder;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkAccpuntDialog extends BaseDialog {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mBtnLinkFacebook;
    private TextView mBtnLinkGoogle;
    private TextView mBtnLinkTwitter;
    private TextView mBtnLinkLine;

    /**
     * Holds the receiver only while it is registered; null means unregistered, and the register
     * and unregister helpers rely on that.
     */
    private LinkPageReceiver mLinkPageReceiver;
    /**
     * Kept as an Activity, not a plain Context, because the sign-in flows need
     * startActivityForResult and showTip needs runOnUiThread.
     */
    private Activity mContext;

    public LinkAccpuntDialog(Activity context) {
        super(context,true);
        this.mContext = context;
    }


    @Override
    protected void loadLayout() {
        setContentView("sp_link_account_dialog");
    }

    @Override
    protected void findViewById() {
        // View ids are looked up from string names through XResourceUtil rather than compile-time
        // R constants, so each name must match the layout.
        mIvBack = (ImageView)findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mTvTitle = (TextView)findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mBtnLinkFacebook = (TextView)findViewById(XResourceUtil.getId(mContext, "btn_link_facebook"));
        mBtnLinkGoogle = (TextView)findViewById(XResourceUtil.getId(mContext, "btn_link_google"));
        mBtnLinkTwitter = (TextView)findViewById(XResourceUtil.getId(mContext, "btn_link_twitter"));
        mBtnLinkLine = (TextView)findViewById(XResourceUtil.getId(mContext, "btn_link_line"));

    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(this);
        mBtnLinkFacebook.setOnClickListener(this);
        mBtnLinkGoogle.setOnClickListener(this);
        mBtnLinkTwitter.setOnClickListener(this);
        mBtnLinkLine.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        // Uses mTvTitle, so findViewById must have run before processLogic.
        mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext, "sp_txt_link_account")));

        // All SDK clients are set up here so they exist before any button click can use them.
        initFacebook();
        initGoogle();
        initLine();
        initTwitter();
    }

    private CallbackManager mCallbackManager; // 必须是全局变量,否则onActivityResult不会回调

    private void initFacebook() {
        // The LoginManager singleton delivers its result only when
        // mCallbackManager.onActivityResult is called, which happens in the receiver's
        // "facebook_login_result" branch.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.e("Facebook：", "login success");
                        // Only the token string is sent to the server; the application id and user
                        // id reads below have no effect.
                        String token = loginResult.getAccessToken().getToken();
                        loginResult.getAccessToken().getApplicationId();
                        loginResult.getAccessToken().getUserId();
                        facebookBinding(token);
                    }

                    @Override
                    public void onCancel() {
                        Log.e("Facebook：","cancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        Log.e("Facebook：", e.toString() + "");
                    }
                });
    }

    private void facebookLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A cached token counts as logged in only if it exists and has not expired; either failing
        // case opens the login screen.
        boolean isLogin = accessToken != null && !accessToken.isExpired();
        if (!isLogin) {
            // The result comes back through the Activity and the receiver, then through
            // mCallbackManager to onSuccess, which calls facebookBinding.
            LoginManager.getInstance().logInWithReadPermissions(mContext, Arrays.asList("public_profile"));
        }else {
            // A valid cached token skips the login UI and goes straight to binding.
            facebookBinding(accessToken.getToken());
        }
    }

    private GoogleSignInClient mGoogleClient;

    private void initGoogle() {
        // The web client id is needed for requestIdToken, because googleBinding sends an ID token
        // rather than an access token.
        String google_web_client_id = mContext.getString(XResourceUtil.getStringId(mContext, "server_web_client_id"));
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(google_web_client_id)
                .build();
        mGoogleClient = GoogleSignIn.getClient(mContext, gso);
    }

    private void googleLogin() {
        // A null account means nobody is signed in, so the sign-in screen is shown; otherwise the
        // cached account's token is reused.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(mContext);
        if (account == null) {
            Intent signInIntent = mGoogleClient.getSignInIntent();
            // Request code 6 reaches the host Activity's onActivityResult, and the receiver's
            // "google_login_result" branch finishes the flow.
            mContext.startActivityForResult(signInIntent, 6);
        } else {
            Log.e("Google Login", account.getId() +"-");
            String idToken = account.getIdToken();
            // If the cached account carries no ID token, the click does nothing.
            if(idToken != null){
                googleBinding(idToken);
            }
        }
    }

    private TwitterAuthClient mTwitterAuthClient;

    private void initTwitter() {
        String key = mContext.getString(XResourceUtil.getStringId(mContext, "twitter_consumer_key"));
        String secret = mContext.getString(XResourceUtil.getStringId(mContext, "twitter_consumer_secret"));
        TwitterConfig config = new TwitterConfig.Builder(mContext)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(key, secret))
                .debug(true)
                .build();
        // Twitter must be initialized before a TwitterAuthClient is created, which is why this
        // runs in processLogic and the client is built later in twitterLogin.
        Twitter.initialize(config);
    }

    //Twitter登录回调
    private Callback<TwitterSession> mTwitterCallback;

    private void twitterLogin() {
        // A new client is made on each click and kept in a field so the receiver can forward the
        // activity result to the same instance.
        mTwitterAuthClient = new TwitterAuthClient();
        mTwitterCallback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // On success the user name and numeric id are only logged.
                String userName = result.data.getUserName();
                String userId = result.data.getUserId()+"";

                Log.i("userName",userName);
                Log.i("userId",userId);
            }
            @Override
            public void failure(TwitterException e) {
                e.printStackTrace();
            }
        };
        mTwitterAuthClient.authorize(mContext, mTwitterCallback);
    }

    private LineApiClient mLineApiClient;

    private void initLine() {
        String channelId = mContext.getString(XResourceUtil.getStringId(mContext,"line_channel_id"));
        mLineApiClient = new LineApiClientBuilder(mContext, channelId).build();
    }

    private void lineLogin() {
        // The channel id is read again from resources, so it must match the one used in initLine.
        String channelId = mContext.getString(XResourceUtil.getStringId(mContext, "line_channel_id"));
        Intent loginIntent = LineLoginApi.getLoginIntent(mContext, channelId, new LineAuthenticationParams.Builder()
                .scopes(Arrays.asList(Scope.PROFILE))
                .build());
        // Request code 7 identifies the LINE result in the host Activity; the receiver's
        // "line_login_result" branch reads it.
        mContext.startActivityForResult(loginIntent,7);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name on every click. The back icon only dismisses; receiver cleanup
        // then happens in onStop.
        if (v.getId() == XResourceUtil.getId(getContext(), "iv_back")) {
            dismiss();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "btn_link_facebook")) {
            facebookLogin();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "btn_link_google")) {
            googleLogin();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "btn_link_twitter")) {
            twitterLogin();
        } else if (v.getId() == XResourceUtil.getId(getContext(), "btn_link_line")) {
            lineLogin();
        }
    }


    //Line binding
    public void lineBinding(String line_token) {
        // Builds the request in three steps. The provider token and current session id go into
        // ParamsGenerate. getHttpParams turns them and the LINE bind endpoint into one string.
        // That string is posted as the single "data" field to the URL prefixed from BASE_URL.
        ParamsGenerate paramsGenerate = new ParamsGenerate(mContext);
        paramsGenerate.put("access_token", line_token);

        // The session id ties the linked account to the user who is currently logged in.
        paramsGenerate.put("session_id", MasterAPI.getInstance().getSession_id());
        String lineBindData = paramsGenerate.getHttpParams(Constant.OTHER_OPEN_BIND_LINE_URL, ParamsGenerate.RequestType.POST);
        OkHttpParams lineBindParams = new OkHttpParams();
        lineBindParams.put("data", lineBindData);
        String bindUrl = paramsGenerate.getPrefixURL(Constant.BASE_URL);
        OkHttp.getInstance(mContext).post(bindUrl, lineBindParams, true, new OKHttpCallback(mContext.getString(XResourceUtil.getStringId(mContext, "sp_binding"))) {
            @Override
            public void onSuccess(String data, Object extra) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("status");
                    // Only status 0 counts as bound. The dialog closes first, then the other login
                    // pages are told which provider was linked.
                    if (code == 0) {
                        LinkAccpuntDialog.this.dismiss();
                        Intent broad = new Intent();
                        broad.setAction("com.sp.loginpage");
                        broad.putExtra("Native", "bind_success");
                        broad.putExtra("bind_status", "Line");
                        // setPackage limits delivery to receivers in this app's own package.
                        broad.setPackage(LinkAccpuntDialog.this.mContext.getPackageName());
                        LinkAccpuntDialog.this.mContext.sendBroadcast(broad);
                    }
                    // Runs for success and failure alike, so the server's "msg" is always shown,
                    // with an error code suffix when status is not 0.
                    LinkAccpuntDialog.this.showTip(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON shows the parser's message instead.
                    LinkAccpuntDialog.this.showTip(e.getMessage());
                }
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                LinkAccpuntDialog.this.showTip(e.getMessage());
            }
        });

    }

    //Google binding
    public void googleBinding(String token) {
        // Same flow as lineBinding, but sends the Google ID token under "id_token" to the Google
        // bind endpoint.
        ParamsGenerate paramsGenerate = new ParamsGenerate(mContext);
        paramsGenerate.put("id_token", token);
        paramsGenerate.put("session_id", MasterAPI.getInstance().getSession_id());
        String googleBindData = paramsGenerate.getHttpParams(Constant.OTHER_OPEN_BIND_GOOGLE_URL, ParamsGenerate.RequestType.POST);
        OkHttpParams googleBindParams = new OkHttpParams();
        googleBindParams.put("data", googleBindData);
        String bindUrl = paramsGenerate.getPrefixURL(Constant.BASE_URL);
        OkHttp.getInstance(mContext).post(bindUrl, googleBindParams, true, new OKHttpCallback(mContext.getString(XResourceUtil.getStringId(mContext, "sp_binding"))) {
            @Override
            public void onSuccess(String data, Object extra) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("status");
                    // Status 0 closes the dialog and broadcasts "bind_success" with "Google" as
                    // the provider.
                    if (code == 0) {
                        LinkAccpuntDialog.this.dismiss();
                        Intent broad = new Intent();
                        broad.setAction("com.sp.loginpage");
                        broad.putExtra("Native", "bind_success");
                        broad.putExtra("bind_status", "Google");
                        broad.setPackage(LinkAccpuntDialog.this.mContext.getPackageName());
                        LinkAccpuntDialog.this.mContext.sendBroadcast(broad);
                    }
                    LinkAccpuntDialog.this.showTip(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LinkAccpuntDialog.this.showTip(e.getMessage());
                }
            }
            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                LinkAccpuntDialog.this.showTip(e.getMessage());
            }
        });
    }

    //Facebook binding
    public void facebookBinding(String token) {
        // Same flow as lineBinding, sending the Facebook access token under "access_token" to the
        // Facebook bind endpoint.
        ParamsGenerate paramsGenerate = new ParamsGenerate(mContext);
        paramsGenerate.put("access_token", token);
        paramsGenerate.put("session_id", MasterAPI.getInstance().getSession_id());
        String facebookBindData = paramsGenerate.getHttpParams(Constant.OTHER_OPEN_BIND_FACEBOOK_URL, ParamsGenerate.RequestType.POST);
        OkHttpParams faceBookBindParams = new OkHttpParams();
        faceBookBindParams.put("data", facebookBindData);
        String bindUrl = paramsGenerate.getPrefixURL(Constant.BASE_URL);
        OkHttp.getInstance(mContext).post(bindUrl, faceBookBindParams, true, new OKHttpCallback(mContext.getString(XResourceUtil.getStringId(mContext, "sp_binding"))) {
            @Override
            public void onSuccess(String data, Object extra) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.optInt("status");
                    // Status 0 closes the dialog and broadcasts "bind_success" with "Facebook" as
                    // the provider.
                    if (code == 0) {
                        LinkAccpuntDialog.this.dismiss();
                        Intent broad = new Intent();
                        broad.setAction("com.sp.loginpage");
                        broad.putExtra("Native", "bind_success");
                        broad.putExtra("bind_status", "Facebook");
                        broad.setPackage(LinkAccpuntDialog.this.mContext.getPackageName());
                        LinkAccpuntDialog.this.mContext.sendBroadcast(broad);
                    }
                    LinkAccpuntDialog.this.showTip(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    LinkAccpuntDialog.this.showTip(e.getMessage());
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                LinkAccpuntDialog.this.showTip(e.getMessage());
            }
        });
    }




    private void showTip(String message) {
        // The -1 default stays for any text that is not a JSON object, so plain error text always
        // gets an error code suffix.
        int code = -1;
        // For example, {"status":0,"msg":"ok"} becomes "ok". If the JSON has no status field,
        // optInt returns 0 and no suffix is added.
        if (message.startsWith("{")) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                message = jsonObject.optString("msg");
                code = jsonObject.optInt("status");
            } catch (JSONException e) {
                // Malformed JSON that starts with "{" is replaced by the generic failure text, and
                // code stays -1.
                message = mContext.getString(XResourceUtil.getStringId(mContext, "sp_operation_fail"));
            }
        }
        // For example, {"status":3,"msg":"x"} becomes "x[" + error-code label + ": 3]".
        if (code != 0) {
            message = message + "[" + mContext.getString(XResourceUtil.getStringId(mContext, "sp_error_code")) + ": " + code + "]";
        }
        final String finalMessage = message;
        // The toast is posted to the UI thread, so showTip can be called from a network callback
        // on any thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.toastLong(mContext, finalMessage);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unregisters here as well, since back may not reach onStop before the Activity is torn
        // down; the null check in the helper prevents a second unregister.
        unregisterLinkPageReceiver();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers each time the dialog starts, so sign-in results are heard only while the
        // dialog is showing.
        registerLinkPageReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing the dialog, including after a successful bind, runs onStop and removes the
        // receiver.
        unregisterLinkPageReceiver();
    }

    // 注册接收者
    private void registerLinkPageReceiver() {
        // The null check stops a second registration of the same receiver if onStart runs again.
        if (mLinkPageReceiver == null) {
            mLinkPageReceiver = new LinkPageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sp.loginpage");
            // From API 33 a runtime-registered receiver must declare whether it is exported;
            // RECEIVER_NOT_EXPORTED accepts broadcasts only from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mLinkPageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mLinkPageReceiver, filter);
            }
        }
    }
    // 取消注册接收者
    private void unregisterLinkPageReceiver() {
        // Clearing the field makes later calls no-ops, because unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        if (mLinkPageReceiver != null) {
            mContext.unregisterReceiver(mLinkPageReceiver);
            mLinkPageReceiver = null;
        }
    }


    /**
     * The broadcast's "Native" extra selects the case. For login results the broadcast is only a
     * signal; the sign-in result Intent is fetched from MasterAPI.
     */
    public class LinkPageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared again because onReceive can run for any Intent delivered to
            // this receiver.
            if (intent != null && intent.getAction().equals("com.sp.loginpage")) {
                //快速注册
                String backType = intent.getStringExtra("Native");
                if ("quick_register".equals(backType)) {

                } else if ("line_verify_result".equals(backType)) {
                    String data = intent.getStringExtra("login_result");

                } else if ("google_verify_result".equals(backType)) {
                    String data = intent.getStringExtra("login_result");

                } else if ("facebook_verify_result".equals(backType)) {
                    String data = intent.getStringExtra("login_result");

                } else if ("error_tip".equals(backType)) {
                    // Shows the "msg" extra as a long toast.
                    ToastUtils.toastLong(mContext, intent.getStringExtra("msg"));
                }else if ("line_login_result".equals(backType)){
                    // The LINE result is read from the Intent stored in MasterAPI, not from this
                    // broadcast.
                    LineLoginResult loginResult = LineLoginApi.getLoginResultFromIntent(MasterAPI.getInstance().getIntent());

                    // SUCCESS binds with the LINE access token; cancel and every other code are
                    // only logged.
                    switch (loginResult.getResponseCode()) {
                        case SUCCESS:
                            String line_token = loginResult.getLineCredential().getAccessToken().getTokenString();
                            lineBinding(line_token);
                            break;
                        case CANCEL:
                            Log.e("ERROR", "LINE Login Canceled by user.");
                            break;
                        default:
                            Log.e("ERROR", loginResult.getErrorData().toString());
                    }
                }else if ("google_login_result".equals(backType)){
                    // getResult(ApiException.class) throws when sign-in failed; that case is
                    // logged with its status code, and no binding is attempted.
                    Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(MasterAPI.getInstance().getIntent());
                    try {
                        GoogleSignInAccount account = task.getResult(ApiException.class);
                        Log.e("Google Login", account.getId() +"-");
                        String idToken = account.getIdToken();
                        googleBinding(idToken);
                    } catch (ApiException e) {
                        Log.w("Google Login", "signInResult:failed code=" + e.getStatusCode());
                    }
                }else if ("facebook_login_result".equals(backType)){
                    Intent data = MasterAPI.getInstance().getIntent();
                    // Request and result codes travel as broadcast extras and default to 0 when
                    // absent; the result data comes from MasterAPI.
                    int requestCode = intent.getIntExtra("requestCode", 0);
                    int resultCode = intent.getIntExtra("resultCode", 0);
                    // This call makes the LoginManager fire the FacebookCallback registered in
                    // initFacebook, whose onSuccess then binds.
                    mCallbackManager.onActivityResult(requestCode, resultCode, data);
                }else if ("twitter_login_result".equals(backType)){
                    Intent data = MasterAPI.getInstance().getIntent();
                    int requestCode = intent.getIntExtra("requestCode", 0);
                    int resultCode = intent.getIntExtra("resultCode", 0);
                    // The client exists only after a Twitter button click, so a result with no
                    // prior click is ignored.
                    if(mTwitterAuthClient != null){
                        mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }
    }
}
