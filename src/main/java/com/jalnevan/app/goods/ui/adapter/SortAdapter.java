/*
 * Lists the values of one property as tappable text rows and reports taps to an optional
 * AdapterView.OnItemClickListener. The base adapter supplies dataList and context. Call
 * setItemClick before rows are bound, because the click handler is attached only while binding and
 * only when a listener is present.
 */
package com.jalnevan.app.goods.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.ui.adapter.RecyclerViewBaseAdapter;
import com.jalnevan.app.goods.R;
import com.rey.material.widget.TextView;

public class SortAdapter extends RecyclerViewBaseAdapter<SortAdapter.SortHolder, PropertyVo.PValueVo> {

    private AdapterView.OnItemClickListener listener;

    public SortAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public SortHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        return new SortHolder(view);
    }

    @Override
    public void onBindViewHolder(SortHolder holder, final int position) {
        // The base class's binding runs first, then this row's text and click handler are set.
        super.onBindViewHolder(holder, position);
        if (holder != null && position < dataList.size() && dataList.get(position) != null) {
            PropertyVo.PValueVo pValueVo = dataList.get(position);
            if (pValueVo != null) {
                holder.name.setText(pValueVo.getValue());
                // With no listener, no handler is attached, so rows bound before setItemClick stay
                // inert until they are rebound.
                if (listener != null) {
                    holder.name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The parent view is passed as null and the id as 0. The position is
                            // the index captured at bind time, not the index after any later list
                            // change.
                            listener.onItemClick(null, v, position, 0);
                        }
                    });
                }
            }
        }
    }

    public void setItemClick(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class SortHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public SortHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_sort_name);
        }
    }
}
