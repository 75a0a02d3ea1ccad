/*
 * Shows a theme download reminder as a ThemeDownloadPop through XPopup, closed by back press or an
 * outside touch, with no shadow or animation. The preview variant centers the popup horizontally
 * above the anchor and falls back to the screen center when it would leave the screen. The detail
 * variant places it to the left of the given x. Every size has a larger tablet value, chosen by
 * CreativeScreenUtils.isPad.
 */
package com.melberix.creativecenter.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import cn.melberix.android.sketch.utils.ScreenUtil;
import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.pop.ThemeDownloadPop;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.core.BasePopupView;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;

public class ThemePopUtils {
    public static BasePopupView showPopForRemind(Activity context, View anchor, int offX, int offY, boolean isAddFormDetail) {
        return isAddFormDetail ? showPopFormDetail(context, anchor, offX, offY) : showPopFormPreview(context, anchor, offX, offY);
    }

    /**
     * 就预览页面弹窗提醒
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static BasePopupView showPopFormPreview(Activity context, View anchor, int offX, int offY) {
        boolean isPad = CreativeScreenUtils.isPad();
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int screenHeight = ScreenUtil.getScreenHeight(context);
        // pop_width is half the popup width (113 × 2 = 226 dp on phones, 135 × 2 ≈ 271 dp on
        // tablets), so subtracting it from the anchor center centers the popup.
        float pop_width = 113f;
        int pop_height = 159;
        float center_height = 75f;
        if (isPad) {
            pop_width = 135f;
            pop_height = 192;
            center_height = 90f;
        }
        boolean isChangeOri = false;
        // 弹窗水平居中于锚点，显示在锚点上方
        int popX = offX + anchor.getWidth() / 2 - UiUtil.dp2px(context, pop_width);
        // Raises the popup by its height plus a 6 dp gap so it sits above offY.
        int popY = offY - UiUtil.dp2px(context, pop_height + 6);

        //防止放不下，放不下时居中显示
        if (popX < 0) {
            popX = (int) (screenWidth * 0.5f) - UiUtil.dp2px(context, pop_width);
            popY = (int) (screenHeight * 0.5f) - UiUtil.dp2px(context, center_height);
            // isChangeOri tells ThemeDownloadPop the popup is centered rather than anchored, and
            // selects the smaller minimum height below.
            isChangeOri = true;
        } else if (popX > screenWidth - UiUtil.dp2px(context, !isPad ? 226f : 271f)) {
            popX = (int) (screenWidth * 0.5f) - UiUtil.dp2px(context, pop_width);
            popY = (int) (screenHeight * 0.5f) - UiUtil.dp2px(context, center_height);
            isChangeOri = true;
        }
        float showPopMinWidth = UiUtil.dp2px(context, !isChangeOri ? 159f : 152f);
        // On phones the minimum height reuses the minimum width value, 159 or 152 dp.
        float showPopMinHeight = !isPad ? showPopMinWidth : UiUtil.dp2px(context, !isChangeOri ? 192f : 180f);

        return new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(true)
                .hasShadowBg(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new ThemeDownloadPop(context,
                        popX,
                        popY,
                        UiUtil.dp2px(context, !isPad ? 226f : 271f),
                        showPopMinHeight,
                        isChangeOri,
                        false))
                .show();
    }

    /**
     * 就详情页面弹窗提醒
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static BasePopupView showPopFormDetail(Activity context, View anchor, int offX, int offY) {
        boolean isPad = CreativeScreenUtils.isPad();
        int bottom_space = 5;
        if (isPad) {
            bottom_space = 3;
        }

        // 弹窗放在 offX 左侧，向上偏移 bottom_space
        return new XPopup.Builder(context)
                .dismissOnBackPressed(true)
                .hasShadowBg(false)
                .dismissOnTouchOutside(true)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new ThemeDownloadPop(context,
                        offX - UiUtil.dp2px(context, 4f) - UiUtil.dp2px(context, !isPad ? 235f : 281f),
                        offY - UiUtil.dp2px(context, bottom_space),
                        UiUtil.dp2px(context, !isPad ? 235f : 281f),
                        UiUtil.dp2px(context, !isPad ? 150f : 180f),
                        false,
                        true))
                .show();
    }
}
