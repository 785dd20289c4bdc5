package com.jalnevan.app.services.widget.viewpage;

import android.content.Context;
import android.view.View;

public interface Holder<T> {

    /**
     * 创建一个页面的View
     *
     * @param context context
     * @return 返回的View
     */
    View createView(Context context);

    /**
     * 绑定的UI ，
     *
     * @param context  context
     * @param position 数据的位置
     * @param data     数据源
     */
    void UpdateUI(Context context, int position, T data);

}
