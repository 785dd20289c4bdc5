/*
 * Binds JsonResponse's payload to its own nested MonthScheduleVo, which holds one list of
 * DayScheduleVo entries.
 */
package com.jalnevan.app.api.response;

import com.jalnevan.app.api.vo.BaseVO;
import com.jalnevan.app.api.vo.DayScheduleVo;
import com.jalnevan.app.network.JsonResponse;

import java.util.List;

public class MonthScheduleResponse extends JsonResponse<MonthScheduleResponse.MonthScheduleVo>{

    /**
     * Static nested, so it can be created without an enclosing MonthScheduleResponse instance.
     */
    public static class MonthScheduleVo extends BaseVO{

        /**
         * Stored by reference and not copied; it is null until set.
         */
        private List<DayScheduleVo> daySchedules;

        public List<DayScheduleVo> getDaySchedules() {
            return daySchedules;
        }

        public void setDaySchedules(List<DayScheduleVo> daySchedules) {
            this.daySchedules = daySchedules;
        }
    }
}
