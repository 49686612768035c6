/*
 * Shows a full-screen feedback form for game name, character name, server, email and a question,
 * and posts the answers to the SDK backend. findViewById binds the widgets by resource name
 * through XResourceUtil. setListener sends taps on the back image and the confirm button to
 * onClick, and processLogic fills in the title and the account name. On confirm, onClick trims
 * each field and passes them to question, which checks them in a fixed order, builds the request
 * with ParamsGenerate and sends it through OkHttp. The dialog closes only when the server answers
 * with status 0.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.entity.ParamsGenerate;
import com.sp.sdk.http.OKHttpCallback;
import com.sp.sdk.http.OkHttp;
import com.sp.sdk.http.OkHttpParams;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;

import org.json.JSONObject;

/**
 * 联系我们
 */
public class ContaceUsDialog extends BaseDialog {
	private EditText mEtGamename;
	private EditText mEtCharactername;
	private EditText mEtServer;
	private EditText mEtEmail;
	private EditText mEtQuestion;
	private Button mBtnComfirm;
	private TextView mTvContactUsId;
	private TextView mTvTitle;
	private ImageView mIvBack;
	/**
	 * Context from the constructor, used for resource lookups, toasts and the HTTP client next to
	 * the dialog's own getContext().
	 */
	private Context mContext;

	public ContaceUsDialog(Context context) {
		super(context, true);
		this.mContext = context;
	}

	@Override
	protected void loadLayout() {
		setContentView("sp_contact_us_dialog");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏

		// Needs mTvContactUsId to be bound already, or this throws NullPointerException;
		// processLogic sets the same text again.
		mTvContactUsId.setText(MasterAPI.getInstance().getUsername());
	}

	@Override
	protected void findViewById() {
		// Each id name must exist in the loaded layout; a view that is not found comes back null,
		// and the later setText or setOnClickListener calls on it would fail.
		mTvContactUsId = (TextView) findViewById(XResourceUtil.getId(
				getContext(), "tv_contact_us_id"));
		mEtGamename = (EditText) findViewById(XResourceUtil.getId(getContext(),
				"et_gamename"));
		mEtCharactername = (EditText) findViewById(XResourceUtil.getId(
				getContext(), "et_charactername"));
		mEtServer = (EditText) findViewById(XResourceUtil.getId(getContext(),
				"et_server"));
		mEtEmail = (EditText) findViewById(XResourceUtil.getId(getContext(),
				"et_email"));
		mEtQuestion = (EditText) findViewById(XResourceUtil.getId(getContext(),
				"et_question"));
		mBtnComfirm = (Button) findViewById(XResourceUtil.getId(getContext(),
				"btn_comfirm"));

		mTvTitle = (TextView) findViewById(XResourceUtil.getId(mContext,
				"tv_title"));
		mIvBack = (ImageView) findViewById(XResourceUtil.getId(mContext,
				"iv_back"));

	}

	@Override
	protected void setListener() {
		// Both views share this dialog's onClick, which tells them apart by comparing resolved
		// ids.
		mIvBack.setOnClickListener(this);
		mBtnComfirm.setOnClickListener(this);

	}

