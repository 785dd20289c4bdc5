// Stand-in for Android-PickerView (com.bigkoo.pickerview), which no registry serves: the items of a WheelView
// (ConditionSelectDialog.OptionsAdapter implements it raw).
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
