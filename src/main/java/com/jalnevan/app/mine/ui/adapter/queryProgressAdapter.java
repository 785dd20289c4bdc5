/*
 * Renders a list of return-history records as a vertical progress list, one row per record showing
 * its detail text and creation time. getView inflates a row once and keeps its child views in a
 * ViewHolder stored as the view's tag. On every call it then restyles the row by position: the
 * first row gets an extra top margin and the checked icon, and every other row gets the unchecked
 * icon. Every row but the last gets the left_stroke background, while the last gets plain white.
 * With a single record, position 0 is both first and last, so it gets the checked icon and the
 * white background.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.BlissOrderReturnHistoryVo;
import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.mine.R;

public class queryProgressAdapter extends ListDataAdapter<BlissOrderReturnHistoryVo> {

    public queryProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When convertView is null the row is inflated and its views are looked up once; a
        // recycled row reuses the holder from its tag instead.
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_query_progress, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_query_container);
            holder.info = (TextView) convertView.findViewById(R.id.tv_query_info);
            holder.date = (TextView) convertView.findViewById(R.id.tv_query_date);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_query_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The background is set in both branches because a recycled view may carry the style of
        // the position it showed before.
        if (position == dataSource.size() - 1) {
            holder.container.setBackgroundColor(Color.WHITE);
        } else  {
            holder.container.setBackgroundResource(R.drawable.left_stroke);
        }
        // Margins, padding and icon are rewritten on every call for the same reason, since a
        // recycled first row would otherwise keep its h40 top offset at a later position. Both
        // params objects belong to the views and are changed in place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.container.getLayoutParams();
        RelativeLayout.LayoutParams paramsSecond = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        if (position == 0) {
            params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w104), context.getResources().getDimensionPixelOffset(R.dimen.h40), context.getResources().getDimensionPixelOffset(R.dimen.w66), 0);
            holder.container.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w56), 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.w48));
            paramsSecond.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w86), context.getResources().getDimensionPixelOffset(R.dimen.h40), 0, 0);
            holder.icon.setImageResource(R.mipmap.ic_checkbox);
        } else {
            params.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w104), 0, context.getResources().getDimensionPixelOffset(R.dimen.w66), 0);
            holder.container.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.w56), 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.w48));
            paramsSecond.setMargins(context.getResources().getDimensionPixelOffset(R.dimen.w86), 0, 0, 0);
            holder.icon.setImageResource(R.mipmap.ic_un_checkbox);
        }
        // Text is set only when the item at this position is non-null.
        BlissOrderReturnHistoryVo vo = getItem(position);
        String detail;
        String createTime;
        if (vo != null) {
            detail = vo.getDetail();
            createTime = vo.getCreateTime();
            holder.info.setText(detail);
            holder.date.setText(createTime);
        }
        return convertView;
    }

    /**
     * Caches the four child views found at inflation so that later calls skip findViewById.
     */
    public static class ViewHolder {
        private LinearLayout container;
        private TextView info;
        private TextView date;
        private ImageView icon;
    }
}
