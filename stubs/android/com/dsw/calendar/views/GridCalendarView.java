// Stand-in for the dsw calendar library's GridCalendarView (com.dsw.calendar), which no registry serves: a month
// grid built in code. A header with "<" and ">" moves to the previous / next month and then calls the
// SlideListener with that year and month (day 1); setting the listener reports the month shown, so the caller
// can load it. Days given as CalendarInfo are highlighted; tapping a day calls IDateClick. Months are 1-12.
// Activity type 2 greys Saturdays and Sundays.
package com.dsw.calendar.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Days fill a fixed six-by-seven grid whose first column is Sunday. Cells outside the month are
 * blank and cannot be clicked. The shown month changes only through the arrow buttons.
 */
public class GridCalendarView extends LinearLayout {

    public interface SlideListener {
        void onSlide(int year, int month, int day);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int MARK_COLOR = 0xFFFFD8A8;

    private final TextView title;
    private final TextView[] cells = new TextView[42];
    private final List<CalendarInfo> calendarInfos = new ArrayList<>();
    private int year;
    private int month;
    private int activityType;
    private SlideListener slideListener;
    private MonthView.IDateClick dateClick;

    public GridCalendarView(Context context) {
        this(context, null);
    }

    public GridCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        Calendar today = Calendar.getInstance();
        year = today.get(Calendar.YEAR);
        month = today.get(Calendar.MONTH) + 1;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = cell(context, "<");
        title = cell(context, "");
        TextView next = cell(context, ">");
        header.addView(previous, weight(1));
        header.addView(title, weight(5));
        header.addView(next, weight(1));
        addView(header);
        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slide(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                slide(1);
            }
        });

        LinearLayout week = new LinearLayout(context);
        for (String name : WEEK) {
            week.addView(cell(context, name), weight(1));
        }
        addView(week);

        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = cell(context, "");
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object day = v.getTag();
                        if (day instanceof Integer && dateClick != null) {
                            dateClick.onClickOnDate(year, month, (Integer) day);
                        }
                    }
                });
                cells[r * 7 + c] = cell;
                row.addView(cell, weight(1));
            }
            addView(row);
        }
        showMonth();
    }

    public void setOnSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
        if (slideListener != null) {
            slideListener.onSlide(year, month, 1);
        }
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
        showMonth();
    }

    public void setDateClick(MonthView.IDateClick dateClick) {
        this.dateClick = dateClick;
    }

    public void setTitleText(int year, int month, int day) {
        title.setText(year + "年" + month + "月" + day + "日");
    }

    public void setCalendarInfos(List<CalendarInfo> infos) {
        calendarInfos.clear();
        if (infos != null) {
            calendarInfos.addAll(infos);
        }
        showMonth();
    }

    private void slide(int months) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1 + months, 1);
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH) + 1;
        showMonth();
        if (slideListener != null) {
            slideListener.onSlide(year, month, 1);
        }
    }

    private void showMonth() {
        title.setText(year + "年" + month + "月");
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            int day = i - offset + 1;
            boolean inMonth = day >= 1 && day <= days;
            cell.setTag(inMonth ? Integer.valueOf(day) : null);
            cell.setText(inMonth ? String.valueOf(day) : "");
            cell.setClickable(inMonth);
            int column = i % 7;
            boolean weekend = column == 0 || column == 6;
            cell.setTextColor(activityType == 2 && weekend ? Color.LTGRAY : Color.BLACK);
            cell.setBackgroundColor(inMonth && isMarked(day) ? MARK_COLOR : Color.TRANSPARENT);
        }
    }

    private boolean isMarked(int day) {
        for (CalendarInfo info : calendarInfos) {
            if (info != null && info.getYear() == year && info.getMonth() == month && info.getDay() == day) {
                return true;
            }
        }
        return false;
    }

    private static TextView cell(Context context, String text) {
        TextView view = new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private static LayoutParams weight(float weight) {
        return new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
    }
}
