/*
 * Placeholder view that switches between a spinner, a message, and a tap-to-retry error inside one
 * inflated layout. Each state setter shows either the progress bar or the title container and
 * hides the other. The error and reload states hook a click on the title container that returns to
 * loading and then calls the listener given to setOnRefreshClick. Each setter makes the view
 * visible unless useOfListView finds that a sibling ListView has it as its empty view, in which
 * case visibility is left to that ListView.
 */
package com.jalnevan.app.services.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnevan.app.base.util.StringUtils;
import com.jalnevan.app.services.R;

/**
 * @Descrip: EmptyView组件的各种State切换
 */
public class EmptyView extends FrameLayout {

    public static final int LOADING_STATE = 0; //刷新中...
    public static final int EMPTY_STATE = 1; //数据内容为空
    public static final int ERROR_STATE = 2; //请求错误,重新加载
    public static final int COMPLETE_STATE = 3; //加载完成

    private View mProgressBar; // loading...
    private LinearLayout titleContainer;
    private TextView title, subTitle;
    private OnClickListener onRefreshClick;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates the layout into this frame; the casts below fail if the views with those ids in
     * loading_view are not of the cast types.
     */
    private void init() {
        View v = inflate(getContext(), R.layout.loading_view, this);
        mProgressBar = v.findViewById(R.id.progress);
        titleContainer = (LinearLayout) v.findViewById(R.id.rl_empty_container);
        title = (TextView) v.findViewById(R.id.tv_empty_title);
        subTitle = (TextView) v.findViewById(R.id.tv_empty_subTitle);
    }

    /**
     * Leaves the title and subtitle text as they were, only hiding them, so a later empty or error
     * state overwrites whatever was there.
     */
    public void setLoadingStatus() {
        if (!useOfListView()) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.VISIBLE);
        titleContainer.setVisibility(View.GONE);

    }

    /**
     * Hides the view even when it is a ListView's empty view; the ListView may show it again when
     * its data changes.
     */
    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Clears the subtitle so text left by an earlier error state does not linger under the empty
     * message.
     */
    public void setEmptyStatus(int resId) {
        if (!useOfListView()) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        title.setText(resId);
        subTitle.setText("");
    }

    public void setEmptyStatus(String text) {
        if (!useOfListView()) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        title.setText(text);
        subTitle.setText("");
    }

    public void setNetErrorStatus() {
        if (!useOfListView()) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        title.setText(R.string.network_loading_error);
        subTitle.setText(R.string.please_check_network);
        // A new listener replaces any earlier one on each call; with no refresh listener set, taps
        // do nothing, not even the switch to loading.
        titleContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onRefreshClick != null) {
                    setLoadingStatus();
                    onRefreshClick.onClick(v);
                }
            }
        });
    }

    public void setReloadState(String code) {
        if (!useOfListView()) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        title.setText(R.string.request_error2);
        subTitle.setText(R.string.network_loading_error2);
        titleContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onRefreshClick != null) {
                    setLoadingStatus();
                    onRefreshClick.onClick(v);
                }
            }
        });
    }


    /**
     * Uses the supplied message as the title when it passes isNotEmpty, otherwise the default
     * request-error string; the subtitle is always the generic network hint.
     */
    public void setReloadState(String code, String errorMsg) {
        if (!useOfListView()) {
            setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(View.GONE);
        titleContainer.setVisibility(View.VISIBLE);
        if (StringUtils.isNotEmpty(errorMsg)) {
            title.setText(errorMsg);
        } else {
            title.setText(R.string.request_error2);
        }
        subTitle.setText(R.string.network_loading_error2);
        titleContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onRefreshClick != null) {
                    setLoadingStatus();
                    onRefreshClick.onClick(v);
                }
            }
        });

    }

    /**
     * Scans only the parent's direct children for a ListView whose empty view is this instance;
     * returns false when there is no parent or the parent is not a ViewGroup. ListView toggles its
     * empty view's visibility itself, so the state setters leave visibility alone in that case.
     */
    public boolean useOfListView() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            for (int i = 0; i < vg.getChildCount(); i++) {
                View v = vg.getChildAt(i);
                if (v instanceof ListView && ((ListView) v).getEmptyView() == this) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The retry click handlers read this field at click time, so setting it after entering an
     * error state still takes effect.
     */
    public void setOnRefreshClick(OnClickListener onRefreshClick) {
        this.onRefreshClick = onRefreshClick;
    }

}
