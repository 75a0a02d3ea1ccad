/*
 * Holds flags, lists and timing values shared between screens as mutable statics. INFO_DISCLOSURE
 * is built once, from NetUtils.getDomain(), when the class is first loaded.
 */
package com.melberix.lunar.util;

import com.melberix.lunar.bean.CreateData;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {


    /**
     * Together with HAS_BCM_DOWNLOAD this records the BCM item being downloaded;
     * CallUtil.cancelDownloadById resets both.
     */
    public static String DOWNLOADING_BCM_ID;
    public static boolean HAS_BCM_DOWNLOAD=false;

    public static final boolean IS_DEBUG = false;
    public static final boolean IS_RELEASE = true;
    public static List<String> GENERATE_MIAOCODE = new ArrayList();
    public static List<CreateData> DOWNLOAD_DATAS = new ArrayList<>();
    public static boolean FIRST_ENTER = true;
    public static final String INFO_DISCLOSURE = NetUtils.getDomain() + "/tanyue/infoDisclosure";
    public static boolean isNotB2CUser=true;
    public static int WATCH_TIPS_MINUTE = 40;
    /*************************报告时间**************************************/
    /*
     * 1、nemo消息空白时间
     */
    public static int NEMO_BLANK_TIME = 60;
    /*
    * 2、无触摸时间
    * */
    public static int NO_TOUCH_TIME = 60 * 2;
    /*
    * 3、创建过步骤消息空白时间
    * */
    public static int CREATE_STEP_NO_TOUCH_REPORT_TIME = 60;
}
