/*
 * Formats and compares timestamps given either in seconds or in milliseconds, chosen by a timeUnit
 * flag. Each date pattern is held in a ThreadLocal SimpleDateFormat, so every thread gets its own
 * formatter; this matters because SimpleDateFormat keeps mutable state during formatting and
 * parsing. formatAssistTime gives a relative label to moments earlier today and falls back to
 * getDateFormater2 for anything else. isTheSameDay serves as the shared calendar-day test. The two
 * maps turn Monday-first day indexes into Chinese weekday names and convert Calendar's
 * Sunday-first numbering to the Monday-first index.
 */
package com.melberix.creativecenter.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CreativeTimeUtil {

    /**
     * Only TIME_SECOND causes multiplication by 1000; any other value, TIME_MSECOND included, is
     * treated as milliseconds.
     */
    public static int TIME_MSECOND = 2;
    public static int TIME_SECOND = 1;

    /**
     * Keys 1 to 7 run from Monday to Sunday.
     */
    public static Map<Integer,String> dayOfWeekStr = new HashMap<Integer,String>(){
        {
            put(1,"星期一");
            put(2,"星期二");
            put(3,"星期三");
            put(4,"星期四");
            put(5,"星期五");
            put(6,"星期六");
            put(7,"星期日");
        }
    };

    /**
     * Maps Calendar.DAY_OF_WEEK values, where Sunday is 1 and Monday is 2, to the Monday-first
     * index used by dayOfWeekStr: Calendar.SUNDAY 1 becomes 7 and Calendar.MONDAY 2 becomes 1.
     */
    public static Map<Integer,Integer> dayOfWeekInt = new HashMap<Integer,Integer>(){
        {
            put(2,1);
            put(3,2);
            put(4,3);
            put(5,4);
            put(6,5);
            put(7,6);
            put(1,7);
        }
    };

    /**
     * 日期样式1: yyyy-MM-dd HH:mm:ss
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            // Each thread builds its own formatter on its first get, using the default locale and
            // time zone of that moment; the other ThreadLocal fields follow the same pattern.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
    };

    /**
     * 日期样式2: yyyy-MM-dd HH:mm
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater2 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm");
        }
    };

    /**
     * 日期样式3: yyyy-MM-dd
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater3 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    /**
     * 日期样式4: HH:mm
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater4 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm");
        }
    };

    /**
     * 日期样式5: MM月dd日
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater5 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            // 月 and 日 are not pattern letters, so they are copied into the output unchanged.
            return new SimpleDateFormat("MM月dd日");
        }
    };

    /**
     * 日期样式6: MM-dd
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater6 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd");
        }
    };

    /**
     * 日期样式 HH:mm:ss
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater7 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm:ss");
        }
    };

    /**
     * 日期样式 yy-MM-dd\nHH:mm:ss
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater8 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy-MM-dd\nHH:mm:ss");
        }
    };
    /**
     * 日期样式 yy/MM/dd
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater9 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy/MM/dd");
        }
    };

    /**
     * 日期样式 yyyy.MM.dd
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater10 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy.MM.dd");
        }
    };
    /**
     * yyyy/MM/dd
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater11 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy/MM/dd");
        }
    };
    /**
     * yy-MM-dd HH:mm:ss
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater12 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yy-MM-dd HH:mm:ss");
        }
    };

    /**
     * 日期样式:yyyy年MM月dd日 HH:mm
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater13 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        }
    };
    /**
     * 日期样式:MM月dd日 HH:mm
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater14 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM月dd日 HH:mm");
        }
    };

    /**
     * 日期样式: MM-dd HH:mm
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater15 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm");
        }
    };

    /**
     * 日期样式: MM/dd HH:mm:ss
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater17 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("MM/dd HH:mm:ss");
        }
    };

    /**
     * 日期样式 yyyy年MM月dd日
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormater18 = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy年MM月dd日");
        }
    };

    //格式化为 yyyy-MM-dd HH:mm
    public static String getDateFormater2(long time,int timeUnit){
        // Seconds are scaled to milliseconds first; for example 90 becomes 90000.
        if(timeUnit == TIME_SECOND){
            time *= 1000;
        }
        Date date = new Date(time);
        return dateFormater2.get().format(date);
    }

    public static String getDateFormater4(long time,int timeUnit){
        if(timeUnit == TIME_SECOND){
            time *= 1000;
        }
        Date date = new Date(time);
        return dateFormater4.get().format(date);
    }

    public static String formatAssistTime(long time,int timeUnit){
        if(timeUnit == TIME_SECOND){
            time *= 1000;
        }
        Date today = new Date(System.currentTimeMillis());
        // Only moments earlier today get a relative label; a time later today or on any other day
        // gets the full yyyy-MM-dd HH:mm form.
        if(isTheSameDay(today,new Date(time)) && today.getTime() > time){
            long diff = today.getTime() - time;
            if(diff < 1000 * 60 * 60){
                // Whole minutes, rounded down, with 0 raised to 1: 30 s ago shows 1分钟前, 150 s ago
                // shows 2分钟前, and from 60 minutes on the label becomes 今天 plus HH:mm.
                int m = (int)(diff / (1000 * 60));
                if(m == 0){
                    m = 1;
                }
                return m+"分钟前";
            }else{
                // time is already in milliseconds here, hence TIME_MSECOND.
                return "今天"+" "+getDateFormater4(time,TIME_MSECOND);
            }
        }else{
            return getDateFormater2(time,TIME_MSECOND);
        }
    }

    public static boolean isSameDay(long time1,long time2,int timeUnit){
        if(timeUnit == TIME_SECOND){
            time1 *= 1000;
            time2 *= 1000;
        }
        try{
            // Formatting to whole seconds and parsing back drops the milliseconds; a parse failure
            // is swallowed and the method returns false.
            return isTheSameDay(dateFormater.get().parse(dateFormater.get().format(time1)),dateFormater.get().parse(dateFormater.get().format(time2)));
        }catch (Exception e){

        }
        return false;
    }

    public static boolean isTheSameDay(Date date1,Date date2){

        Calendar cd1 = Calendar.getInstance();
        Calendar cd2 = Calendar.getInstance();
        cd1.setTime(date1);
        cd2.setTime(date2);
        // Only year, month and day of month are compared, in the default time zone, so the time of
        // day is ignored.
        if(cd1.get(Calendar.YEAR) == cd2.get(Calendar.YEAR)&&cd1.get(Calendar.MONTH) == cd2.get(Calendar.MONTH)&&cd1.get(Calendar.DAY_OF_MONTH) == cd2.get(Calendar.DAY_OF_MONTH)){
            return true;
        }

        return false;
    }
}
