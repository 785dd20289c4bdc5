/*
 * Activity base that wraps each layout passed to setContentView(int) in a shared frame with a
 * toolbar and an arc view. It then forwards title changes and toolbar controls to that frame. The
 * toolbar and the arc view are assigned only inside setContentView(int), so the public toolbar
 * methods require it to have run first.
 */
package com.jalnevan.app.base.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.base.R;
import com.jalnevan.app.base.widget.ArcView;
import com.jalnevan.app.base.widget.ToolbarLinearLayout;

/**
 * 带标题栏的 Activity:setContentView 的布局放在标题栏(返回、标题、右侧按钮、购物车)和圆弧下方
 */
public class ToolbarActivity extends BaseActivity {
    private ToolbarLinearLayout toolbar;
    private ArcView arcView;

    /**
     * 点击监听(即 View.OnClickListener),供子类直接以 OnClickListener 使用
     */
    public interface OnClickListener extends View.OnClickListener {
    }

    @Override
    public void setContentView(int layoutResID) {
        View root = getLayoutInflater().inflate(R.layout.activity_toolbar, null);
        toolbar = (ToolbarLinearLayout) root.findViewById(R.id.ll_toolbar);
        arcView = (ArcView) root.findViewById(R.id.arc_view);
        ViewGroup content = (ViewGroup) root.findViewById(R.id.fl_toolbar_content);
        // attachToRoot is true, so the page layout is added straight into the content frame below
        // the toolbar.
        getLayoutInflater().inflate(layoutResID, content, true);
        toolbar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        super.setContentView(root);
        // Runs after the frame is built, so a title set earlier, or the activity label, still
        // appears.
        toolbar.setTitle(getTitle());
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // setTitle can run before setContentView, when the toolbar does not exist yet; that title
        // is picked up later by setContentView.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * 在标题栏右侧添加文字按钮
     */
    public void addRightView(ToolbarLinearLayout.RightBuild build) {
        // Throws NullPointerException if called before setContentView(int), and so do the other
        // toolbar and arc methods below.
        toolbar.addRightView(build);
    }

    public void isHiddenRightView(boolean hidden) {
        toolbar.isHiddenRightView(hidden);
    }

    public void isHiddenArcView(boolean hidden) {
        arcView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void isHiddenShoppingCar(boolean hidden) {
        toolbar.isHiddenShoppingCar(hidden);
    }

    public void setShoppingCarListener(View.OnClickListener listener) {
        toolbar.setShoppingCarListener(listener);
    }

    public void setShoppingCarNumber(String number) {
        toolbar.setShoppingCarNumber(number);
    }
}
