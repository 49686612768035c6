/*
 * A full-screen image picker built on BaseDialog's hook order. It queries MediaStore for images
 * when created and toggles selections from grid taps. On confirm it turns the chosen paths into
 * file URIs and passes them to the CustomerDialog that FloatManager holds. Every click on back or
 * confirm closes it.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sp.bean.ImageItem;
import com.sp.sdk.adapter.GvImgListAdapter;
import com.sp.sdk.utils.XResourceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择: 列出设备上的图片, 确认后把选中的文件交给 FloatManager 记下的工单表单
 */
public class ImagePickDialog extends BaseDialog {

    /**
     * Cast to Activity on confirm, so this dialog must be built with an Activity context.
     */
    private final Context mContext;
    private GridView mGvImages;
    private GvImgListAdapter mAdapter;
    // 已选图片的路径, 顺序即选择顺序
    private final ArrayList<String> mSelected = new ArrayList<>();

    public ImagePickDialog(Context context) {
        super(context, true);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so the flag applies once the hooks have built the content; it
        // hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_image_pick_dialog");
    }

    @Override
    protected void findViewById() {
        ((TextView) findViewById(XResourceUtil.getId(mContext, "tv_title")))
                .setText(mContext.getString(XResourceUtil.getStringId(mContext, "sp_title_pick_image")));
        mGvImages = (GridView) findViewById(XResourceUtil.getId(mContext, "sp_gv_pick_images"));
        // The adapter is created here, so it exists only after onCreate; setDefaultList depends on
        // that.
        mAdapter = new GvImgListAdapter(mContext, 3);
        mGvImages.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        findViewById(XResourceUtil.getId(mContext, "iv_back")).setOnClickListener(this);
        findViewById(XResourceUtil.getId(mContext, "sp_btn_pick_confirm")).setOnClickListener(this);
        mAdapter.setClickListener(new GvImgListAdapter.ClickInterFace() {
            @Override
            public void selectMore(Adapter adapter, int position) {
                ImageItem item = mAdapter.getItem(position);
                // remove returns true when the path was present, which makes each tap a toggle.
                // Example: select a then b, then tap a to get [b]; tap a again to get [b, a].
                if (!mSelected.remove(item.path)) {
                    mSelected.add(item.path);
                }
                // The adapter's own mark is updated on every tap so the grid and mSelected stay in
                // step.
                mAdapter.select(item);
            }
        });
    }

    @Override
    protected void processLogic() {
        // Runs once from onCreate, so the image list is read at creation and not refreshed later.
        mAdapter.setData(loadImages());
    }

    /**
     * 当前已选的图片, 在 show() 之后调用
     */
    public void setDefaultList(ArrayList<String> list) {
        // Cleared first, so the given list replaces any earlier selection rather than adding to
        // it.
        mSelected.clear();
        mSelected.addAll(list);
        mAdapter.setDefaultSelected(list);
    }

    private List<ImageItem> loadImages() {
        List<ImageItem> images = new ArrayList<>();
        // The column order matters: the loop below reads index 0 as the path, 1 as the name and 2
        // as the date added.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED};
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor gives an empty list rather than an exception.
        if (cursor == null) {
            return images;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(new ImageItem(cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
            }
        } finally {
            cursor.close();
        }
        return images;
    }

    @Override
    public void onClick(View v) {
        // Back is the only other view with this listener, so it only closes the dialog.
        if (v.getId() == XResourceUtil.getId(mContext, "sp_btn_pick_confirm")) {
            List<Uri> uris = new ArrayList<>();
            for (String path : mSelected) {
                // File URIs are built in selection order; an empty selection gives an empty list.
                uris.add(Uri.fromFile(new File(path)));
            }
            // Needs a CustomerDialog to have been registered with FloatManager before confirm.
            FloatManager.getInstance((Activity) mContext).getCustomerDialog().setUriList(uris);
        }
        dismiss();
    }
}
