/*
 * Shows a full-screen customer-service work-order form with up to nine attached images and submits
 * it through CustomerApiService. The game name comes from the app name, and the server and role
 * come from MasterAPI game data; the game name field is always made non-focusable, and the other
 * two are made non-focusable when game data exists. The image grid is backed by imgList, whose
 * last entry is an empty-path Uri that acts as an "add" placeholder while there are fewer than
 * nine images. ListGvAdapter draws that placeholder as an add tile, and AddClickListener opens
 * ImagePickDialog. Picked images come back through setUriList or setUris, which reject files whose
 * size exceeds 4.0 and show a tip in the shared MainDialog. imgList is sent along with the order
 * when commit is tapped.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.callback.NativeCallback;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.logic.CustomerApiService;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.utils.imageloader.CustomBitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerDialog extends BaseDialog{
	
	private EditText spEtGameName;
	private TextView txtUserId;
	private TextView spTvUploadTips;
	/*游戏大区、服*/
	private EditText spEtGameService;
	private EditText spEtGameRole;
	/*问题描述*/
	private EditText spEtProblemDesc;
	/*Email*/
	private EditText spEtEmail;

	private GridView spGvListImg;

	/**
	 * While there are fewer than nine images, the list ends with an empty-path placeholder;
	 * setUris inserts before the last index and depends on this.
	 */
	private List<Uri> imgList;
	private ListGvAdapter mAdapter;

	private Button spBtnCommit;
	private TextView mTvTitle;
	private ImageView mImageView_Back;
	private MainDialog dialog;

	private String service_url = "http://m.service.example/form/###";

	private String roleName = "";
	/**
	 * Index that setUris overwrites instead of inserting; -1 means insert before the placeholder.
	 */
	private int replacePosition = -1;
	protected Context mContext;

	/**
	 * Work-order type passed to commitWorkorder; setWorkId can change it after construction.
	 */
	private int work_id = 0;

	public CustomerDialog(Context context, int work) {
		super(context, true);
		this.mContext = context;
		this.work_id = work;
		// One MainDialog per form, reused for every size tip; it is cancelled and dropped in
		// onDetachedFromWindow.
		dialog = new MainDialog(mContext);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// From here on dialog is null, so showTips must not run after detach.
		dialog.cancel();
		dialog = null;
	}

	public void setWorkId(int id) {
		
		work_id = id;
		// Needs the views to be bound, because updateGameData writes to the server and role
		// fields.
		updateGameData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
	}

	protected void loadLayout() {
		setContentView("sp_customer_service");
		setCancelable(true);
		// The back key can close the form, but a touch outside it cannot.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 当前选择的图片列表
	 */
	public void setUriList(List<Uri> uriList) {
		//在这里先检测一下图片大小，过大则提示重新选择。
		for ( int i = uriList.size()-1;i>=0;i-- ) {
			double size = FileManagerUtils.getFileOrFilesSize(uriList.get(i).getPath(), 3);
			if (size > 4.0 ) {
				uriList.remove(i);
				showTips();
			}
		}
		// Keeps the caller's list object itself, so later adds and removals change that list too.
		imgList = uriList;
		// With nine or more images, only the first nine are kept and no placeholder is added. With
		// fewer, a placeholder is appended, so 3 images become 4 entries, the last one empty.
		if (imgList.size() >= 9) {
			imgList = imgList.subList(0, 9);
		} else {
			imgList.add(Uri.parse(""));
		}
		mAdapter.setData(imgList);
	}

	private void showTips() {
		dialog.setCancelIsGone(true);
		dialog.setOhterIsGone(true);
		dialog.setTipText(mContext.getString(XResourceUtil.getStringId(mContext,"sp_dialog_tip")));
		dialog.setConfimText(mContext.getString(XResourceUtil.getStringId(mContext,"txt_user_comfirm")));
		dialog.setOnConfirmListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setCancelable(true);
		if ( !dialog.isShowing() ) {
			dialog.show();
		}
	}

	public void setUris(Uri uris) {

		// Unlike setUriList, the size here is read from the MediaStore file path rather than
		// uri.getPath().
		double size = FileManagerUtils.getFileOrFilesSize(getRealPathFromUri(mContext,uris), 3);
		if ( size > 4.0) {
			showTips();
			return;
		}

		if (replacePosition != -1) {
			imgList.set(replacePosition, uris);
			replacePosition = -1;
		} else {
			// Inserts before the placeholder: [a, empty] becomes [a, b, empty].
			imgList.add(imgList.size() - 1, uris);
		}
		// With 8 images plus the placeholder, an insert gives 10 entries; subList(0, 9) keeps the
		// nine images and drops the placeholder.
		if (imgList.size() > 9) {
			imgList = imgList.subList(0, 9);
		}
		/**
		 * 首次上传时修改内容
		 */
		if (imgList.size() > 1) {
			// More than one entry means at least one real image is present.
			spTvUploadTips.setText(mContext.getString(XResourceUtil.getStringId(
					mContext,"sp_photo_tip")));
		}
		mAdapter.setData(imgList);
	}

	public void setImages(Uri uris) {
	}

	@Override
	protected void findViewById() {
		mImageView_Back = (ImageView) findViewById(XResourceUtil.getId(mContext,
				"iv_back"));
		mTvTitle = (TextView) findViewById(XResourceUtil.getId(mContext, "tv_title"));
		txtUserId = (TextView) findViewById(XResourceUtil.getId(mContext,
				"txt_user_id"));
		spEtGameName = (EditText) findViewById(XResourceUtil.getId(mContext,
				"sp_et_game_name"));
		spTvUploadTips = (TextView) findViewById(XResourceUtil.getId(mContext,
				"sp_tv_upload_tips"));
		spEtGameService = (EditText) findViewById(XResourceUtil.getId(mContext,
				"sp_et_game_district_service"));
		spEtGameRole = (EditText) findViewById(XResourceUtil.getId(mContext,
				"sp_et_game_role"));
		spEtProblemDesc = (EditText) findViewById(XResourceUtil.getId(mContext,
				"sp_et_problem_desc"));
		spEtEmail = (EditText) findViewById(XResourceUtil.getId(mContext,
				"sp_et_email"));

		spGvListImg = (MyGridView) findViewById(XResourceUtil.getId(mContext,
				"sp_gv_list_img"));
		spGvListImg.setHorizontalSpacing(2);
		spGvListImg.setFocusable(false);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
			// setNestedScrollingEnabled exists only from API 21, hence the version check.
			spGvListImg.setNestedScrollingEnabled(false);
		}
		spGvListImg.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		spGvListImg.setVerticalSpacing(6);

		mAdapter = new ListGvAdapter(mContext);
		// The grid starts with the placeholder alone, so a single add tile shows.
		imgList = new ArrayList<Uri>();
		imgList.add(Uri.parse(""));
		mAdapter.setData(imgList);
		spGvListImg.setAdapter(mAdapter);

		spBtnCommit = (Button) findViewById(XResourceUtil.getId(mContext,
				"sp_btn_commit"));

		updateGameData();
		txtUserId.setText("ID:"+MasterAPI.getInstance().getUsername());
		// Concatenating with "" turns a null app name into the text "null" rather than throwing.
		spEtGameName.setText(""+CommonUtil.getAppName(mContext));
		spEtGameName.setFocusable(false);

	}

	public void updateGameData() {
		// Without game data, the server and role fields keep their contents and stay editable.
		GameData gameData = MasterAPI.getInstance().getGameData();
		if (gameData != null) {
			roleName = gameData.getRoleName();
			spEtGameService.setText(""+gameData.getServerName());
			spEtGameRole.setText(""+roleName);
			spEtGameService.setFocusable(false);
			spEtGameRole.setFocusable(false);

		}
	}

	@Override
	protected void setListener() {

		mImageView_Back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		spBtnCommit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitWorkorder();
			}
		});
	}
	
	
	

	private void commitWorkorder() {

		// Not trimmed, so a description made only of spaces passes the empty check.
		String questionDesc = spEtProblemDesc.getText().toString();

		if (TextUtils.isEmpty(questionDesc)) {
			ToastUtils.toastShort(mContext,mContext.getString(XResourceUtil.getStringId(
					mContext,"sp_putin_question")));
			return;
		}
		
		String serviceName = spEtGameService.getText().toString();
		String gameName = spEtGameName.getText().toString();
		if ( TextUtils.isEmpty(gameName) ) {
			ToastUtils.toastShort(mContext,mContext.getString(XResourceUtil.getStringId(
					mContext,"sp_txt_charactername_msg")));
			return;
		}
		
		String characterName = spEtGameRole.getText().toString();
		String email = spEtEmail.getText().toString();
		if ( TextUtils.isEmpty(email) ) {
			ToastUtils.toastShort(mContext,mContext.getString(XResourceUtil.getStringId(
					mContext,"sp_txt_email_msg")));
			return;
		}
		
		GameData gameData = MasterAPI.getInstance().getGameData();
		// Empty defaults apply when there is no game data; the ""+ concatenation below turns a
		// null id into "null".
		String serverid = "";
		String roleid = "";
		if (gameData != null) {
			serverid = gameData.getServerid();
			roleid = gameData.getRoleId();
		}
		roleName = spEtGameRole.getText().toString();
		// imgList is passed as it stands, with the placeholder entry included when present.
		CustomerApiService.getInstance().commitWorkorder(gameName,characterName, questionDesc, serviceName,""+serverid, ""+roleid, email, work_id,
				imgList, new NativeCallback() {
					@Override
					public void onResult(String result) {

						try {
							JSONObject object = new JSONObject(result);
							// A missing or non-numeric status reads as 0 and counts as success.
							int status = object.optInt("status");
							String msg = object.optString("msg");
							if (status == 0) {
								ToastUtils.toastShort(mContext, mContext.getString(XResourceUtil.getStringId(mContext, "sp_put_tip")));
								dismiss();
							} else {
								if (!TextUtils.isEmpty(msg)) {
									ToastUtils.toastShort(mContext, msg + "");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.toastShort(mContext, mContext.getString(XResourceUtil.getStringId(mContext, "sp_operation_fail")));
						}
					}
				});
	}

	@Override
	protected void processLogic() {
		mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext,
				"txt_user_contact_us")));
	}

	@Override
	public void onClick(View v) {

	}

	/** 九宫格的Adapter */
	private class ListGvAdapter extends BaseAdapter {

		/**
		 * After setData this is the same object as imgList, so deleting here also changes the list
		 * that gets submitted.
		 */
		private List<Uri> list;
		private Context mContext;

		public ListGvAdapter(Context context) {
			this.mContext = context;
			list = new ArrayList<Uri>();
		}

		public void setData(List<Uri> data) {
			this.list = data;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			// A view holder is created only on first inflation; the spTvAdd listener is attached
			// then, while itemImg gets a new listener on every bind.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, "sp_item_img"), parent, false);
				holder = new ViewHolder();
				holder.itemImg = (ImageView) convertView.findViewById(XResourceUtil.getId(mContext, "iv_img"));
				holder.btDel = (Button) convertView.findViewById(XResourceUtil.getId(mContext, "bt_del"));
				holder.spTvAdd = (TextView) convertView.findViewById(XResourceUtil.getId(mContext, "sp_tv_add"));
				convertView.setTag(holder);
				holder.spTvAdd.setOnClickListener(new AddClickListener(list));
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.itemImg.setOnClickListener(new AddClickListener(list));
			// Rebuilt on every bind so the listener removes the position this view currently
			// shows.
			holder.btDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					list.remove(position);
					//处理有图满状态下删除了一个的情况，需要添加一个空的+
					if ( list.size() == 8 ){
						if ( noHasEmpty(list) ){
							list.add(Uri.parse(""));
						}
					}
					setData(list);
				}
			});

			try {
				Uri uri = list.get(position);
				String path = uri.getPath();
				Log.e("tag----", path.toString());
				// An empty path marks the placeholder, so the add tile shows and the image and
				// delete button are hidden.
				if (path.equals("")) {

					holder.itemImg.setVisibility(View.GONE);
					holder.btDel.setVisibility(View.GONE);
					holder.spTvAdd.setVisibility(View.VISIBLE);
				} else {
					// Both visibility states are set, because a recycled view may last have shown
					// the other one.
					CustomBitmapUtils.getInstance().display(holder.itemImg,
							uri.getPath());
					holder.spTvAdd.setVisibility(View.GONE);
					holder.itemImg.setVisibility(View.VISIBLE);
					holder.btDel.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				// Errors are swallowed, and the tile keeps whatever state the recycled view had.
				e.printStackTrace();
			}
			return convertView;
		}

		class ViewHolder {
			ImageView itemImg;
			Button btDel;
			TextView spTvAdd;
		}

		/**
		 * 检查列表中是否不含空路径的项
		 * @param list
		 * @return
		 * true:没有空的
		 */
		private boolean noHasEmpty(List<Uri> list) {

			for ( Uri uri : list ) {
				String path = uri.getPath();
				if ( path.equals("") ) {
					return false;
				}
			}
			return true;
		}
	}

	private class AddClickListener implements View.OnClickListener {
		private final List<Uri> mList;

		public AddClickListener(List<Uri> list) {
			this.mList = list;
		}

		@Override
		public void onClick(View v) {
			// mContext must be an Activity, or this cast throws ClassCastException.
			FloatManager.getInstance(((Activity)mContext)).setCustomerDialog(CustomerDialog.this);
			// Paths already chosen are passed as defaults, with the placeholder left out by
			// convertList.
			final List<String> list = convertList(imgList);
			ImagePickDialog dialog = new ImagePickDialog(mContext);
			dialog.show();
			// The cast holds because convertList always builds an ArrayList.
			dialog.setDefaultList((ArrayList<String>) list);
		}

		private List<String> convertList(List<Uri> list) {

			List<String> strList = new ArrayList<>();
			for( Uri uri : list ) {
				if ( !TextUtils.isEmpty(uri.getPath()) ) {
					strList.add(uri.getPath());
				}
			}
			return strList;
		}
	}

	public void hideSoftKeyboard() {
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when a view has focus, since its window token is needed.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	
	@Override
	public void dismiss() {
		// Hides the keyboard first, while the dialog's focused view and window token still exist.
		hideSoftKeyboard();
		super.dismiss();
	}
	
	/**
	 * Reads the MediaStore DATA column of the first matching row and returns it as a file path;
	 * the cursor is closed in finally even when a step throws.
	 */
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = { MediaStore.Images.Media.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

}