	@Override
	protected void processLogic() {
		mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext,
				"title_contact_us")));
		mTvContactUsId.setText(MasterAPI.getInstance().getUsername());
	}

	/**
	 * 游戏反馈
	 */
	private void question(String game_name, String character_name,
			String service, String email, String question) {
		// All messages are resolved before validation; they are final because the anonymous
		// callback below captures resultmsg.
		final String isEmailMsg = mContext.getString(XResourceUtil
				.getStringId(mContext, "sp_txt_isemail"));
		final String resultmsg = mContext.getString(XResourceUtil.getStringId(
				mContext, "sp_txt_question_result"));
		final String questionMsg = mContext.getString(XResourceUtil
				.getStringId(mContext, "sp_txt_question_msg"));
		final String gameNameMsg = mContext.getString(XResourceUtil
				.getStringId(mContext, "sp_txt_gamename_msg"));
		final String characterNameMsg = mContext.getString(XResourceUtil
				.getStringId(mContext, "sp_txt_charactername_msg"));
		final String serverMsg = mContext.getString(XResourceUtil.getStringId(
				mContext, "sp_txt_server_msg"));
		final String emailMsg = mContext.getString(XResourceUtil.getStringId(
				mContext, "sp_txt_email_msg"));

		// Each failing check shows its own message and returns, so one tap shows at most one
		// message; with an empty game name and a bad email, only gameNameMsg appears.
		if (TextUtils.isEmpty(game_name)) {

			ToastUtils.toastLong(mContext, gameNameMsg);
			return;
		}
		if (TextUtils.isEmpty(character_name)) {
			ToastUtils.toastLong(mContext, characterNameMsg);
			return;
		}

		if (TextUtils.isEmpty(service)) {

			ToastUtils.toastLong(mContext, serverMsg);
			return;
		}

		if (TextUtils.isEmpty(email)) {

			// 提示邮件地址不能为空
			ToastUtils.toastLong(mContext, emailMsg);
			return;
		}
		// The format check runs only after the empty check, so an empty email gets emailMsg rather
		// than isEmailMsg.
		if (!CommonUtil.isEmailAddress(email)) {
			// 提示邮箱格式错误
			ToastUtils.toastLong(mContext, isEmailMsg);
			return;
		}
		if (TextUtils.isEmpty(question)) {
			// 提示问题描述不能为空
			ToastUtils.toastLong(mContext, questionMsg);
			return;
		}

		ParamsGenerate generate = new ParamsGenerate(mContext);
		generate.put("json", 1);
		generate.put("game_name", game_name);
		generate.put("character_name", character_name);
		generate.put("service", service);
		generate.put("email", email);
		generate.put("question", question);
		generate.put("game_id", MasterAPI.getInstance().getGameParams()
				.getGameId());
		// With no game data, server_id falls back to 0 and character_id to an empty string.
		if (MasterAPI.getInstance().getGameData() != null) {
			generate.put("server_id", MasterAPI.getInstance().getGameData()
					.getServerid());
			generate.put("character_id", MasterAPI.getInstance().getGameData()
					.getRoleId());
		} else {
			generate.put("server_id", 0);
			generate.put("character_id", "");
		}
		// The whole parameter set becomes one string, sent as the single "data" form field to the
		// URL built from BASE_URL.
		String httpParams = generate.getHttpParams(Constant.OS_SDK_QUESTION, ParamsGenerate.RequestType.POST);
		OkHttpParams okHttpParams = new OkHttpParams();
		okHttpParams.put("data", httpParams);
		String url = generate.getPrefixURL(Constant.BASE_URL);

		OkHttp.getInstance(mContext).post(url, okHttpParams, true,
				new OKHttpCallback() {
					@Override
					public void onSuccess(String result, Object extral) {
						// status 为 0 表示提交成功
						try {
							JSONObject object = new JSONObject(result);
							// optInt gives 0 when "status" is missing or not numeric, so such a
							// response also takes the success branch.
							int status = object.optInt("status");
							// Only status 0 closes the dialog. Any other status leaves it open
							// with the user's input and shows the server's msg, if any.
							if (status == 0) {
								ToastUtils.toastLong(mContext, resultmsg);
								dismiss();
							} else if (!TextUtils.isEmpty(object.optString("msg"))) {
								ToastUtils.toastLong(mContext, object.optString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							Log.e(Constant.TAG + "_ERROR", "错误提示,解析异常");
						}
					}

					@Override
					public void onFailure(Exception e) {
						// A network failure is only logged, so the user sees no message and can
						// tap confirm again.
						Log.e(Constant.TAG + "_ERROR", "提交反馈请求失败"
								+ e.getMessage());
					}
				});

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == XResourceUtil.getId(getContext(), "iv_back")) {
			this.dismiss();
		} else if (v.getId() == XResourceUtil.getId(getContext(),
				"btn_comfirm")) {
			// The fields are trimmed, so input made only of spaces counts as empty in question.
			question(mEtGamename.getText().toString().trim(), mEtCharactername
					.getText().toString().trim(), mEtServer.getText()
					.toString().trim(), mEtEmail.getText().toString()
					.trim(), mEtQuestion.getText().toString().trim());
		} 
	}

}
