/*
 * Renders each PropertyVo.PValueVo as a Material Button labelled with its value. The button is
 * styled in one of three states: disabled when isCancelClick is true, otherwise selected or normal
 * according to isSelect. Row views are recycled through a ViewHolder kept as the view's tag. A
 * click reports the row position to the registered listener as an item click with a null parent
 * and an id of 0.
 */
package com.jalnevan.app.services.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalnevan.app.api.vo.PropertyVo;
import com.jalnevan.app.base.ui.adapter.ListDataAdapter;
import com.jalnevan.app.services.R;
import com.rey.material.widget.Button;

/**
 * 说明: UI按钮
 */
public class ButtonAdapter extends ListDataAdapter<PropertyVo.PValueVo> {

    /**
     * Set only through setOnClickListener; while it is null, getView attaches no click handler to
     * the button.
     */
    private AdapterView.OnItemClickListener listener;

    public ButtonAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View contentView, ViewGroup parent) {
        final ViewHolder holder;
        if(contentView == null){
            holder = new ViewHolder();
            contentView = LayoutInflater.from(context).inflate(R.layout.item_button, null);
            holder.button = (Button) contentView.findViewById(R.id.button);

            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }

        PropertyVo.PValueVo p = getItem(position);
        if(p != null){
            holder.button.setText(p.getValue());
            // 1: 选中, 2: 正常, 3: 不可点击
            if(p.isCancelClick()){
                setButtonState(3, holder);
            }else{
                if(p.isSelect()){
                    setButtonState(1, holder);
                }else{
                    setButtonState(2, holder);
                }
            }
        }
        if(listener != null) {
            // A fresh listener is created on every bind so that the captured position matches the
            // row this recycled button currently shows.
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(null, v, position, 0);
                }
            });
        }

        return contentView;
    }

    /**
     * Each state sets the enabled flag, background and text colour together, so a recycled button
     * keeps nothing from its previous row; a state other than 1, 2 or 3 leaves the button
     * unchanged.
     */
    private void setButtonState(int state, ViewHolder holder) {
        switch (state) {
            case 1:
                holder.button.setEnabled(true);
                holder.button.setBackgroundResource(R.drawable.button_corner2);
                holder.button.setTextColor(Color.WHITE);
                break;
            case 2:
                holder.button.setEnabled(true);
                holder.button.setBackgroundResource(R.drawable.button_corner);
                holder.button.setTextColor(0xFF544014);
                break;
            case 3:
                holder.button.setEnabled(false);
                holder.button.setBackgroundResource(R.drawable.button_corner3);
                holder.button.setTextColor(0xFFDBDBDB);
                break;
        }
    }

    /**
     * getView reads the listener during binding, so rows bound while it was null get no handler
     * from that bind.
     */
    public void setOnClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public static class ViewHolder{
        private Button button;
    }
}
