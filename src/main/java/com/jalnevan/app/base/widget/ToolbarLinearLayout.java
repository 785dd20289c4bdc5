/*
 * Gives typed access to a toolbar's back button, title, right-side button area and shopping-cart
 * badge, all found among its inflated children. The children are looked up once when inflation
 * finishes, and every setter writes to those cached views. So the layout must contain children
 * with the expected ids, and setters must run only after inflation. Right-side buttons are built
 * from a small builder and appended one per call.
 */
package com.jalnevan.app.base.widget;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.base.R;

/**
 * 标题栏:返回键、标题、右侧按钮容器、购物车(带数量角标)
 */
public class ToolbarLinearLayout extends LinearLayout {
    private ImageView back;
    private TextView title;
    private LinearLayout rightContainer;
    private View shoppingCarContainer;
    private TextView shoppingNumber;

    public ToolbarLinearLayout(Context context) {
        super(context);
    }

    public ToolbarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Until this runs every field is null. A missing id also leaves its field null, and the
        // matching setter then throws.
        back = (ImageView) findViewById(R.id.iv_toolbar_back);
        title = (TextView) findViewById(R.id.tv_toolbar_title);
        rightContainer = (LinearLayout) findViewById(R.id.ll_toolbar_right);
        shoppingCarContainer = findViewById(R.id.rl_toolbar_shopping_car);
        shoppingNumber = (TextView) findViewById(R.id.tv_toolbar_car_number);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setBackListener(View.OnClickListener listener) {
        back.setOnClickListener(listener);
    }

    /**
     * 在右侧容器中添加一个文字按钮
     */
    public void addRightView(RightBuild build) {
        TextView textView = new TextView(getContext());
        // 12dp converted to pixels; at density 2.0 that is 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        textView.setPadding(padding, 0, padding, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Copies the title's current color. A later change to the title color does not reach
        // buttons already added.
        textView.setTextColor(title.getCurrentTextColor());
        // A text of 0 means none was set, so the button keeps empty text.
        if (build.text != 0) {
            textView.setText(build.text);
        }
        textView.setOnClickListener(build.listener);
        // Each call appends another button and none are removed, so two calls show two buttons.
        rightContainer.addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void isHiddenRightView(boolean hidden) {
        // INVISIBLE keeps the container's space, while the cart below uses GONE and frees its
        // space.
        rightContainer.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void isHiddenShoppingCar(boolean hidden) {
        shoppingCarContainer.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setShoppingCarListener(View.OnClickListener listener) {
        shoppingCarContainer.setOnClickListener(listener);
    }

    public void setShoppingCarNumber(String number) {
        shoppingNumber.setText(number);
    }

    /**
     * 右侧文字按钮的描述
     */
    public static class RightBuild {
        /**
         * String resource id; 0 until setText is called.
         */
        private int text;
        private View.OnClickListener listener;

        public RightBuild setText(@StringRes int text) {
            this.text = text;
            return this;
        }

        public RightBuild setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
