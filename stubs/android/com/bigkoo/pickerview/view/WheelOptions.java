// Stand-in for Android-PickerView's WheelOptions (com.bigkoo.pickerview), which no registry serves: up to three
// wheels (e.g. province, city, district) that it creates inside the given container. With linkage, choosing
// in one wheel refills the next from setPicker's nested lists. The text size / colour setters keep the
// platform wheel's look (NumberPicker has no such setters before API 29).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

/**
 * Three wheels are always created and added to the container, and the second and third are hidden
 * when their lists are null. With linkage off, those two wheels show the nested lists at index 0,
 * whatever is chosen in the wheels before them.
 */
public class WheelOptions<T> {

    private final boolean linkage;
    private final WheelView[] wheels = new WheelView[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public WheelOptions(View view, Boolean linkage) {
        this.linkage = linkage != null && linkage;
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
        }
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new WheelView(view.getContext());
            if (view instanceof ViewGroup) {
                ((ViewGroup) view).addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
        }
        wheels[0].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (WheelOptions.this.linkage) {
                    fill2();
                }
            }
        });
        wheels[1].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (WheelOptions.this.linkage) {
                    fill3();
                }
            }
        });
    }

    public void setTextContentSize(int size) {
    }

    public void setLabels(String label1, String label2, String label3) {
        wheels[0].setLabel(label1);
        wheels[1].setLabel(label2);
        wheels[2].setLabel(label3);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        wheels[0].setCyclic(cyclic1);
        wheels[1].setCyclic(cyclic2);
        wheels[2].setCyclic(cyclic3);
    }

    public void setDividerColor(int color) {
    }

    public void setTextColorOut(int color) {
    }

    public void setTextColorCenter(int color) {
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        items1 = options1;
        items2 = options2;
        items3 = options3;
        wheels[1].setVisibility(options2 != null ? View.VISIBLE : View.GONE);
        wheels[2].setVisibility(options3 != null ? View.VISIBLE : View.GONE);
        wheels[0].setAdapter(new ArrayWheelAdapter<>(options1));
        wheels[0].setValue(0);
        fill2();
    }

    /** selected index of each wheel (0 for a hidden or empty one) */
    public int[] getCurrentItems() {
        return new int[]{wheels[0].getCurrentItem(), wheels[1].getCurrentItem(), wheels[2].getCurrentItem()};
    }

    private void fill2() {
        int i1 = linkage ? wheels[0].getCurrentItem() : 0;
        wheels[1].setAdapter(new ArrayWheelAdapter<>(pick(items2, i1)));
        wheels[1].setValue(0);
        fill3();
    }

    private void fill3() {
        int i1 = linkage ? wheels[0].getCurrentItem() : 0;
        int i2 = linkage ? wheels[1].getCurrentItem() : 0;
        wheels[2].setAdapter(new ArrayWheelAdapter<>(pick(pick(items3, i1), i2)));
        wheels[2].setValue(0);
    }

    private static <E> E pick(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
