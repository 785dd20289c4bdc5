/*
 * Parses a TextView's trimmed text as an int, falling back to -1.
 */
package com.jalnevan.app.services.utils;

import android.widget.TextView;

import com.jalnevan.app.base.util.StringUtils;

public class NumberUtils {

    public static int getBuyNumber(TextView countText) {
        String buyNumberStr = countText.getText().toString().trim();
        if (StringUtils.isNotEmpty(buyNumberStr)) {
            try {
                return Integer.parseInt(buyNumberStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reached on empty text, or on text like "12a" or beyond int range.
        return -1;
    }
}
