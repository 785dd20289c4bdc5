// Stand-in for Android-PickerView, which no registry serves: a WheelAdapter over a list (null = no items),
// used by the stand-in's TimePickerView and WheelOptions.
package com.bigkoo.pickerview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int index) {
        // An index out of range throws here. The library's getItem returns an empty string
        // instead.
        return items.get(index);
    }

    @Override
    public int indexOf(T o) {
        return items != null ? items.indexOf(o) : -1;
    }
}
