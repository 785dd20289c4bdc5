// Stand-in for Android-PickerView's WheelView (com.bigkoo.pickerview), which no registry serves: a wheel of
// items, built on the platform NumberPicker. Each item shows as String.valueOf(item) plus the label.
// setCurrentItem (unlike NumberPicker.setValue) tells the value-change listener, so linked wheels follow.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.WheelAdapter;

/**
 * Where the library's wheel is its own drawn view with an item-selected listener, this one reports
 * changes through NumberPicker's value-change listener. An empty or null adapter leaves a single
 * blank item.
 */
public class WheelView extends NumberPicker {

    private boolean cyclic;
    private String label = "";
    private OnValueChangeListener valueChangeListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setLabel(String label) {
        this.label = label != null ? label : "";
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setAdapter(WheelAdapter adapter) {
        int count = adapter != null ? adapter.getItemsCount() : 0;
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf(adapter.getItem(i)) + label;
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        int old = getValue();
        setValue(index);
        if (valueChangeListener != null && old != getValue()) {
            valueChangeListener.onValueChange(this, old, getValue());
        }
    }

    @Override
    public void setOnValueChangedListener(OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener);
        this.valueChangeListener = listener;
    }
}
