/*
 * Binds shipping-address items to the rows of a refreshable list and passes row clicks and long
 * clicks to listeners set from outside. onBindViewHolders fills each AddressHolder with the
 * receiver and mobile text and the address text built by AddressUtils. It shows the default tag
 * only for the default address. Both click kinds reach an AdapterView.OnItemClickListener with the
 * bound position, a null parent and id 0, so one listener type serves both gestures.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalnevan.app.api.vo.AddressVo;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.services.ui.adapter.RefreshLoadMoreRecyclerAdapter;
import com.jalnevan.app.services.utils.AddressUtils;
import com.jalnevan.app.services.widget.RefreshLoadRecyclerView;

/**
 * 收货地址列表
 */
public class MineAddressAdapter extends RefreshLoadMoreRecyclerAdapter<AddressVo> {
    /**
     * Called on a plain tap of a row. It may be null, in which case taps do nothing.
     */
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Called on a long press of a row. It shares the item-click signature, so a caller reads only
     * the view and the position.
     */
    private AdapterView.OnItemClickListener longItemClickListener;

    public MineAddressAdapter(Context context, RefreshLoadRecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolders(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mine_address, parent, false);
        return new AddressHolder(view);
    }

    @Override
    public void onBindViewHolders(RecyclerView.ViewHolder holder, final int position) {
        // A null holder, a position past the end of dataList, or a null item returns without
        // binding, so the recycled row keeps whatever it showed before.
        if (holder == null || position >= dataList.size() || dataList.get(position) == null)
            return;
        AddressHolder addressHolder = (AddressHolder) holder;
        AddressVo vo = dataList.get(position);
        addressHolder.nameOrMobile.setText(AddressUtils.setNameOrMobile(vo.getReceiveName(), vo.getMobile()));
        addressHolder.address.setText(AddressUtils.setAddressInfo(vo.getProvince(), vo.getCity(), vo.getDistrict(), vo.getDetail()));
        // GONE rather than INVISIBLE, so a non-default row gives up the tag's space.
        addressHolder.defaultTag.setVisibility(vo.isDefault() ? View.VISIBLE : View.GONE);
        addressHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is the one captured at bind time. The parent argument is null
                    // and the id is always 0.
                    itemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
        addressHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longItemClickListener != null) {
                    longItemClickListener.onItemClick(null, v, position, 0);
                }
                // Returning true consumes the long press, so the plain click listener does not
                // also fire for the same gesture.
                return true;
            }
        });
    }

    /**
     * Caches the three TextViews of item_mine_address once per inflated row, so binding does no
     * view lookups.
     */
    public static class AddressHolder extends RecyclerView.ViewHolder {
        private TextView nameOrMobile;
        private TextView address;
        private TextView defaultTag;

        public AddressHolder(View itemView) {
            super(itemView);
            this.nameOrMobile = (TextView) itemView.findViewById(R.id.tv_nameOrMobile);
            this.address = (TextView) itemView.findViewById(R.id.tv_address);
            this.defaultTag = (TextView) itemView.findViewById(R.id.tv_address_default);
        }
    }

    /**
     * The listener is read at click time, so setting it after rows are bound still takes effect.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setLongItemClickListener(AdapterView.OnItemClickListener listener) {
        this.longItemClickListener = listener;
    }
}
