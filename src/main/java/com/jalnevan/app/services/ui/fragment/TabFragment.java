/*
 * Abstract base fragment for tabbed screens: a shared toolbar (back, title, left and right text,
 * search, shopping-car badge, arc view) above a frame that holds the page content. onInflateView
 * looks up every view from the fragment_tab layout into protected fields and only then calls the
 * subclass's initView. The setters and visibility helpers dereference those fields, so they work
 * only after onInflateView has run.
 */
package com.jalnevan.app.services.ui.fragment;

import android.support.annotation.StringRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.base.ui.fragment.BaseFragment;
import com.jalnevan.app.base.widget.ArcView;
import com.jalnevan.app.services.R;

public abstract class TabFragment extends BaseFragment {

    protected RelativeLayout toolbarContainer;
    protected ArcView arcView;
    protected ImageView back;
    protected TextView title;
    protected TextView leftText;
    protected ImageView search;
    /**
     * Container for the tab's page content; addView swaps its child.
     */
    protected FrameLayout fragment;
    protected TextView rightText;
    protected RelativeLayout shoppingCarContainer;
    protected TextView shoppingNumber;

    @Override
    public void onInflateView(View contentView) {
        toolbarContainer = (RelativeLayout) contentView.findViewById(R.id.rl_toolbarContainer);
        arcView = (ArcView) contentView.findViewById(R.id.arc_view);
        back = (ImageView) contentView.findViewById(R.id.iv_back);
        leftText = (TextView) contentView.findViewById(R.id.tv_tab_leftText);
        title = (TextView) contentView.findViewById(R.id.tv_tab_title);
        search = (ImageView) contentView.findViewById(R.id.iv_tab_search);
        fragment = (FrameLayout) contentView.findViewById(R.id.tab_content_view);
        rightText = (TextView) contentView.findViewById(R.id.tv_tab_right_text);
        shoppingCarContainer = (RelativeLayout) contentView.findViewById(R.id.rl_shopping_car_container);
        shoppingNumber = (TextView) contentView.findViewById(R.id.tv_shoppingNumber);
        // Runs last so a subclass's initView can use every field bound above.
        initView();
    }

    @Override
    protected int getLayoutResource() {
        // Each id looked up in onInflateView must exist in this layout, or that field stays null
        // and its helper methods will throw.
        return R.layout.fragment_tab;
    }

    abstract public void initView();

    /**
     * Same as setTitle with a resource id: the int goes to TextView.setText(int) and is read as a
     * string resource.
     */
    public void setTitle(int string) {
        title.setText(string);
    }

    public void setTitle(CharSequence string) {
        title.setText(string);
    }

    public void isHiddenToolbar(boolean isHidden) {
        // The arc view is hidden and shown together with the toolbar container so the two always
        // match.
        toolbarContainer.setVisibility(isHidden ? View.GONE : View.VISIBLE);
        arcView.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public void isHiddenSearch(boolean isHidden) {
        search.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public void addView(View view) {
        // Clearing first keeps at most one content child, e.g. a second call replaces the first
        // view instead of stacking it.
        fragment.removeAllViews();
        fragment.addView(view, 0);
    }

    public void setVisibilityBack(int visibility) {
        // Takes a raw visibility constant, unlike the boolean helpers, so View.INVISIBLE can hide
        // the icon while keeping its space.
        back.setVisibility(visibility);
    }

    public void isHiddenRightText(boolean isHidden) {
        rightText.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public void isHiddenLeftText(boolean isHidden) {
        leftText.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public void isHiddenShoppingCar(boolean isHidden) {
        shoppingCarContainer.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }

    public void setShoppingCarNumber(String number) {
        // The number is shown exactly as passed; no formatting or limit is applied.
        shoppingNumber.setText(number);
    }

    public void setShoppingCarListener(View.OnClickListener listener) {
        shoppingCarContainer.setOnClickListener(listener);
    }

    public void setSearchOnClickListener(View.OnClickListener listener) {
        search.setOnClickListener(listener);

    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
    }

    public void setRightText(@StringRes int text) {
        rightText.setText(text);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setLeftText(@StringRes int text) {
        leftText.setText(text);
    }

    public void setRightTextOnClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setLeftTextOnClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }


}
