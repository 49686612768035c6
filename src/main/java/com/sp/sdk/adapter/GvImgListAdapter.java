/*
 * Backs an image-picker grid in which each cell shows an ImageItem thumbnail with a selection
 * number and mask, with an optional camera cell at position 0 that has no item. Callers load items
 * with setData and change the selection through select or setDefaultSelected. Each of these calls
 * notifyDataSetChanged, so getView runs bindData again for the visible cells. bindData takes the
 * bitmap from the memory cache. When it is not there, a background task reads the local cache and
 * hands the result to mHandler in a HolderBean. A click on a cell or its indicators first checks
 * the file size, then either shows a tip dialog or passes the position to the ClickInterFace
 * listener.
 */
package com.sp.sdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.bean.ImageItem;
import com.sp.sdk.activity.MainDialog;
import com.sp.sdk.utils.FileManagerUtils;
import com.sp.sdk.utils.LogUtil;
import com.sp.sdk.utils.ThreadHelper;
import com.sp.sdk.utils.XResourceUtil;
import com.sp.sdk.utils.imageloader.CustomBitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 */
public class GvImgListAdapter extends BaseAdapter {

	private static final int TYPE_CAMERA = 0;
	private static final int TYPE_NORMAL = 1;
	private ClickInterFace clickListener;
	private Context mContext;

	private LayoutInflater mInflater;
	/**
	 * Screen width split evenly by column count using integer division, e.g. 1080 px over 3
	 * columns gives 360; a columnNumber of 0 throws ArithmeticException in the constructor.
	 */
	final int mGridWidth;
	private   boolean showCamera = false;
	/**
	 * While true, bindData skips image loading entirely, so a recycled cell keeps the bitmap it
	 * already had.
	 */
	private boolean scrollState;
	private boolean showSelectIndicator = true;
	private List<ImageItem> mImages = new ArrayList<ImageItem>();  //所有照片数据
	/**
	 * Order matters here: an item's index in this list plus one is the number drawn on its
	 * indicator.
	 */
	private List<ImageItem> mSelectedImages = new ArrayList<ImageItem>();  //已经选中的照片数据
	public CustomBitmapUtils getImageLoader() {
	 	return CustomBitmapUtils.getInstance();
	}

	/**
	 * Carries the target view, the loaded bitmap and its path from the worker thread to mHandler;
	 * the path is compared with the view's tag to detect that the view was recycled meanwhile.
	 */
	public static class HolderBean{
		public ImageView imageView;
		public Bitmap bitmap;
		public String path;
	}

