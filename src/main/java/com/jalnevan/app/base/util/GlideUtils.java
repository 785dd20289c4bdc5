/*
 * Wraps Glide loads for the app's image views, and every load goes through one helper that picks
 * the request manager from the given context. Network loads show the same placeholder while
 * loading and on error. Order thumbnails are also center-cropped and given rounded corners.
 */
package com.jalnevan.app.base.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jalnevan.app.base.R;
import com.jalnevan.app.base.widget.transform.GlideRoundTransform;

/**
 * Glide 图片加载封装
 */
public class GlideUtils {

    /**
     * 已销毁的 Activity 不能再发起加载,改用 Application
     */
    private static RequestManager with(Context context) {
        // Only an Activity can be finishing or destroyed; any other context is used as it is.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices check isFinishing alone. Loads
            // for a dying activity are tied to the application instead, so they do not depend on
            // that activity's lifecycle.
            if (activity.isFinishing() || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
                return Glide.with(activity.getApplicationContext());
            }
        }
        return Glide.with(context);
    }

    /**
     * 普通网络图片
     */
    public static void into(Context context, ImageView imageView, String url) {
        with(context).load(url).placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder).into(imageView);
    }

    /**
     * 本地资源图片
     */
    public static void into(Context context, ImageView imageView, @DrawableRes int resId) {
        // Local resources get no placeholder or error image.
        with(context).load(resId).into(imageView);
    }

    /**
     * 内容(文章、笔记)图片
     */
    public static void intoContentImage(Context context, ImageView imageView, String url) {
        with(context).load(url).placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder).into(imageView);
    }

    /**
     * 内容(文章、笔记)本地图片
     */
    public static void intoContentImage(Context context, ImageView imageView, @DrawableRes int resId) {
        with(context).load(resId).placeholder(R.drawable.bg_image_placeholder).into(imageView);
    }

    /**
     * 商品图片
     */
    public static void productImage(Context context, ImageView imageView, String url) {
        with(context).load(url).placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder).into(imageView);
    }

    /**
     * 订单中的商品缩略图(圆角)
     */
    public static void productOrderImage(Context context, ImageView imageView, String url) {
        // 5dp in pixels; at density 3.0 the radius is 15px.
        int radius = (int) (5 * context.getResources().getDisplayMetrics().density);
        // CenterCrop runs before the round transform, so the corners are rounded on the cropped
        // bitmap that fills the view.
        with(context).load(url).placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder)
                .transform(new CenterCrop(context), new GlideRoundTransform(context, radius))
                .into(imageView);
    }
}
