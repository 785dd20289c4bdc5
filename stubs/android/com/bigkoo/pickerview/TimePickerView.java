// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview), which no registry serves: a dialog,
// built in code, with a title bar (cancel, title, submit) and year / month / day wheels limited to the range
// the caller sets. Submit calls OnTimeSelectListener with the chosen Date (at 00:00) and closes the dialog.
// setContentSize keeps the platform wheel's text size (NumberPicker has no setter before API 29).
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Unlike the library, which offers several picker types, this stub always shows year, month and
 * day wheels on platform NumberPickers. A year change refills the month wheel, and that refill in
 * turn refills the day wheel. The starting date is clamped into the set range before the wheels
 * are filled.
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String cancelText = "取消";
        private String submitText = "确定";
        private String titleText = "";
        private int titleSize = 18;
        private boolean outSideCancelable = true;
        private boolean cyclic;
        private int titleColor = 0xFF000000;
        private int submitColor = 0xFF057DFF;
        private int cancelColor = 0xFF057DFF;
        private int titleBgColor = 0xFFF5F5F5;
        private int bgColor = 0xFFFFFFFF;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;
        private String labelYear = "";
        private String labelMonth = "";
        private String labelDay = "";
        private boolean dialog;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /** only YEAR_MONTH_DAY exists */
        public Builder setType(Type type) {
            // The type argument is ignored here. In the library, other types also show hour,
            // minute or second wheels; this stub always shows year, month and day.
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        /** labels of year, month, day, hours, minutes, seconds; only the first three are shown */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labelYear = year;
            this.labelMonth = month;
            this.labelDay = day;
            return this;
        }

        /** true: a centred dialog; false: a panel at the bottom of the screen */
        public Builder isDialog(boolean dialog) {
            this.dialog = dialog;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }

    private final Dialog dialog;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private final int[] start;
    private final int[] end;
    private int monthFrom;
    private int dayFrom;

    private TimePickerView(final Builder b) {
        Context context = b.context;
        start = ymd(b.startDate, 1900, 1, 1);
        end = ymd(b.endDate, 2100, 12, 31);
        int[] initial = ymd(b.date != null ? b.date : Calendar.getInstance(), 0, 0, 0);
        if (compare(initial, start) < 0) {
            initial = start;
        } else if (compare(initial, end) > 0) {
            initial = end;
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(b.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(b.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = button(context, b.cancelText, b.cancelColor);
        TextView title = new TextView(context);
        title.setText(b.titleText);
        title.setTextColor(b.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        title.setGravity(Gravity.CENTER);
        final TextView submit = button(context, b.submitText, b.submitColor);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        yearWheel = wheel(wheels, b.cyclic, b.labelYear);
        monthWheel = wheel(wheels, b.cyclic, b.labelMonth);
        dayWheel = wheel(wheels, b.cyclic, b.labelDay);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        yearWheel.setAdapter(new ArrayWheelAdapter<>(numbers(start[0], end[0])));
        yearWheel.setValue(initial[0] - start[0]);
        fillMonths(initial[1], initial[2]);
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillMonths(month(), day());
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDays(day());
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        Window window = dialog.getWindow();
        if (!b.dialog && window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar chosen = Calendar.getInstance();
                chosen.clear();
                chosen.set(year(), month() - 1, day());
                dialog.dismiss();
                if (b.listener != null) {
                    b.listener.onTimeSelect(chosen.getTime(), submit);
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    private int year() {
        return start[0] + yearWheel.getCurrentItem();
    }

    private int month() {
        return monthFrom + monthWheel.getCurrentItem();
    }

    private int day() {
        return dayFrom + dayWheel.getCurrentItem();
    }

    /** refills the month wheel for the chosen year, keeping the given month (and day) where possible */
    private void fillMonths(int keepMonth, int keepDay) {
        int year = year();
        monthFrom = year == start[0] ? start[1] : 1;
        int monthTo = year == end[0] ? end[1] : 12;
        monthWheel.setAdapter(new ArrayWheelAdapter<>(numbers(monthFrom, monthTo)));
        monthWheel.setValue(Math.max(monthFrom, Math.min(keepMonth, monthTo)) - monthFrom);
        fillDays(keepDay);
    }

    /** refills the day wheel for the chosen year and month, keeping the given day where possible */
    private void fillDays(int keepDay) {
        int year = year();
        int month = month();
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        dayFrom = year == start[0] && month == start[1] ? start[2] : 1;
        int dayTo = year == end[0] && month == end[1] ? end[2] : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(numbers(dayFrom, dayTo)));
        dayWheel.setValue(Math.max(dayFrom, Math.min(keepDay, dayTo)) - dayFrom);
    }

    private static WheelView wheel(LinearLayout parent, boolean cyclic, String label) {
        WheelView wheel = new WheelView(parent.getContext());
        wheel.setCyclic(cyclic);
        wheel.setLabel(label);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        return view;
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    /** {year, month 1-12, day}, or the given fallback when c is null */
    private static int[] ymd(Calendar c, int year, int month, int day) {
        if (c == null) {
            return new int[]{year, month, day};
        }
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    private static int compare(int[] a, int[] b) {
        for (int i = 0; i < 3; i++) {
            if (a[i] != b[i]) {
                return a[i] < b[i] ? -1 : 1;
            }
        }
        return 0;
    }
}
