/*
 * Shows the messages of one support conversation in a list: entries whose is_reply is 0 fill a
 * question block with one image grid, and all others fill a reply block with a second grid. Rows
 * are recycled through a ViewHolder kept as the view tag. Each holder owns two YlGvImgListAdapter
 * instances that are wired to the image-click listener when the row is first inflated. For that
 * reason setOnImgClickListener must be called before rows are created. setNewData swaps the
 * backing list and redraws.
 */
package com.sp.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sp.sdk.adapter.YlGvImgListAdapter;
import com.sp.sdk.entity.KFDetailBean;
import com.sp.sdk.utils.XResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class KFDetailsAdapter extends ArrayAdapter<KFDetailBean.DataBean> {
    /**
     * Backing list for getCount and getView; setNewData replaces this reference, so it can differ
     * from the list handed to the superclass.
     */
    private List<KFDetailBean.DataBean> mList;
    private Activity activity;
    private List<String> imgList;
    private ArrayList<String> imgReplyList;
    private boolean isBack;
    private ClickCallback clickCallback;
    /**
     * Copied into both grid adapters of a holder only when the row is inflated; changing it later
     * reaches only rows inflated afterwards.
     */
    private YlGvImgListAdapter.Iclick onImgClickListener;

    public void setOnImgClickListener(YlGvImgListAdapter.Iclick onImgClickListener) {
        this.onImgClickListener = onImgClickListener;
    }

    public KFDetailsAdapter(Context context, int viewId, List<KFDetailBean.DataBean> objects) {
        super(context, viewId, objects);
        mList = objects;
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      final   KFDetailBean.DataBean item = mList.get(position);
        if(mList.size()<=0){
            return convertView;
        }
        ViewHolder holder = null;
        // A new row looks up its views by resource name, sets spacing and stretch mode on both
        // grids, and attaches one image adapter to each grid once; recycled rows reuse all of
        // that.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()). inflate(XResourceUtil.getLayoutId(getContext(), "sp_item_kf_order_details"), null, false);
            holder = new ViewHolder();
            holder.mTvService = (TextView) convertView.findViewById(XResourceUtil.getId(getContext(), "tv_service_describe"));
            holder.spLlQuestoin = (LinearLayout) convertView.findViewById(XResourceUtil.getId(getContext(), "yl_ll_questoin"));
            holder.spLlReply = (LinearLayout) convertView.findViewById(XResourceUtil.getId(getContext(), "yl_ll_reply"));
            holder.mTvDescribe = (TextView) convertView.findViewById(XResourceUtil.getId(getContext(), "tv_describe"));
            holder.tvProjectName = (TextView) convertView.findViewById(XResourceUtil.getId(getContext(), "tv_project_name"));
            holder.spGvListImg  = (MyGridView) convertView.findViewById(XResourceUtil.getId(activity, "yl_gv_list_img"));
            holder.spGvReplyListImg  = (MyGridView) convertView.findViewById(XResourceUtil.getId(activity, "yl_gv_reply_list_img"));
            holder.spGvListImg.setHorizontalSpacing(2);
            holder.spGvListImg.setFocusable(false);
            holder.spGvListImg.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            holder.spGvListImg.setVerticalSpacing(6);
            holder.spGvReplyListImg.setHorizontalSpacing(2);
            holder.spGvReplyListImg.setFocusable(false);
            holder.spGvReplyListImg.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            holder.spGvReplyListImg.setVerticalSpacing(6);
            holder.mAdapter=new YlGvImgListAdapter(activity);
            holder.mReplyAdapter=new YlGvImgListAdapter(activity);
            holder.spGvListImg.setAdapter(holder.mAdapter);
            holder.spGvReplyListImg.setAdapter(holder.mReplyAdapter);
            // Both grids report taps to the same listener, so question and reply images open the
            // same preview.
            holder.mAdapter.setIclick(onImgClickListener);
            holder.mReplyAdapter.setIclick(onImgClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null content into the text "null" rather than throwing.
        holder.mTvDescribe.setText("" + item.getContent());
       // is_reply 0 marks a question: the question block shows and the reply block hides; any
       // other value shows the reply block.
       if(item.getIs_reply() ==0){
             holder.spLlQuestoin.setVisibility(View.VISIBLE);
             holder.spLlReply.setVisibility(View.GONE);
           // An empty image list only hides the grid, and the grid's adapter keeps its previous
           // data; a later entry with images overwrites it.
           if(item.getImg().size() <=0 ){
               holder.spGvListImg.setVisibility(View.GONE);
           }else{
               holder.spGvListImg.setVisibility(View.VISIBLE);
               // Data is set on every bind, because a recycled row's grid may still hold another
               // entry's images.
               holder.mAdapter.setData(item.getImg());
           }
        }else{
           // Replies also put the content into mTvService, so the same text appears in both text
           // views.
           holder.mTvService.setText("" + item.getContent());
           holder.mTvService.setVisibility(View.VISIBLE);
           holder.spLlQuestoin.setVisibility(View.GONE);
           holder.spLlReply.setVisibility(View.VISIBLE);
           if(item.getImg().size() <=0 ){
               holder.spGvReplyListImg.setVisibility(View.GONE);
           }else{
               holder.spGvReplyListImg.setVisibility(View.VISIBLE);
               holder.mReplyAdapter.setData(item.getImg());
           }
        }
        // A new listener is attached on each bind and captures this position's item, so a recycled
        // row reports its current entry.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(clickCallback != null){
                    clickCallback.onClickItem(item);

                    // The list refreshes only when a callback is registered.
                    notifyDataSetChanged();
                }
            }
        });


        return convertView;
    }

    /**
     * spFlPreview and spIvPreView are never assigned in getView and stay null.
     */
    class ViewHolder {
        private TextView tvProjectName;
        public TextView mTvService;
        public TextView mTvDescribe;
        private LinearLayout spLlQuestoin;
        private LinearLayout spFlPreview;
        private LinearLayout spLlReply;
        private ImageView spIvPreView;
        private MyGridView spGvListImg;
        private MyGridView spGvReplyListImg;
        public YlGvImgListAdapter mAdapter;
        public YlGvImgListAdapter mReplyAdapter;
    }

    /**
     * Replaces the list reference and redraws all visible rows.
     */
    public void setNewData(List<KFDetailBean.DataBean> data ){
        mList=data;
        notifyDataSetChanged();
    }
    public interface ClickCallback{
        void onClickItem(KFDetailBean.DataBean item);
    }
}
