/*
 * Shows a grid of image URL strings. Each cell displays its image through CustomBitmapUtils and
 * passes its string to Iclick when tapped. setData replaces the list and refreshes the grid, and
 * the delete button stays hidden in every cell.
 */
package com.sp.sdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.utils.imageloader.CustomBitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class YlGvImgListAdapter extends BaseAdapter {



    private Context mContext;
    private  List<String> list;

    public YlGvImgListAdapter(Context mContext ) {
        this.mContext = mContext;
        this.list = new ArrayList<>();
    }
    public void setData(List<String > list){
        // The caller's list is kept by reference. A null list gives zero cells, and edits made to
        // the list later show up after the next refresh.
        this.list = list;
        notifyDataSetChanged();
    }

    private   Iclick iclick;
    public void setIclick(Iclick iclick) {
        this.iclick = iclick;
    }
    @Override
    public int getCount() {
        return list==null? 0 :list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself; read the URL from the list instead.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder holder ;
        final String imgUrl = list.get(position);
        if (convertView==null) {
            convertView = LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext,"sp_item_img"),viewGroup,false);
            holder = new ViewHolder();
            holder.itemImg = (ImageView) convertView.findViewById(XResourceUtil.getId(mContext,"iv_img"));
            holder.itemImgDel = (Button)convertView.findViewById(XResourceUtil.getId(mContext,"bt_del"));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // display runs on every bind, so a recycled cell is pointed at its new URL.
        CustomBitmapUtils.getInstance().display(holder.itemImg,imgUrl);

        holder.itemImg.setVisibility(View.VISIBLE);
        holder.itemImgDel.setVisibility(View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener is set.
                if (iclick!=null){
                    iclick.click(imgUrl);
                }

            }
        });



        return convertView;
    }

    public interface Iclick{
        void click(String url);
    }


    class ViewHolder {
        ImageView itemImg;
        Button itemImgDel;
        TextView spTvAdd;
    }



}
