/*
 * Formats epoch-millisecond timestamps as display strings and parses strings back into them,
 * building a new SimpleDateFormat on each call with the default time zone and locale. formatTime
 * combines parse with a start-of-today cut-off to label a time as today, yesterday, the day
 * before, or a plain date.
 */
package cn.alralin.doctor_mobile.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期相关工具
 */
public class DateUtil {

    public static final String date_format_YYYY_MM_dd 	 	 = "yyyy/MM/dd";
    public static final String date_format_YYYY_MM_dd_hh_mm_ss = "yyyy-MM-dd hh:mm:ss";
    public static final String date_format_HH_mm 			 = "HH:mm";
    public static final String date_format_EEEE 			 = "EEEE";
    public static final String date_format_MM_dd 			 = "MM.dd";
    public static final String date_format_YYYY_MM_dd_h 			 = "yyyy-MM-dd";




    /**格式化的时间的可读性*/
    public static String format(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    /**时间的解析，失败时返回0*/
    public static long parse(String time, String format) {
        // Stays 0 when parsing fails, so callers cannot tell a failed parse from the epoch instant
        // itself.
        long currentTime = 0;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date date = sdf.parse(time);
            currentTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentTime;
    }


    /**转换为年月日*/
    public static String format2YearMonthDay(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**转换为年月日 时分*/
    public static String format2YMDHM(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    /**转换为年-月-日 时分*/
    public static String format2HMTime(long timestamp) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    /**时间字符串转化为今天、昨天、前天或日期*/
    public static String formatTime(String time) {
        String datatime = null;
        // An unparseable string gives 0, which falls through to the last branch and is printed as
        // the epoch's date.
        long parse = DateUtil.parse(time, "yyyy-MM-dd HH:mm");
        long current = System.currentTimeMillis();
        Date date = new Date(current);
        int hour = date.getHours() * 60 * 60;
        int min = date.getMinutes() * 60;
        int second = date.getSeconds();
        // Subtracts the seconds elapsed since midnight, leaving the milliseconds in place.
        // Example: at 15:30:20 the sum is 54000 + 1800 + 20 = 55820 s, so 55,820,000 ms is
        // removed.
        current -= (hour + min + second) * 1000;
        if (parse >= current) {
            datatime = "今天";
        } else if (parse >= (current - 1 * 24 * 3600 * 1000)) {
            datatime = "昨天";
        } else if (parse >= (current - 2 * 24 * 3600 * 1000)) {
            datatime = "前天";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(date_format_YYYY_MM_dd_h);
            datatime = sdf.format( new Date(parse));
        }
        return datatime;
    }
}
