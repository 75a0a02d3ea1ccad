/*
 * Integer view ids for a config screen: a save button, six numbered start-time fields, single and
 * background time fields, an over-day switch and two text views.
 */
package com.melberix.healthmanager;

public final class R$id {

    public static final int btn_save = 2131362354;
    public static final int ed_background_time = 2131362991;
    public static final int ed_single_time = 2131362992;
    /**
     * The six start-time ids run consecutively, from 2131362993 to 2131362998.
     */
    public static final int ed_start_time1 = 2131362993;
    public static final int ed_start_time2 = 2131362994;
    public static final int ed_start_time3 = 2131362995;
    public static final int ed_start_time4 = 2131362996;
    public static final int ed_start_time5 = 2131362997;
    public static final int ed_start_time6 = 2131362998;
    public static final int switch_over_day = 2131365631;
    public static final int tv_log = 2131366111;
    public static final int tv_tips_ok = 2131366321;
}
