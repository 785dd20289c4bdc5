/*
 * Base dialog that, during construction, inflates the subclass layout, passes its root view to
 * initView, makes the window background transparent and places the window by gravity. It then
 * picks an enter and exit animation from that gravity. After construction, subclasses can widen
 * the window to full width or full screen.
 */
package com.jalnevan.app.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalnevan.app.base.App;
import com.jalnevan.app.base.R;
import com.jalnevan.app.base.User;

/**
 * 对话框基类:构造时加载 getLayoutResource() 并回调 initView,按 gravity 显示
 */
public abstract class BaseDialog extends Dialog {
    protected Activity context;
    private final int gravity;

    public BaseDialog(Activity context) {
        // Defaults to centered gravity, which selects the platform dialog animation.
        this(context, Gravity.CENTER);
    }

    public BaseDialog(Activity context, int gravity) {
        this(context, R.style.base_dialog, gravity);
    }

    public BaseDialog(Activity context, int themeResId, int gravity) {
        super(context, themeResId);
        this.context = context;
        this.gravity = gravity;
        // The no-title feature must be requested before setContentView, or the request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResource());
        // The first child of the content frame is the inflated layout root. initView runs during
        // this superclass constructor, so subclass fields must not have initializers, since those
        // run afterwards and would overwrite what initView assigned.
        View rootView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        initView(rootView);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the layout's own shape and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(gravity);
        }
        isNeedAnimation(true);
    }

    /**
     * 布局资源
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化控件
     */
    protected abstract void initView(View rootView);

    /**
     * 宽度铺满屏幕
     */
    public void setFullWidthScreen() {
        setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 宽高都铺满屏幕
     */
    public void setFullScreen() {
        setWindowSize(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void setWindowSize(int width, int height) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;
            window.setAttributes(params);
        }
    }

    /**
     * 是否需要进出动画:底部弹出从下滑入,顶部弹出从上滑入,其他淡入淡出
     */
    public void isNeedAnimation(boolean isNeed) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (!isNeed) {
            // Zero clears any window animation.
            window.setWindowAnimations(0);
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            window.setWindowAnimations(R.style.base_dialog_anim_bottom);
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            window.setWindowAnimations(R.style.base_dialog_anim_top);
        } else {
            window.setWindowAnimations(android.R.style.Animation_Dialog);
        }
    }

    /**
     * 当前用户
     */
    public User getUser() {
        return App.getInstance().getCurrentUser();
    }
}