	/**
	 * Runs on the looper of the thread that built the adapter, so construct it on the main thread.
	 * It applies a bitmap from the background loader only when both the view and the bitmap are
	 * non-null and the view still shows the loaded path; a failed load leaves the view's current image.
	 */
	public Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast assumes every message is a HolderBean, which holds for the messages sent by
			// bindData.
			GvImgListAdapter.HolderBean bean =  (GvImgListAdapter.HolderBean) msg.obj;
			if(bean.imageView!=null&&bean.bitmap!=null&&bean.path.equals(bean.imageView.getTag())){

				bean.imageView.setImageBitmap(bean.bitmap);
			}

		}
	};


	public GvImgListAdapter(Context context, int columnNumber) {
		mContext = context;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int width;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Display.getSize needs API 13, so older devices fall back to the width getter.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			manager.getDefaultDisplay().getSize(size);
			width = size.x;
		} else {
			width = manager.getDefaultDisplay().getWidth();
		}
		mGridWidth = width / columnNumber;
	}

	/**
	 * 是否显示选中数字
	 * 
	 * @param b
	 */
	public void showSelectIndicator(boolean b) {
		showSelectIndicator = b;
	}

	public void setShowCamera(boolean b) {
		// Skipping an unchanged value avoids a needless redraw of the whole grid.
		if (showCamera == b)
			return;

		showCamera = b;
		notifyDataSetChanged();
	}

	public boolean isShowCamera() {
		return showCamera;
	}

	/**
	 * 选中状态
	 * 
	 * @param image
	 */
	public void select(ImageItem image) {
		// Toggles membership. Removing an item shifts the numbers of all items selected after it
		// down by one.
		if (mSelectedImages.contains(image)) {
			mSelectedImages.remove(image);
		} else {
			mSelectedImages.add(image);
		}
		notifyDataSetChanged();
	}

	/**
	 * 通过图片路径设置默认选择
	 *
	 * @param resultList
	 */
	public void setDefaultSelected(ArrayList<String> resultList) {
		// Paths are matched case-insensitively against mImages, and paths with no match are
		// dropped. The grid refreshes only when at least one path matched.
		mSelectedImages.clear();
		for (String path : resultList) {
			ImageItem image = getImageByPath(path);
			if (image != null) {
				mSelectedImages.add(image);
			}
		}
		if (mSelectedImages.size() > 0) {
			notifyDataSetChanged();
		}
	}

	private ImageItem getImageByPath(String path) {
		if (mImages != null && mImages.size() > 0) {
			for (ImageItem image : mImages) {
				if (image.path.equalsIgnoreCase(path)) {
					return image;
				}
			}
		}
		return null;
	}

	/**
	 * 设置数据集
	 * 
	 * @param images
	 */
	public void setData(List<ImageItem> images) {
		// A non-empty list is kept by reference, not copied. A null or empty argument clears the
		// currently held list in place, and that list may be one passed in earlier.
		mSelectedImages.clear();

		if (images != null && images.size() > 0) {
			mImages = images;
		} else {
			mImages.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 can be the camera cell, and only while showCamera is set.
		return showCamera && position == 0 ? TYPE_CAMERA : TYPE_NORMAL;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return showCamera ? mImages.size() + 1 : mImages.size();
	}

	@Override
	public ImageItem getItem(int i) {
		// With the camera cell shown, positions shift by one: position 0 yields null and position
		// 3 yields mImages.get(2).
		if (showCamera) {
			if (i == 0) {
				return null;
			}
			return mImages.get(i - 1);
		} else {
			return mImages.get(i);
		}
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View itemView, ViewGroup viewGroup) {
		ViewHolder holder;
		// The ViewHolder constructor stores itself as the view's tag, which the reuse branch reads
		// back.
		if (itemView == null) {
			itemView = mInflater.inflate(XResourceUtil.getLayoutId(mContext, "sp_mis_list_imgsel_item"), viewGroup, false);
				holder = new ViewHolder(itemView);

		} else {
			holder = (ViewHolder) itemView.getTag();
		}
		if (holder != null) {
			final ImageItem item = getItem(position);
			// 相机条目没有数据
			holder.image.setTag(item != null ? item.path : null);
				// The image tag must be set before bindData, because the asynchronous load checks
				// it to discard bitmaps meant for an earlier position.
				bindData(holder, item, position);
			// For the camera cell the item is null, so the size check is skipped and the click
			// goes straight to the listener.
			itemView.setOnClickListener(new MyIndicatorClick(position,item,holder));
			holder.indicator.setOnClickListener(new MyIndicatorClick(position,item,holder));
			holder.indicatorClick.setOnClickListener(new MyIndicatorClick(position,item,holder));
		}

		return itemView;
	}

	/**
	 * 通过添加的数量的文件大小是否大于某个值  来判断  是否提示超过大小
	 */
	private class MyIndicatorClick implements View.OnClickListener {
		//item 条目
		private final int position;
		//当前item 数据 item
		private  final ImageItem item;
		private  final ViewHolder  holder;

		public MyIndicatorClick(int position,ImageItem item,ViewHolder holder) {
		this.position = position;
		this .item = item;
		this.holder = holder;
		}

		@Override
		public void onClick(View v) {
			//图片大小限制4M
			if (item != null && FileManagerUtils.getFileOrFilesSize(item.path, 3)>4) {
				// Builds a tip dialog whose confirm button only dismisses it.
				final MainDialog dialog = new MainDialog(mContext);
				dialog.setCancelIsGone(true);
				dialog.setOhterIsGone(true);
				dialog.setTipText(mContext.getString(XResourceUtil.getStringId(mContext, "sp_dialog_tip")));
				dialog.setConfimText(mContext.getString(XResourceUtil.getStringId(mContext, "txt_user_comfirm")));
				dialog.setOnConfirmListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setCancelable(true);
				dialog.show();

				// Returning here keeps the listener from ever receiving a position whose file size
				// is above 4 as reported by getFileOrFilesSize with unit code 3.
				return;
			}
			// The selection is not changed here; it changes only through select or
			// setDefaultSelected.
			if (clickListener!=null) {
				clickListener.selectMore(GvImgListAdapter.this,position);
			}


		}
	}

	/**
	 * View ids are resolved at runtime from resource names through XResourceUtil rather than from
	 * generated R constants.
	 */
	class ViewHolder {
		ImageView image;
		TextView indicator;
		TextView indicatorClick;
		View mask;

		ViewHolder(View view) {
			image = (ImageView) view.findViewById(XResourceUtil.getId(mContext, "image"));
			indicator = (TextView) view.findViewById(XResourceUtil.getId(mContext, "checkmark"));
			indicatorClick = (TextView) view.findViewById(XResourceUtil.getId(mContext, "checkmark_view"));
			mask = view.findViewById(XResourceUtil.getId(mContext, "mask"));

			view.setTag(this);
		}
	}

	/**
	 * 根据选中状态设置图片上的选择样式，并加载图片
	 * @param holder
	 * @param data
	 */
	void bindData(final ViewHolder holder, final ImageItem data, int i) {
		if (data == null)//如果直接选照相 回数据为null，所以为空直接return
			return;
		if (showSelectIndicator) {
			int state = data.state;
			// The text set here is replaced below in both branches. After the whole block, a
			// selected item's indicator is disabled, and an unselected one is enabled unless its
			// state is 1.
			if (state == 1) {//返回的条目为真也就是不能选择
				holder.indicator.setEnabled(false);
				holder.indicator.setText(mSelectedImages.indexOf(data) + "");
			} else {
				holder.indicator.setEnabled(true);
				holder.indicator.setText("");
			}
			holder.indicator.setVisibility(View.VISIBLE);
			//判断是否包含之后，选择的按钮显示显示样式
			if (mSelectedImages.contains(data)) {
				//扩大点击范围
				if (holder.indicator.isEnabled()) {
					holder.indicator.setEnabled(false);
					// While the indicator is disabled, this larger view re-enables it and forwards
					// the click to it.
					holder.indicatorClick.setVisibility(View.VISIBLE);//选中之后设置显示点击位置，更大 防误操作
					holder.indicatorClick.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//设置为true 可以点
							holder.indicator.setEnabled(true);
							holder.indicator.performClick();
						}
					});
				}
				// For example, the third selected image has index 2 and shows "3".
				holder.indicator.setText(mSelectedImages != null ? (mSelectedImages.indexOf(data) + 1) + "" : "");
				holder.mask.setVisibility(View.VISIBLE);
			} else {
				holder.indicator.setText("");
				holder.indicator.setEnabled(data.state != 1);
				holder.mask.setVisibility(View.GONE);
			}
		} else {
			holder.indicator.setVisibility(View.GONE);
		}
		if (!scrollState) {
			Bitmap bitmap = getImageLoader().getMemoryCacheUtils().getBitmapFromMemory(data.path);
			if (bitmap != null) {
				LogUtil.d("loadimg","===从内存缓存中加载图片");
				holder.image.setImageBitmap(bitmap);

			} else {
				// The task posts a message even when the local cache returns null; mHandler then
				// leaves the view unchanged. A found bitmap is also put into the memory cache, so
				// the next bind takes the fast path.
				ThreadHelper.INST.execute(new Runnable() {
					@Override
					public void run() {

						Bitmap bitmap = getImageLoader().getLocalCacheUtils().getBitmapFromLocal(data.path);
						if (bitmap != null) {
							getImageLoader().getMemoryCacheUtils().setBitmap2Memory(data.path, bitmap);
						}
						LogUtil.d("loadimg","===从 本地缓存 中加载图片");
						Message msg = Message.obtain();
						HolderBean holderBean = new HolderBean();
						holderBean.imageView = holder.image;
						holderBean.bitmap = bitmap;
						holderBean.path = data.path;
						msg.obj = holderBean;
						mHandler.sendMessage(msg);
					}
				});
			}


		}
	}

	/**
	 * Only triggers a redraw, for example after the selection was changed from outside.
	 */
	public void updateCount(){
		notifyDataSetChanged();

	}
	public void setClickListener(ClickInterFace clickListener) {
		this.clickListener = clickListener;
	}

	private String absolutePath = "";

	/**
	 * A null argument is ignored and the previous value is kept.
	 */
	public void setParentPath(String absolutePath) {
		if(absolutePath!=null)
		this.absolutePath = absolutePath;
	}

	/**
	 * The position is the raw grid position, including the camera offset; pass it to getItem to
	 * resolve the item.
	 */
	public interface ClickInterFace{
		void  selectMore(Adapter  adapter ,int position);
	}

	/**
	 * Setting this back to false does not reload anything by itself. Images load only when getView
	 * runs again.
	 */
	public void setScrollState(boolean scrollState) {
		this.scrollState = scrollState;
	}
}
