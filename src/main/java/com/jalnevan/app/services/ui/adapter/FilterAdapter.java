/*
 * Shows a list of filter properties, each row a title above a grid of that property's values.
 * Every bind gives the grid a new ButtonAdapter filled from those values. A tap in a grid reaches
 * the ItemButtonClick listener with both the row position and the tapped value's index. The
 * listener and the background color apply only to rows bound after they are set.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.services.R;
import com.jalnevan.app.services.callback.ItemButtonClick;
import com.jalnevan.app.services.widget.gridview.ScrollGridView;

import java.util.List;

public class FilterAdapter extends ListDataAdapter<PropertyVo> {

    private ItemButtonClick onItemClickListener;
    /**
     * -1 means no color has been set, and rows then keep their layout background.
     */
    private int backgroundColor = -1;

    public FilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and stored in its tag, so recycled rows reuse
        // them.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_list, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.ll_filter_container);
            holder.title = (TextView) convertView.findViewById(R.id.tv_filter_title);
            holder.gridView = (ScrollGridView) convertView.findViewById(R.id.filter_gridView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (backgroundColor != -1) {
            holder.container.setBackgroundColor(backgroundColor);
        }
        PropertyVo item = getItem(position);
        if (item != null) {
            String propertyName = item.getPropertyName();
            List<PropertyVo.PValueVo> buttonList = item.getValues();
            holder.title.setText(propertyName);
            //填充数据
            if (null != buttonList && buttonList.size() > 0) {
                // A new grid adapter is made on every bind, so a recycled row always shows this
                // property's values.
                final ButtonAdapter adapter = new ButtonAdapter(context);
                holder.gridView.setAdapter(adapter);
                adapter.setDataSource(buttonList);
                if (onItemClickListener != null) {
                    adapter.setOnClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                            // Both the row position and the grid index are passed on. For example,
                            // the third value of the second property gives position 1 and pos 2.
                            onItemClickListener.onItemClick(position, parent, view, pos, id);
                        }
                    });
                }
            } else {
                // Clearing the adapter keeps a recycled row from showing another property's
                // values.
                holder.gridView.setAdapter(null);
            }
        }
        return convertView;
    }

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }

    public void setItemButtonClick(ItemButtonClick onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class ViewHolder {
        private LinearLayout container;
        private TextView title;
        private ScrollGridView gridView;
    }
}
