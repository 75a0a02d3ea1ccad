/*
 * Turns a URI's template_type query parameter into navigation: types 3, 4 and 9 open the main
 * screen, picking the pad or phone activity, and post a tab change event on EventBus. Type 7 only
 * shows an error toast, and any other value does nothing.
 */
package com.melberix.lunar.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melberix.lunar.MainActivityV2;
import com.melberix.lunar.MainPadActivity;
import com.melberix.lunar.event.MainActivityTabChangeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 专门用于本地跳转的工具类
 * 比如课程详情页跳转 暂时无法跳转
 */
public class LocalJumpHelper {

    /**
     * isOutJump 是否为外部跳转（为 true 时添加 FLAG_ACTIVITY_NEW_TASK）
     * isSendFireBase 是否发送 firebase 埋点
     */
    public static void jump(Uri uri, Context context, boolean isOutJump, boolean isSendFireBase) {
        if (uri == null) {
            return;
        }
        // Sentinel kept when the parameter is missing or not a number, since parseInt then throws;
        // it matches no case, so no jump happens.
        int templateId = -9999;
        try {
            String templateIdStr = uri.getQueryParameter("template_type");
            templateId = Integer.parseInt(templateIdStr);
        } catch (Exception ignored) {
        }
        Intent mainIntent = null;
        switch (templateId) {
            case 3:
            case 4:
                if (PadUtil.isPad(context)) {
                    mainIntent = new Intent(context, MainPadActivity.class);
                } else {
                    mainIntent = new Intent(context, MainActivityV2.class);
                }
                // Sent with a plain post before startActivity, so only subscribers already
                // registered at this moment receive it.
                EventBus.getDefault().post(MainActivityTabChangeEvent.obtain(0, 0));
                break;
            case 9:
                if (PadUtil.isPad(context)) {
                    mainIntent = new Intent(context, MainPadActivity.class);
                } else {
                    mainIntent = new Intent(context, MainActivityV2.class);
                }
                // e.g. template_type=9 builds the same intent but sends 1 as the first event
                // argument.
                EventBus.getDefault().post(MainActivityTabChangeEvent.obtain(1, 0));
                break;
            case 7:
                RxToastKt.toastError("课程详情页暂不支持");
                break;
        }
        if (mainIntent == null) {
            return;
        }
        // Needed when the context is not an Activity, because starting an activity from such a
        // context requires a new task.
        if (isOutJump) {
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mainIntent);
    }
}
