/*
 * Base fragment that inflates the layout id supplied by a subclass without attaching it to the
 * container, then passes the view to onInflateView before returning it. It keeps the hosting
 * Activity captured at attach time, and the current User is read from the App singleton.
 */
package com.jalnevan.app.base.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalnevan.app.base.App;
import com.jalnevan.app.base.User;

/**
 * Fragment 基类:加载 getLayoutResource() 并回调 onInflateView
 */
public abstract class BaseFragment extends Fragment {
    /** 所在的 Activity(onAttach 时赋值,不清空,供延迟的网络回调使用) */
    protected Activity context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity host is stored; for any other context the field keeps its previous
        // value.
        if (context instanceof Activity) {
            this.context = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutResource(), container, false);
        onInflateView(contentView);
        return contentView;
    }

    /**
     * 布局资源
     */
    protected abstract int getLayoutResource();

    /**
     * 布局加载完成,初始化控件
     */
    public abstract void onInflateView(View contentView);

    /**
     * 当前用户
     */
    public User getUser() {
        return App.getInstance().getCurrentUser();
    }
}
