/*
 * Shows a month-grid calendar for picking a booking date, in a mode chosen by the "calendar"
 * intent extra. In master mode, sliding to a month fetches that master's schedule for the year and
 * month, stores the days in calendarInfos and marks them on the grid. Tapping a date there opens a
 * time dialog only if the date is today or later and is in that schedule. In the other mode,
 * tapping an allowed date posts it on EventBus and closes the screen. initData must run before
 * initEvent, since the listeners depend on the mode fields it sets.
 */
package com.jalnevan.app.master.ui.activity;

import android.os.Bundle;

import com.jalnevan.app.api.API;
import com.jalnevan.app.api.event.SelectDateEvent;
import com.jalnevan.app.api.response.MonthScheduleResponse;
import com.jalnevan.app.api.vo.DayScheduleVo;
import com.jalnevan.app.base.ui.activity.ToolbarActivity;
import com.jalnevan.app.base.util.TimeUtil;
import com.jalnevan.app.base.util.ToastHint;
import com.jalnevan.app.master.R;
import com.jalnevan.app.master.ui.widget.dialog.SelectTimeDialog;
import com.jalnevan.app.network.HError;
import com.jalnevan.app.network.callback.ResponseListener;
import com.dsw.calendar.component.MonthView;
import com.dsw.calendar.entity.CalendarInfo;
import com.dsw.calendar.views.GridCalendarView;
import com.jalnevan.app.services.Constants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CalendarActivity extends ToolbarActivity {
    private GridCalendarView calendarView;
    /**
     * Days from the last successful schedule query, rebuilt on each success and searched on every
     * master-mode tap. It starts as an empty list, so the size check never meets null.
     */
    private List<CalendarInfo> calendarInfos;
    /**
     * Defaults to 0 when the extra is missing. Unless 0 equals the master constant, that case
     * takes the non-master branches.
     */
    private int skipType;
    /**
     * Read only in master mode and sent with every month query; -1 when the extra is absent.
     */
    private long masterId;
    /**
     * Read only in order mode; otherwise it keeps false, and every allowed date is accepted.
     */
    private boolean isWeekend;

    {
        calendarInfos = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        calendarView = (GridCalendarView) findViewById(R.id.calendarView);
        setTitle(R.string.bespeak_date);

        // Order matters: initEvent branches on skipType and isWeekend, which stay at their
        // defaults until initData has read the intent.
        initData();
        initEvent();
    }

    private void initData() {
        skipType = getIntent().getIntExtra("calendar", 0);
        if (skipType == Constants.CalendarKey.MASTER_ACTIVITY_SKIP_VALUE) {
            masterId = getIntent().getLongExtra("masterId", -1L);
        } else if (skipType == Constants.CalendarKey.ORDER_ACTIVITY_SKIP_VALUE) {
            isWeekend = getIntent().getBooleanExtra("weekend", false);
        }
    }

    private void initEvent() {
        if (skipType == Constants.CalendarKey.MASTER_ACTIVITY_SKIP_VALUE) {
            calendarView.setOnSlideListener(new GridCalendarView.SlideListener() {
                @Override
                public void onSlide(int year, int month, int day) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        // Calendar 的月份从 0 开始，所以设置时需要 月份数-1
                        calendar.set(year, month - 1, day);
                        // Formatting and then splitting gives zero-padded parts, so month 3 is
                        // sent as "03" rather than "3".
                        SimpleDateFormat allFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String datetime = allFormat.format(calendar.getTime());
                        String[] split = datetime.split("-");
                        if (split.length >= 2) {
                            String yearStr = split[0];
                            String monthStr = split[1];
                            requestQueryMasterDate(yearStr, monthStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            calendarView.setActivityType(1);
        } else {
            if (isWeekend) {
                calendarView.setActivityType(2);
            }
        }
        // 直接点击日期后
        calendarView.setDateClick(new MonthView.IDateClick() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                // The title changes on every tap, even when the date is then rejected.
                calendarView.setTitleText(year, month, day);

                // 判定是否能够使用,只能使用当天后的
                boolean isShowDialog = false;
                // Compares year, then month, then day against today. Today's month gets +1 to
                // match the 1-based month the click passes. Example: if today is day 10 of month
                // 5, then day 10 and any day of month 6 are allowed, and day 9 of month 5 is not.
                Calendar today = Calendar.getInstance();
                int todayYear = today.get(Calendar.YEAR);
                int todayMonth = today.get(Calendar.MONTH) + 1;
                int todayDay = today.get(Calendar.DAY_OF_MONTH);
                if (year > todayYear) {
                    // 年大于今年
                    isShowDialog = true;
                } else if (year == todayYear) {
                    // 年等于今年
                    if (month > todayMonth) {
                        // 月大于
                        isShowDialog = true;
                    } else if (month == todayMonth) {
                        // 月等于
                        if (day >= todayDay) {
                            // 日大于等于
                            isShowDialog = true;
                        }
                    }
                }

                // A linear search for an exact year-month-day match. The first match wins, and
                // dateType stays null when nothing matches.
                if (skipType == Constants.CalendarKey.MASTER_ACTIVITY_SKIP_VALUE) {
                    boolean isMaster = false;
                    String dateType = null;
                    if (calendarInfos.size() > 0) {
                        for (CalendarInfo info : calendarInfos) {
                            if (info != null) {
                                int infoYear = info.getYear();
                                int infoMonth = info.getMonth();
                                int infoDay = info.getDay();
                                if (year == infoYear && month == infoMonth && day == infoDay) {
                                    isMaster = true;
                                    dateType = info.getType();
                                    break;
                                }
                            }
                        }
                    }

                    // A past date and a date missing from the schedule both lead to the same
                    // toast.
                    if (isShowDialog && isMaster) {
                        SelectTimeDialog dialog = new SelectTimeDialog(CalendarActivity.this, year, month, day, dateType);
                        dialog.show();
                    } else {
                        ToastHint.longToast(R.string.not_master_hint);
                    }
                } else {
                    Calendar calendar = Calendar.getInstance();
                    // Calendar 的月份从 0 开始，所以设置时需要 月份数-1
                    calendar.set(year, month - 1, day);
                    SimpleDateFormat allFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String datetime = allFormat.format(calendar.getTime());
                    // The posted string uses the yyyy-MM-dd pattern. A rejected tap leaves the
                    // screen open with no message.
                    if (isWeekend) {
                        // 判定周末
                        // month 注释 每一次都要 -1 所以传递也需要-1
                        boolean weekend = TimeUtil.isWeekend(year, month - 1, day);
                        if (isShowDialog && weekend) {
                            EventBus.getDefault().post(new SelectDateEvent(datetime));
                            // Closing right after posting returns the user to the screen that
                            // receives the SelectDateEvent.
                            finish();
                        }
                    } else {
                        if (isShowDialog) {
                            EventBus.getDefault().post(new SelectDateEvent(datetime));
                            finish();
                        }
                    }
                }
            }
        });
    }

    private void requestQueryMasterDate(String yearStr, String monthStr) {
        // The query's result replaces calendarInfos asynchronously, so a tap before it arrives is
        // checked against the previous month's days.
        API.queryMasterDate(this, masterId, yearStr, monthStr, new ResponseListener<MonthScheduleResponse>() {
            @Override
            public void onSuccess(MonthScheduleResponse result) {
                // With null data, the list and the grid keep their previous contents.
                if (result.getData() != null) {
                    MonthScheduleResponse.MonthScheduleVo data = result.getData();
                    List<DayScheduleVo> daySchedules = data.getDaySchedules();
                    // The list is cleared before the null or empty check. A response with no days
                    // therefore empties calendarInfos, but setCalendarInfos is not called, so the
                    // view is not updated.
                    calendarInfos.clear();
                    if (daySchedules != null && daySchedules.size() > 0) {
                        for (DayScheduleVo vo : daySchedules) {
                            if (vo != null) {
                                int y = vo.getYear();
                                int m = vo.getMonth();
                                int d = vo.getDay();
                                String type = vo.getType();
                                CalendarInfo calendarInfo = new CalendarInfo();
                                calendarInfo.setYear(y);
                                calendarInfo.setMonth(m);
                                calendarInfo.setDay(d);
                                calendarInfo.setType(type);
                                calendarInfos.add(calendarInfo);
                            }
                        }
                        // The view is given the activity's own list object, which the next
                        // successful query clears and refills.
                        calendarView.setCalendarInfos(calendarInfos);
                    }
                }
            }

            @Override
            public void onError(HError error) {
                // Failures are left to the base listener; nothing here changes, so calendarInfos
                // keeps its earlier days.
                super.onError(error);
            }

        });
    }
}
