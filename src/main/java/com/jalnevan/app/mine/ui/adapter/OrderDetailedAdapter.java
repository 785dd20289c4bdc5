/*
 * Lists the packages of one product order in a plain ListView-style adapter. Each package gets a
 * row with its title. The row's ProductOrderListView receives that package's goods list. Row views
 * are reused through a ViewHolder stored in the view's tag, so lookups happen only when a row is
 * first inflated.
 */
package com.jalnevan.app.mine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnevan.app.api.vo.BlissOrderDetailVo;
import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.mine.R;
import com.jalnevan.app.mine.widget.ProductOrderListView;

/**
 * 商品订单详情:每个包裹一行,包裹内的商品由 ProductOrderListView 展示
 */
public class OrderDetailedAdapter extends ListDataAdapter<BlissOrderDetailVo> {

    public OrderDetailedAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // With no view to recycle, a new row is inflated and its child views are looked up once
        // and stored in the tag. Otherwise the stored holder is read back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detailed, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_order_name);
            holder.goodsList = (ProductOrderListView) convertView.findViewById(R.id.ll_order_goods);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BlissOrderDetailVo detailVo = getItem(position);
        // A null item skips binding, so a recycled view keeps its previous title and goods.
        if (detailVo != null) {
            holder.title.setText(detailVo.getTitle());
            holder.goodsList.setProductList(detailVo.getGoods());
        }
        return convertView;
    }

    /**
     * Holds the row's title view and goods list view so getView finds them without calling
     * findViewById again.
     */
    public static class ViewHolder {
        private TextView title;
        private ProductOrderListView goodsList;
    }
}
