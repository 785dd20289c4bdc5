/*
 * Formats a date with a caller-given pattern in the default locale.
 */
package com.jalnevan.app.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * 按 pattern 格式化日期,date 为空时返回 ""
     */
    public static String parseToFormatDateString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter on each call means no formatter instance is shared between threads; an
        // invalid pattern throws IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
