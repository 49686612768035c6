/*
 * Shows a full-screen dialog listing the entries returned by MainModel.kefuConfig. While the
 * layout loads, it clears the shared unread flag in MainController and starts the fetch. The
 * callback either shows an empty-state text or fills the ListView through a KFAdapter. Tapping a
 * row opens KFDetailsListDialog for that row's id and, for some rows, marks the row read on the
 * server through the same MainModel.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sp.sdk.adapter.KFAdapter;
import com.sp.sdk.core.MainController;
import com.sp.sdk.core.callback.KFCallback;
import com.sp.sdk.entity.KFListBean;
import com.sp.sdk.entity.RepackBean;
import com.sp.sdk.logic.MainModel;
import com.sp.sdk.utils.XResourceUtil;

import java.util.List;

public class ProblemListDialog extends BaseDialog {

    private final Activity mContext;
    private TextView tvNodata;
    private ListView lvKeFu;
    private MainModel mMainModel;
    private KFAdapter kfAdapter;
    private List<RepackBean.PayConfigBean> mList;

    private TextView mTvTitle;


    public ProblemListDialog(Activity context) {
        super(context, true);
        mContext = context;
        // One model per dialog; both the list fetch and the read marks go through this instance.
        mMainModel = new MainModel();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void loadLayout() {
        setContentView("sp_kf_order");
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // The fetch starts here, before the views are looked up; its callback uses tvNodata and
        // lvKeFu, so both must be bound by the time the result is delivered.
        initData();
    }

    @Override
    protected void findViewById() {
        View ivBack = findViewById(XResourceUtil.getId(getContext(), "iv_back"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        lvKeFu = (ListView) findViewById(XResourceUtil.getId(mContext, "lv_sp_kf"));
        tvNodata = (TextView) findViewById(XResourceUtil.getId(mContext, "sp_tv_nodata"));

        mTvTitle = (TextView) findViewById(XResourceUtil.getId(getContext(), "tv_title"));
        mTvTitle.setText(mContext.getString(XResourceUtil.getStringId(mContext, "txt_query_problem")));

    }

    private void initData() {
        // The flag is cleared before the fetch result is known, so mail icons that read it from
        // now on show no unread mark.
        MainController.getInstance().isHasNotReadMsg = false;
        mMainModel.kefuConfig(mContext, new KFCallback() {
            @Override
            public void onResult(KFListBean bean) {
                // A null or empty list shows the empty-state text; the adapter is still built and
                // set with that same data.
                if (bean.getData() != null && bean.getData().size() > 0) {
                    tvNodata.setVisibility(View.GONE);
                    lvKeFu.setVisibility(View.VISIBLE);
                } else {
                    tvNodata.setVisibility(View.VISIBLE);
                    lvKeFu.setVisibility(View.GONE);
                }
                kfAdapter = new KFAdapter(mContext, XResourceUtil.getId(mContext, "sp_item_kf_work_order"), bean.getData(), new KFAdapter.ClickCallback() {
                    @Override
                    public void onClickItem(KFListBean.DataBean bean) {
                        // Integer.parseInt throws NumberFormatException if the row id is not a
                        // decimal integer.
                        new KFDetailsListDialog(mContext, Integer.parseInt(bean.getId())).show();
                        // Only rows whose status is "2" and whose rate is "0" are marked read;
                        // both values are compared as strings.
                        if (bean.getStatus().equals("2") && bean.getRate().equals("0")) {
                            setHasRead(bean);
                        }
                    }
                });
                lvKeFu.setAdapter(kfAdapter);
            }
        });
    }

    private void setHasRead(KFListBean.DataBean bean) {
        mMainModel.setRead(mContext, bean.getId());
    }

    @Override
    protected void setListener() {


    }

    @Override
    protected void processLogic() {

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }


    @Override
    public void onClick(View v) {

    }
}
