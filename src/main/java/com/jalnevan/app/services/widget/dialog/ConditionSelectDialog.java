/*
 * Bottom sheet with a title and a non-cyclic wheel of strings. Confirming reports the wheel's
 * current index to an optional listener and closes. Only the position is reported, so the caller
 * maps it back into the list it passed in.
 */
package com.jalnevan.app.services.widget.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.jalnevan.app.base.widget.dialog.BaseDialog;
import com.jalnevan.app.services.R;

import java.util.List;

/**
 * describe : 筛选
 */


public class ConditionSelectDialog extends BaseDialog {

    private TextView type;

    private TextView confirm;

    private WheelView options;

    private String typeStr;

    private List<String> mData;

    private OptionsSelectListener selectListener;

    public ConditionSelectDialog(Activity context, List<String> data, String typeStr) {
        super(context, Gravity.BOTTOM);
        this.mData = data;
        this.typeStr = typeStr;
        setFullWidthScreen();
        // initData writes to views bound in initView, so it must run after the super call.
        initData();
    }

    @Override
    protected void initView(View view) {
        type = (TextView) view.findViewById(R.id.tv_select_type);
        confirm = (TextView) view.findViewById(R.id.tv_select_confirm);
        options = (WheelView) view.findViewById(R.id.select_options);
        options.setCyclic(false);
    }

    private void initData() {
        type.setText(typeStr);
        options.setAdapter(new OptionsAdapter(mData));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index into mData as given to the constructor. For example, with ["A","B","C"]
                // and the wheel resting on B, onSelect receives 1.
                int currentItem = options.getCurrentItem();
                if (selectListener != null) {
                    selectListener.onSelect(currentItem);
                }
                // Closes whether or not a listener is set.
                dismiss();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_condition_select;
    }

    public void setOptionsSelectListener(OptionsSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OptionsSelectListener {
        void onSelect(int position);
    }

    /**
     * Exposes the list to the wheel, treating a null list as empty.
     */
    public class OptionsAdapter implements WheelAdapter {

        private List<String> data;

        public OptionsAdapter(List<String> data) {
            this.data = data;
        }

        @Override
        public int getItemsCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public Object getItem(int index) {
            return data != null ? data.get(index) : null;
        }

        @Override
        public int indexOf(Object o) {
            // With a null list this returns 0 rather than -1. A non-null list gives List.indexOf's
            // -1 for a missing item.
            return data != null ? data.indexOf(o) : 0;
        }
    }
}
