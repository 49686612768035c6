/*
 * Lists KFListBean.DataBean entries, each showing a numbered question, its description, an
 * optional time and a mail icon. Tapping a row passes its bean to the ClickCallback, then sets its
 * rate to "1" and refreshes the list. After that refresh the row no longer qualifies for the
 * red-point icon, which needs rate "0" and status "2". timeStamp2Date is a standalone helper that
 * turns a seconds string into a formatted date.
 */
package com.sp.sdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.entity.KFListBean;
import com.sp.sdk.utils.XResourceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KFAdapter  extends ArrayAdapter<KFListBean.DataBean> {
    private final List<KFListBean.DataBean> mList;
    private  ClickCallback  clickCallback ;
    private Activity    activity ;
    public KFAdapter(Context context, int resource, List<KFListBean.DataBean> list ,ClickCallback clickCallback) {
        super(context, resource,list);
        mList = list;
        // The constructor requires an Activity; any other Context throws ClassCastException.
        activity = (Activity) context ;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
        return mList==null ?0:mList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final KFListBean.DataBean item = getItem(position);
        if (convertView == null)
        {
            // Inflating with a null parent means the layout params of the item's root in XML are
            // not applied.
            convertView = LayoutInflater.from(getContext()).inflate(XResourceUtil.getLayoutId(getContext(), "sp_item_kf_work_order"),null,false);
            holder = new ViewHolder();
            holder.tvProject_name= (TextView) convertView.findViewById(XResourceUtil.getId(getContext(), "tv_project_name"));
            holder.tvDescribe= (TextView) convertView.findViewById(XResourceUtil.getId(getContext(), "tv_describe"));
            holder.tvRedPoint = (ImageView) convertView.findViewById(XResourceUtil.getId(getContext(), "sp_tv_redpoint"));
            holder.mTime = (TextView) convertView.findViewById(XResourceUtil.getId(getContext(), "tv_time"));

            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is rebuilt on every bind so that it captures this position's item and not a
        // recycled one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clickCallback must be non-null. The callback sees the bean before it is marked
                // read.
                clickCallback.onClickItem(item);
                //不管点哪一个  这个条目都算是已阅读
                item.setRate("1");
                KFAdapter.this.notifyDataSetChanged();
            }
        });
        // For example, id 12 gives the label "问题12:".
        holder.tvProject_name.setText("问题"+item.getId()+":");
        holder.tvDescribe.setText(getContext().getString(XResourceUtil.getStringId(getContext(), "sp_txt_description")) + item.getQuestion());
        // An empty value or "0" hides the time. Other values are shown as given, without
        // timeStamp2Date.
        if (TextUtils.isEmpty(item.getTime()) || item.getTime().equals("0")) {
            holder.mTime.setVisibility(View.GONE);
        } else {
            holder.mTime.setVisibility(View.VISIBLE);
            holder.mTime.setText(item.getTime());
        }
        // Both getRate and getStatus must return non-null values, otherwise equals throws.
        if (item.getRate().equals("0") && item.getStatus().equals("2")) {
            holder.tvRedPoint.setBackgroundResource(XResourceUtil.getDrawableId(getContext(), "ic_sp_email_redpoint"));

        }else {
            holder.tvRedPoint.setBackgroundResource(XResourceUtil.getDrawableId(getContext(), "ic_sp_email"));

        }


        return convertView;


    }
    class  ViewHolder{
        public TextView tvProject_name;
        public TextView tvDescribe;
        public ImageView tvRedPoint;
        public TextView mTime;
    }

    public static String timeStamp2Date(String seconds) {
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" turns seconds into milliseconds, e.g. "60" becomes 60000. The result is
        // formatted in the default time zone, and non-numeric input throws NumberFormatException.
        return format.format(new Date(Long.valueOf(seconds + "000")));
    }
    public interface ClickCallback {
        void  onClickItem(KFListBean.DataBean bean);

    }
}
