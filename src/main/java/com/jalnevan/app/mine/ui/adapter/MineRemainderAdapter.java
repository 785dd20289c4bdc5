/*
 * Binds account transaction records to rows in a list that supports refresh and load-more, showing
 * each record's title, creation time and amount. onCreateViewHolders inflates the row layout and
 * wraps it in RemainderHolder, which looks up the three text views once. onBindViewHolders then
 * fills those views from the record at the given position in dataList.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevan.app.api.vo.MienAccountVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

import java.math.BigDecimal;

/**
 * 我的余额:账户流水
 */
public class MineRemainderAdapter extends RefreshLoadMoreRecyclerAdapter<MienAccountVo> {

    public MineRemainderAdapter(Context context, RefreshLoadRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_remainder, parent, false);
        return new RemainderHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, int position) {
        // Binding is skipped for a missing holder, a position past the end of dataList or a null
        // record, so such a row keeps whatever it showed before.
        if (holder == null || position >= dataList.size() || dataList.get(position) == null) {
            return;
        }
        RemainderHolder remainderHolder = (RemainderHolder) holder;
        MienAccountVo mienAccountVo = dataList.get(position);
        BigDecimal amount = mienAccountVo.getAmount();
        remainderHolder.title.setText(mienAccountVo.getTitle());
        remainderHolder.date.setText(mienAccountVo.getCreateTime());
        // A null amount shows as an empty string; otherwise BigDecimal.toString keeps the scale,
        // so 12.50 displays as "12.50".
        remainderHolder.money.setText(amount != null ? amount.toString() : "");
    }

    public static class RemainderHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView date;
        private TextView money;

        public RemainderHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_remainder_title);
            date = (TextView) itemView.findViewById(R.id.tv_remainder_date);
            money = (TextView) itemView.findViewById(R.id.tv_remainder_amount);
        }
    }
}
