/*
 * Detects repeated clicks on a view by keeping the previous click time, as a string, in a view
 * tag.
 */
package com.melberix.lunar.livemodule.utils;

import android.text.TextUtils;
import android.view.View;

import com.melberix.lunar.R;

/** 视图工具类 */
public class ViewUtils {

    public static boolean preventFastClickView(View view, long needGapMillTimes) {
        long lastClickTime = 0;
        String lastClickTimeStr = (String) view.getTag(R.id.nucleus_base_last_click_view_tag);
        if (!TextUtils.isEmpty(lastClickTimeStr)) {
            try {
                lastClickTime = Long.parseLong(lastClickTimeStr);
            } catch (Exception e) {
                //注意取数失败都会为0
            }
        }
        long nowTime = System.currentTimeMillis();

        // With a gap of 500, a previous click at 1000 and now at 1300, this gives true. The tag is
        // rewritten even then, so steady fast taps keep returning true. A missing or unparsable
        // tag counts as 0, so a first click passes.
        boolean res = nowTime - lastClickTime < needGapMillTimes;
        //修改视图最后一次点击时间
        view.setTag(R.id.nucleus_base_last_click_view_tag, "" + nowTime);

        return res;
    }
}
