/*
 * Full-screen dialog that loads and shows the message history of one support ticket, identified by
 * id. findViewById looks up the views and ends with initData, which builds a KFDetailsAdapter over
 * mDataList and asks MainModel.kefuDetail for the entries. mKfDetailCallback swaps in the result
 * and scrolls to the last entry. Tapping a row image hides the list and shows a preview; tapping
 * the preview or pressing back restores the list. Long-pressing the preview opens a MainDialog
 * confirmation that writes the cached bitmap as a JPEG into a GameDownload folder and registers it
 * with the media store. The re-ask button opens a CustomerDialog and reloads the details when that
 * dialog closes.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.adapter.YlGvImgListAdapter;
import com.sp.sdk.core.callback.KFDetailCallback;
import com.sp.sdk.entity.KFDetailBean;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.ToastUtils;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.utils.imageloader.CustomBitmapUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class KFDetailsListDialog extends BaseDialog {
    private ListView lvKF;
    /**
     * Starts empty, so the list shows no rows until the first result arrives and replaces this
     * reference.
     */
    private List<KFDetailBean.DataBean> mDataList = new ArrayList<>();
    private TextView mTvTitle;
    private Button mSpBtnReAsk;
    /**
     * Context passed in by the constructor
     */
    private final Activity mContext;
    /**
     * Adapter of the detail list
     */
    private KFDetailsAdapter kfDetailsAdapter;
    /**
     * A single confirmation dialog reused for each long press; it is cancelled and released when
     * this dialog leaves the window.
     */
    private MainDialog dialog;
    private int id;
    private LinearLayout spFlPreview;
    private LinearLayout spLlDetail;
    private ImageView spIvPreView;
    /**
     * URL of the image currently in the preview; the save step uses it as the key for both bitmap
     * caches.
     */
    private String preViewPath="";
    /**
     * Callback to monitoring data back
     */
    KFDetailCallback mKfDetailCallback = new KFDetailCallback() {
        @Override
        public void onResult(KFDetailBean detailBean) {
                // The adapter receives the same list reference, so both hold the new data.
                mDataList = detailBean.getData();
                kfDetailsAdapter.setNewData(mDataList);
                // Selecting the last index scrolls to the newest message.
                lvKF.setSelection(kfDetailsAdapter.getCount() - 1);
        }
    };
    private MainModel mMainModel;

    /**
     * id selects the ticket; it goes to kefuDetail on every load and to the CustomerDialog opened
     * by re-ask.
     */
    public KFDetailsListDialog(Activity context,int id) {
        super(context, true);
        mContext = context;
        dialog=new MainDialog(mContext);
        mMainModel=new MainModel();
        this.id=id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the full-screen window flag, which hides the status bar while this dialog is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_kf_order_details");
        setCancelable(true);
        // Touches outside are ignored, while back still cancels through setCancelable(true) unless
        // the key listener consumes it.
        setCanceledOnTouchOutside(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // When the preview is open, back only closes the preview, shows the list again and
                // the key is consumed. A second back then closes the dialog.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if(  spFlPreview.getVisibility()==View.VISIBLE){
                        spFlPreview.setVisibility(View.GONE);
                        spLlDetail.setVisibility(View.VISIBLE);
                        return true;
                    }

                }
                return false;
            }
        });
    }

    @Override
    protected void findViewById() {
        // The back icon dismisses the dialog directly and skips the preview check that the back
        // key performs.
        this.findViewById(XResourceUtil.getId(getContext(), "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        lvKF = (ListView)findViewById(XResourceUtil.getId(mContext, "lv_yl_kf_details"));
        mTvTitle = (TextView) this.findViewById(XResourceUtil.getId(getContext(),"tv_title"));
        mSpBtnReAsk = (Button) this.findViewById(XResourceUtil.getId(getContext(),"yl_btn_re_ask"));
        spIvPreView = (ImageView) this.findViewById(XResourceUtil
                .getId(mContext, "yl_iv_preview"));
        spIvPreView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        spFlPreview = (LinearLayout) this.findViewById(XResourceUtil
                .getId(mContext, "yl_fl_preview"));
        spLlDetail = (LinearLayout) this.findViewById(XResourceUtil
                .getId(mContext, "ll_detail"));
        mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext,"sp_title_detail")));
        mSpBtnReAsk.setText(new SpannableString(mSpBtnReAsk.getText()));
        mSpBtnReAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new CustomerDialog is created for each tap and registered with FloatManager
                // when it is shown.
                CustomerDialog dialog = new CustomerDialog(mContext ,id);
                if (!dialog.isShowing()) {
                    dialog.show();
                    FloatManager.getInstance(mContext).setCustomerDialog(dialog);
                }
                /*
                 * Reload the details once the customer dialog is closed
                 */
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getDetailData();
                    }
                });

            }
        });
        // Consuming the long press keeps the tap listener below from also closing the preview.
        spIvPreView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showTips();
                return true;
            }
        });
        spIvPreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both the preview container and the image, then shows the list again.
                spFlPreview.setVisibility(View.GONE);
                spIvPreView.setVisibility(View.GONE);
                spLlDetail.setVisibility(View.VISIBLE);
            }
        });
        // Runs last, because initData needs lvKF and the preview views found above.
        initData();

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Initialize the parameter data
     */
    private void initData() {
        // The adapter wraps mDataList, which is still empty here.
        kfDetailsAdapter = new KFDetailsAdapter(mContext, XResourceUtil.getId(mContext, "sp_item_kf_work_order"), mDataList);
        lvKF.setAdapter(kfDetailsAdapter);
        // Set before any data is loaded, so every row inflated later passes this listener on to
        // its image grids.
        kfDetailsAdapter.setOnImgClickListener(new YlGvImgListAdapter.Iclick() {
            @Override
            public void click(String url) {
                preViewPath=url;
                spIvPreView.setVisibility(View.VISIBLE);
                spFlPreview.setVisibility(View.VISIBLE);
                spLlDetail.setVisibility(View.GONE);
                // Records the URL first, so a later long press saves the same image that is
                // displayed.
                CustomBitmapUtils.getInstance().display(spIvPreView ,url);
            }
        });
        getDetailData();
    }

    /*
     * Getting Feedback Data
     */
    private void getDetailData() {
        // The result reaches mKfDetailCallback, which replaces the list; this call runs at startup
        // and after each CustomerDialog closes.
        mMainModel.kefuDetail(mContext,mKfDetailCallback,id);
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }
    private void showTips() {
        // The shared MainDialog is configured again on every long press before it is shown.
        dialog.setCancelIsGone(true);
        dialog.setOhterIsGone(true);
        dialog.setTipText(
                mContext.getString(XResourceUtil.getStringId(mContext,"txt_user_comfirm")));
        dialog.setCancelText(mContext.getString(XResourceUtil.getStringId(mContext,"sp_txt_pay_cancel")));
        dialog.setConfimText(mContext.getString(XResourceUtil.getStringId(mContext,"txt_user_comfirm")));

        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation closes before the file is written, so a success or failure
                // toast appears afterwards.
                dialog.dismiss();
                try {
                    // The folder sits directly under the external storage root; mkdir creates only
                    // this single level.
                    File file = new File(Environment.getExternalStorageDirectory(),
                            "GameDownload");
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    // Names are an underscore plus the current time in milliseconds, so separate
                    // saves get distinct files.
                    String fileName = "_" + System.currentTimeMillis() + ".jpg";
                    File iconFile = new File(file, fileName);
                    try {

                        FileOutputStream out = new FileOutputStream(iconFile);
                        // The memory cache is tried before the local disk cache. The bitmap is
                        // written as JPEG at quality 100; with neither, the empty file is removed
                        // and the save fails.
                        if(CustomBitmapUtils.getInstance().getMemoryCacheUtils().getBitmapFromMemory(preViewPath)!=null ){
                            CustomBitmapUtils.getInstance().getMemoryCacheUtils().getBitmapFromMemory(preViewPath).
                                    compress(Bitmap.CompressFormat.JPEG, 100, out);
                        }else if(CustomBitmapUtils.getInstance().getLocalCacheUtils().getBitmapFromLocal(preViewPath)!=null){
                            CustomBitmapUtils.getInstance().getLocalCacheUtils().getBitmapFromLocal(preViewPath).
                                    compress(Bitmap.CompressFormat.JPEG, 100, out);
                        } else {
                            out.close();
                            iconFile.delete();
                            throw new FileNotFoundException(preViewPath);
                        }
                        out.flush();
                        out.close();
                        notifyStmImg(mContext, fileName, iconFile);
                        ToastUtils.toastShort(
                                mContext.getString(XResourceUtil.getStringId(mContext, "sp_photo_save_msg")));

                    } catch (Exception e) {
                        // Any error, including the FileNotFoundException raised when neither cache
                        // holds the bitmap, shows the failure toast.
                        ToastUtils.toastShort(mContext.getString(XResourceUtil.getStringId(mContext, "sp_photo_save_fall")));
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    // The outer catch only logs the error, with no toast.
                    e.printStackTrace();
                }
            }
        });
        dialog.setCancelable(true);

        if(!dialog.isShowing()) {
            dialog.show();
        }
    }
    /**
     * Adds the saved file to the media store images under the title fileName, then broadcasts a
     * media-scanner request for the file itself, so galleries can list it.
     */
    public static void notifyStmImg(Context context, String fileName,
    File target) {
        String absolutePath = target.getAbsolutePath();
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    absolutePath, fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(target));
        context.sendBroadcast(intent);
    }
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the confirmation dialog if it is open and drops the reference when this dialog
        // is detached.
        dialog.cancel();
        dialog = null;
    }
}
