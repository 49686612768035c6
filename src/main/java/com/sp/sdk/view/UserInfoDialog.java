/*
 * Shows a full-screen account page with the username, the linked account type, and entries for
 * linking, unlinking, contact and the problem list. processLogic fetches the bind list from the
 * server. For the last recognised type, it disables the link row, labels it and stores the type in
 * mLinked, which unbindAccount later uses to choose an endpoint. While the dialog is started, a
 * receiver for the "com.sp.loginpage" action applies a bind made elsewhere in the same way. The
 * receiver is registered in onStart and removed in onStop or onBackPressed.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sp.sdk.core.MainController;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoDialog extends BaseDialog {


    private TextView mTvLinkText;
    private TextView mTvLinkIcon;
    private RelativeLayout mRlUserLink;
    private RelativeLayout mRlUserSwitch;
    private RelativeLayout mRlUserContactUs;
    /**
     * Hidden after a successful unbind; nothing in this dialog makes it visible again.
     */
    private RelativeLayout mRlUserUnlink;

    protected Activity mContext;
    private TextView mTvUsername;
    private RelativeLayout mRl_query_problem;
    private View spTvRedpoint;


    private ImageView mIvBack;
    /**
     * Written by the bind-list response and by the receiver; read only by unbindAccount.
     */
    private String mLinked = "";
    private TextView mTvTitle;

    public UserInfoDialog(Activity mContext) {
        super(mContext, true);
        this.mContext = mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Relies on findViewById having assigned mTvUsername during the base onCreate; the field
        // is not assigned anywhere else.
        mTvUsername.setText(MasterAPI.getInstance().getUsername());

    }

    @Override
    protected void loadLayout() {
        setContentView("sp_user_info_dialog");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void findViewById() {
        mTvUsername = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_username"));
        mTvTitle = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_title"));
        mTvLinkText = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_link_text"));
        mTvLinkIcon = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_link_icon"));
        mIvBack = (ImageView) findViewById(XResourceUtil.getId(mContext, "iv_back"));
        mRlUserLink = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_user_link"));
        mRlUserSwitch = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_user_switch"));

        mRlUserContactUs = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_user_contact_us"));
        mRlUserUnlink = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_user_unlink"));
        mRl_query_problem = (RelativeLayout) findViewById(XResourceUtil.getId(mContext, "rl_query_problem"));

        spTvRedpoint = findViewById(XResourceUtil.getId(mContext, "sp_tv_redpoint"));

        // The flag is read once; after that, the icon changes only when the problem list is opened
        // from this page.
        if (MainController.getInstance().isHasNotReadMsg) {
            spTvRedpoint.setBackgroundResource(XResourceUtil.getDrawableId(mContext, "ic_sp_email_redpoint"));
        } else {
            spTvRedpoint.setBackgroundResource(XResourceUtil.getDrawableId(mContext, "ic_sp_email"));
        }


    }

    @Override
    protected void setListener() {
        mRlUserLink.setOnClickListener(this);

        mRlUserSwitch.setOnClickListener(this);

        mRlUserContactUs.setOnClickListener(this);
        mRlUserUnlink.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        mRl_query_problem.setOnClickListener(this);

        // Copies the username as MasterAPI returns it at the moment of the press, not the text
        // shown on screen. Returning false leaves the long click unconsumed.
        mTvUsername.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(MasterAPI.getInstance().getUsername());
                ToastUtils.toastLong(mContext, mContext.getString(XResourceUtil.getStringId(mContext, "copy_ok")));
                return false;
            }
        });


    }

    @Override
    protected void processLogic() {
        mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext, "title_info")));
        // check bind
        ParamsGenerate gen = new ParamsGenerate(mContext);
        // The request carries only the session id; ParamsGenerate turns it into the posted data
        // field for the bind-list endpoint.
        gen.put("session_id", MasterAPI.getInstance().getSession_id());

        String data = gen.getHttpParams(Constant.OTHER_OPEN_AUTH_BIND_LIST, ParamsGenerate.RequestType.POST);
        OkHttpParams params = new OkHttpParams();
        params.put("data", data);
        String url = gen.getPrefixURL(Constant.BASE_URL);
        OkHttp.getInstance(mContext).post(url, params, true, new OKHttpCallback() {

            @Override
            public void onSuccess(String response, Object tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A non-zero status or a parse error leaves the link row enabled and mLinked
                    // empty. Each known type overwrites the label and mLinked, so the last one
                    // wins, and unknown entries are ignored. Example: ["google","line"] leaves the
                    // label ending in " Line" and mLinked set to "line".
                    if (jsonObject.optInt("status") == 0) {
                        JSONArray bindList = jsonObject.optJSONArray("bind_list");
                        for (int i = 0; i < bindList.length(); i++) {
                            String bind_type = bindList.optString(i);
                            if ("facebook".equals(bind_type)) {
                                mRlUserLink.setEnabled(false);
                                String txt = mContext.getString(XResourceUtil.getStringId(mContext, "sp_binded")) + " Facebook";
                                mTvLinkText.setText(txt);
                                mTvLinkIcon.setVisibility(View.GONE);
                                // mLinked later selects the unbind endpoint in unbindAccount and
                                // always holds a lowercase name.
                                mLinked = "facebook";
                            } else if ("google".equals(bind_type)) {
                                mRlUserLink.setEnabled(false);
                                String txt = mContext.getString(XResourceUtil.getStringId(mContext, "sp_binded")) + " Google";
                                mTvLinkText.setText(txt);
                                mTvLinkIcon.setVisibility(View.GONE);
                                mLinked = "google";
                            } else if ("twitter".equals(bind_type)) {
                                mRlUserLink.setEnabled(false);
                                String txt = mContext.getString(XResourceUtil.getStringId(mContext, "sp_binded")) + " Twitter";
                                mTvLinkText.setText(txt);
                                mTvLinkIcon.setVisibility(View.GONE);
                                mLinked = "twitter";
                            } else if ("line".equals(bind_type)) {
                                mRlUserLink.setEnabled(false);
                                String txt = mContext.getString(XResourceUtil.getStringId(mContext, "sp_binded")) + " Line";
                                mTvLinkText.setText(txt);
                                mTvLinkIcon.setVisibility(View.GONE);
                                mLinked = "line";
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // A network failure is only printed, and the link row keeps its default state.
                e.printStackTrace();
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == XResourceUtil.getId(mContext, "rl_user_link")) {
            // The link row is disabled once a bind is shown, and a disabled view gets no clicks,
            // so this branch runs only while no bind is known.
            new LinkAccpuntDialog(mContext).show();
        } else if (v.getId() == XResourceUtil.getId(mContext, "rl_user_unlink")) {
            unbindAccount();
        } else if (v.getId() == XResourceUtil.getId(mContext, "rl_user_contact_us")) {
            new ContaceUsDialog(mContext).show();
        } else if (v.getId() == XResourceUtil.getId(mContext, "iv_back")) {
            dismiss();
        } else if (v.getId() == XResourceUtil.getId(mContext, "rl_query_problem")) {
            new ProblemListDialog(mContext).show();
            // Opening the list clears the shared unread flag, so the icon switches to the plain
            // one here as well.
            spTvRedpoint.setBackgroundResource(XResourceUtil.getDrawableId(mContext, "ic_sp_email"));


        }
    }

    /**
     * Chooses the unbind endpoint from mLinked. The line endpoint is the default and stays in use
     * for an empty or unrecognised value.
     */
    public void unbindAccount() {
        ParamsGenerate gen = new ParamsGenerate(mContext);
        gen.put("session_id", MasterAPI.getInstance().getSession_id());
        String data;
        // Each getHttpParams call builds data for one endpoint from the same session id, and only
        // the last assignment is sent. Example: with mLinked set to "twitter", the default data is
        // built first and then replaced.
        data = gen.getHttpParams(Constant.OTHER_OPEN_UNBIND_LINE_URL, ParamsGenerate.RequestType.POST);
        if ("facebook".equals(mLinked)) {
            data = gen.getHttpParams(Constant.OTHER_OPEN_UNBIND_FACEBOOK_URL, ParamsGenerate.RequestType.POST);
        } else if ("google".equals(mLinked)) {
            data = gen.getHttpParams(Constant.OTHER_OPEN_UNBIND_GOOGLE_URL, ParamsGenerate.RequestType.POST);
        } else if ("line".equals(mLinked)) {
            data = gen.getHttpParams(Constant.OTHER_OPEN_UNBIND_LINE_URL, ParamsGenerate.RequestType.POST);
        } else if ("twitter".equals(mLinked)) {
            data = gen.getHttpParams(Constant.OTHER_OPEN_UNBIND_TWITTER_URL, ParamsGenerate.RequestType.POST);
        }
        OkHttpParams params = new OkHttpParams();
        params.put("data", data);
        String url = gen.getPrefixURL(Constant.BASE_URL);
        OkHttp.getInstance(mContext).post(url, params, true, new OKHttpCallback(mContext.getString(XResourceUtil.getStringId(mContext, "sp_unbinding"))) {

            @Override
            public void onSuccess(String response, Object tag) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the unlink row is hidden; mLinked and the link row keep their bound
                    // state after a successful unbind.
                    if (jsonObject.optInt("status") == 0) {
                        mRlUserUnlink.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onStop also unregisters. The null check in unregisterUserPageReceiver turns the second
        // call into a no-op.
        unregisterUserPageReceiver();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the dialog starts; the null check inside keeps a repeated start from
        // registering a second receiver.
        registerUserPageReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterUserPageReceiver();
    }

    private UserPageReceiver mUserPageReceiver;

    private void registerUserPageReceiver() {
        if (mUserPageReceiver == null) {
            mUserPageReceiver = new UserPageReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.sp.loginpage");
            // From API 33 on, the flagged form is used and marks the receiver as not exported, so
            // broadcasts from other apps do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mUserPageReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mUserPageReceiver, filter);
            }
        }
    }


    private void unregisterUserPageReceiver() {
        if (mUserPageReceiver != null) {
            mContext.unregisterReceiver(mUserPageReceiver);
            // Cleared so that a later onStart registers a fresh receiver.
            mUserPageReceiver = null;
        }
    }
    /**
     * Registered without a handler, so onReceive runs on the main thread and can update the views
     * directly.
     */
    public class UserPageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored, and the action check repeats the one in the registered
            // filter.
            if (intent == null || !intent.getAction().equals("com.sp.loginpage")) {
                return;
            }
            // Only a "bind_success" value in the "Native" extra updates the row. bind_status must
            // be present: it is shown as sent and stored lowercased, so it has to match the names
            // unbindAccount checks, e.g. "Facebook" becomes "facebook".
            if ("bind_success".equals(intent.getStringExtra("Native"))) {
                String link = intent.getStringExtra("bind_status");
                mRlUserLink.setEnabled(false);
                String txt = mContext.getString(XResourceUtil.getStringId(mContext, "sp_binded")) + " " + link;
                mTvLinkText.setText(txt);
                mTvLinkIcon.setVisibility(View.GONE);
                mLinked = link.toLowerCase();
            }
        }
    }

}
