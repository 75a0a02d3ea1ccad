/*
 * Builds the configuration for the one-key login screen: background, status bar and back arrow,
 * phone number, slogan, login button, privacy checkbox and text, a custom privacy toast and two
 * extra text views. Most vertical positions are measured from one dp offset that centers a 415 dp
 * block on the screen. The ordered privacy map fills up to three privacy links and also names
 * every entry in the toast text.
 */
package com.melberix.lunar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melberix.android.account.R;
import cn.melberix.android.onekeylogin.config.OneKeyUIConfig;
import cn.melberix.android.onekeylogin.utils.QLScreenUtils;

import com.melberix.utils.util.PadUtilKt;

import java.util.LinkedHashMap;
import java.util.Map;

public class LunarUIConfig extends OneKeyUIConfig {

    @Override
    public Builder getUIConfig(Context context, LinkedHashMap<String, String> items) {
        Builder builder = new Builder();
        // This is half the screen height left over after a 415 dp block, in dp. On a 2340 px
        // screen at density 3 it is (2340 − 1245) / 2 = 547 px, about 182 dp, which puts the
        // number at 202 dp and the login button at 291 dp.
        int top40DP = QLScreenUtils.px2dip(context,
                (QLScreenUtils.getScreenHeight(context) - QLScreenUtils.dp2px(context, 415)) / 2);

        // 背景图片
        if (PadUtilKt.isPadDevice(context)) {
            // Tablet devices use the pad variant of the cover drawable.
            builder.setAuthBGImgPath(context.getResources().getDrawable(cn.melberix.android.account.R.drawable.lunar_login_cover_pad));
        } else {
            builder.setAuthBGImgPath(context.getResources().getDrawable(cn.melberix.android.account.R.drawable.lunar_login_cover));
        }
        builder.setSkipPrivacy(true);

        // 顶部返回键
        builder.setStatusBarColor(Color.TRANSPARENT);
        builder.setLightColor(true);
        builder.setStatusBarHidden(false);
        builder.setNavReturnImgPath(context.getResources().getDrawable(cn.melberix.android.account.R.mipmap.icon_arrow_back));
        builder.setNavText("");
        // The back arrow offsets are 32 and 5 px converted to dp, with the Y value negated.
        builder.setNavReturnBtnOffsetX(QLScreenUtils.px2dip(context, 32));
        builder.setNavReturnBtnOffsetY(-QLScreenUtils.px2dip(context, 5));
        builder.setAuthNavHidden(false);
        builder.setLogoHidden(true);

        // 电话号码
        builder.setNumberColor(Color.parseColor("#FF0D002C"));
        builder.setNumberSize(28);
        builder.setNumberBold(true);
        // The number, slogan, login button, other-login link and privacy text sit 20, 65, 109, 163
        // and 231 dp below the shared offset.
        int numberOffSetY = top40DP + 20;
        builder.setNumFieldOffsetY(numberOffSetY);

        // 登录按钮
        int logDtnDP = top40DP + 109;
        builder.setSloganTextColor(Color.parseColor("#FFC3BFCB"));
        builder.setSloganTextSize(12);
        builder.setSloganOffsetY(top40DP + 65);
        builder.setLogBtnTextBold(true);
        builder.setLogBtnHeight(48);
        builder.setLogBtnOffsetY(logDtnDP);
        builder.setLogBtnTextColor(Color.parseColor("#FFFFFFFF"));
        builder.setLogBtnTextSize(18);
        builder.setLogBtnImgPath(context.getResources().getDrawable(cn.melberix.android.account.R.drawable.shape_login_log_btn));
        builder.setLogBtnWidth(299);

        // 自定义点击其他登录按钮
        TextView tvOtherLogBtn = new TextView(context);
        tvOtherLogBtn.setText(context.getString(cn.melberix.android.account.R.string.login_with_other_method));
        tvOtherLogBtn.setTextColor(Color.parseColor("#FF5C6167"));
        tvOtherLogBtn.setGravity(Gravity.CENTER);
        tvOtherLogBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = QLScreenUtils.dp2px(context, 52);
        // RelativeLayout margins take pixels, so the dp position is converted here.
        int topMargin = QLScreenUtils.dp2px(context, top40DP + 163);
        layoutParams.setMargins(0, topMargin, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tvOtherLogBtn.setLayoutParams(layoutParams);

        // 隐私条款一键登录是否可用,以及位置及字体设置
        builder.setCheckBoxHidden(false);
        builder.setPrivacyState(true);
        int appPrivateOffsetY = top40DP + 231;
        builder.setPrivacyOffsetY(appPrivateOffsetY);
        builder.setPrivacyTextBold(true);
        builder.setPrivacyTextSize(13);
        builder.setcheckBoxOffsetXY(30, 3);
        builder.setPrivacyState(false);
        builder.setCheckBoxMargin(22, 22, 5, 22);
        builder.setPrivacyNameUnderline(false);
        builder.setUncheckedImgPath(context.getResources().getDrawable(cn.melberix.android.account.R.drawable.comp_ic_selected_normal));
        builder.setCheckedImgPath(context.getResources().getDrawable(cn.melberix.android.account.R.drawable.comp_ic_selected));

        builder.setOperatorPrivacyAtLast(true);
        builder.setAppPrivacyColor(Color.parseColor("#FF8B8BB0"), Color.parseColor("#FF444466"));
        builder.setPrivacyText(context.getString(cn.melberix.android.account.R.string.str_login_agreement_privacy_name),
                "", "", "", "");

        //自定义底部文案
        TextView tvBottomTips = new TextView(context);
        tvBottomTips.setText(context.getString(R.string.str_one_key_login_bottom_tips));
        tvBottomTips.setTextColor(Color.parseColor("#FFB6BBC0"));
        tvBottomTips.setGravity(Gravity.CENTER);
        tvBottomTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The bottom tips span the width and sit 32 dp above the bottom of the parent.
        layoutParams1.setMargins(0, 0, 0, QLScreenUtils.dp2px(context, 32));
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvBottomTips.setLayoutParams(layoutParams1);

        StringBuilder stringBuilder = new StringBuilder();
        // Map order decides placement: the first three entries become privacy links one to three,
        // and later ones appear only in the toast. Each key is wrapped in 《》, so keys A and B
        // yield the format text followed by 《A》《B》.
        if (items != null && items.size() > 0) {
            stringBuilder.append(context.getString(R.string.str_one_key_toast_err_lunar_format));
            int i = 0;
            for (Map.Entry<String, String> item : items.entrySet()) {
                if (i == 0) {
                    builder.setAppPrivacyOne(item.getKey(), item.getValue());
                } else if (i == 1) {
                    builder.setAppPrivacyTwo(item.getKey(), item.getValue());
                } else if (i == 2) {
                    builder.setAppPrivacyThree(item.getKey(), item.getValue());
                }
                i++;
                stringBuilder.append("《");
                stringBuilder.append(item.getKey());
                stringBuilder.append("》");
            }
            // The extra bottom offset is applied only when privacy entries exist.
            builder.setPrivacyOffsetBottomY(30);
        } else {
            // Without privacy entries, the toast shows the plain message and no app privacy links
            // are set.
            stringBuilder.append(context.getString(R.string.str_one_key_toast_err_lunar));
        }
        //自定义圆角Toast
        Toast toastCenter = new Toast(context);
        // The toast uses a custom rounded layout and appears 84 dp below the top of the screen.
        @SuppressLint("InflateParams") View view = View.inflate(context, cn.melberix.android.account.R.layout.layout_login_rounded_toast, null);
        TextView mTvCenter = view.findViewById(R.id.tv_center);
        mTvCenter.setText(stringBuilder.toString());
        toastCenter.setView(view);
        toastCenter.setGravity(Gravity.TOP, 0, QLScreenUtils.dp2px(context, 84));
        builder.setPrivacyCustomToast(toastCenter);

        // 其他登录方式按钮
        builder.addOtherWayView(tvOtherLogBtn);

        // 自定义View
        builder.addCustomView(tvBottomTips, false, false, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        builder.setTextSizeIsdp(true);

        return builder;
    }
}
