// Stand-in for the dsw calendar library, which no registry serves: only the date-tap callback
// (month 1-12) that GridCalendarView.setDateClick takes.
package com.dsw.calendar.component;

public final class MonthView {

    public interface IDateClick {
        void onClickOnDate(int year, int month, int day);
    }

    private MonthView() {
    }
}
