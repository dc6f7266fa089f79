/*
 * Parses two date strings with one caller-given SimpleDateFormat pattern and returns the sign of
 * their order.
 */
package com.garronix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

    /**
     * 比较两个日期：date1大于date2返回1，相等返回0，小于返回-1
     */
    public static int compareTo(String date1, String date2, String pattern) throws ParseException {
        if (date1 == null || date2 == null) {
            throw new ParseException("date is null", 0);
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date d1 = format.parse(date1);
        Date d2 = format.parse(date2);
        // signum narrows Date.compareTo to -1, 0 or 1; an unparsable string throws ParseException.
        return Integer.signum(d1.compareTo(d2));
    }
}
