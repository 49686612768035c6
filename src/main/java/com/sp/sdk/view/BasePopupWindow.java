/*
 * A template for SDK popups that spans the full width with content height. The constructor runs
 * the layout, lookup and listener hooks, while processLogic waits until showAtLocation.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sp.sdk.utils.XResourceUtil;

/**
 * SDK 弹窗的基类。构造时依次执行 loadViewLayout、findViewById、setListener; 显示时 (showAtLocation) 执行 processLogic,
 * 这时子类构造中设置的字段已经就绪
 */
public abstract class BasePopupWindow extends PopupWindow implements View.OnClickListener {
    protected Context mContext;

    /**
     * @param animationStyle 弹出和消失的动画样式，0 为无动画
     */
    public BasePopupWindow(Context context, int animationStyle) {
        // Java runs this constructor before the subclass's field initialisers and constructor
        // body. The hooks called here therefore see subclass fields still null or zero, which is
        // why processLogic is deferred.
        super(context);
        // Assigned before the hooks, because setContentView(String) inflates with mContext.
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so views inside the popup can take focus and key input.
        setFocusable(true);
        setAnimationStyle(animationStyle);
        loadViewLayout();
        findViewById();
        setListener();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Runs on every showAtLocation call and before the window appears, so each showing refills
        // the views. Other show methods, such as showAsDropDown, do not trigger it.
        processLogic();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 按布局名设置内容
     */
    public void setContentView(String layoutName) {
        // Inflated with a null parent, so the layout's root size attributes are ignored and the
        // width and height set in the constructor apply.
        setContentView(LayoutInflater.from(mContext).inflate(XResourceUtil.getLayoutId(mContext, layoutName), null));
    }

    /**
     * Searches only the content view, so it needs setContentView to have run first, normally in
     * loadViewLayout.
     */
    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    /**
     * 以构造时的动画样式关闭
     */
    public void dismissAnimation() {
        // PopupWindow plays the exit animation of the style given to setAnimationStyle when
        // dismiss runs.
        dismiss();
    }

    public abstract void loadViewLayout();

    public abstract void findViewById();

    public abstract void setListener();

    public abstract void processLogic();
}
