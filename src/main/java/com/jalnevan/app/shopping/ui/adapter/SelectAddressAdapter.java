/*
 * Supplies rows for a refresh/load-more recycler list of String entries. onCreateViewHolders
 * inflates each row layout into an AddressHolder that looks up its views once, and
 * onBindViewHolders adjusts the row's padding and wires a click on the row container to a listener
 * registered through setItemClickListener.
 */
package com.jalnevan.app.shopping.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;
import com.jalnevan.app.shopping.R;

public class SelectAddressAdapter extends RefreshLoadMoreRecyclerAdapter<String> {
    /**
     * Stays null until setItemClickListener is called, so rows bound before then get no click
     * handler.
     */
    private AdapterView.OnItemClickListener listener;

    public SelectAddressAdapter(Context context, RefreshLoadRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_address, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, final int position) {
        if (holder == null)
            return;
        // Skips positions past the end of dataList or holding null, so only real entries are
        // padded and made clickable.
        if (position >= dataList.size() || dataList.get(position) == null)
            return;
        AddressHolder addressHolder = (AddressHolder) holder;
        // Holders are recycled, so non-first rows must reset padding to zero or they would keep
        // the first row's h63 top offset.
        if (position == 0) {
            addressHolder.itemView.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.h63), 0, 0);
        } else {
            addressHolder.itemView.setPadding(0, 0, 0, 0);
        }
        if (listener != null) {
            addressHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured at bind time is reported, with a null parent and id 0,
                    // so listeners can rely only on the view and position.
                    listener.onItemClick(null, v, position, 0);
                }
            });
        }
    }


    public static class AddressHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView info;
        private TextView nameOrMobile;
        private TextView address;

        public AddressHolder(View itemView) {
            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.rl_address_container);
            this.info = (TextView) itemView.findViewById(R.id.tv_address_info);
            this.nameOrMobile = (TextView) itemView.findViewById(R.id.tv_nameOrMobile);
            this.address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }


    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
