/*
 * Shows a full-screen help page from the bundled HTML in a WebView, with an optional type query
 * chosen at construction, over a blurred or plain background. The volatile show flag is set only
 * in onShow and gates dismiss, so closing before the popup has shown does nothing. After showing,
 * the background is filled in; after dismissing, the WebView is destroyed and the blur bitmap
 * released.
 */
package com.melberix.creativecenter.pop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeImageUtils;
import com.melberix.creativecenter.utils.CreativeScreenUtils;
import com.melberix.creativecenter.utils.WebUtil;
import com.lanreza.commonui.NemoUIConfigManager;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 添加模块帮助界面
 */
public class FullScreenBlockHelpPop extends FullScreenPopupView {
    public ImageView blur;
    public WebView web;
    public String type;
    public volatile boolean show = false;
    public FullScreenBlockHelpPop(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onShow() {
        this.show = true;
        super.onShow();
    }

    @Override
    public void dismiss() {
        // Calls made before onShow are dropped, not queued; a later dismiss is needed to close.
        if(show){
            super.dismiss();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        blur = findViewById(R.id.blur);
        web = findViewById(R.id.web);
        FrameLayout fl_content = findViewById(R.id.fl_content);
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(view -> {
            if(show){
                quite();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        CreativeScreenUtils.clipViewCornerByDp(web,12);
        // Both this cast and the one in doAfterShow require the popup's context to be an Activity.
        WebUtil.initBcmWeb((Activity) getContext(), web);
        // With type "abc" the page becomes helps.html?type=abc; a null or empty type loads the
        // page with no query.
        String url = TextUtils.isEmpty(type) ? "file:///android_asset/webview/helps.html" : "file:///android_asset/webview/helps.html?type=" + type;
        web.setBackgroundColor(0xFF491C83);
        // Lets media in the help page start without a user tap.
        web.getSettings().setMediaPlaybackRequiresUserGesture(false);

        JSHookAop.loadUrl(web,url);
        web.loadUrl(url);
    }

    @Override
    public void doAfterShow() {
        super.doAfterShow();
        // The low-animation setting swaps the blurred screenshot for a solid colour.
        if (NemoUIConfigManager.INSTANCE.getLowAnimationLevel()) {
            // 性能优先时,禁止高斯模糊
            blur.setBackgroundColor(Color.parseColor("#FF161334"));
        } else {// else 标准模式下进行近视图模糊化
            CreativeImageUtils.takeBlurScreenShot((Activity) getContext(), blur);
        }
    }

    @Override
    public void doAfterDismiss() {
        if(web!=null){
            // The WebView is destroyed before super runs; web is still null if onCreate never ran,
            // hence the check.
            web.destroy();
        }
        CreativeImageUtils.recycleImageBitmap(blur);
        super.doAfterDismiss();
    }

    //========================================================
    //公用
    //========================================================

    @Override
    public int getImplLayoutId() {
        // Pads get their own layout; both layouts must define blur, web and iv_close, which
        // onCreate looks up and uses.
        return CreateConfigManager.getInstance().isPad?R.layout.creative_pop_fullscreen_block_help_pad_v22:R.layout.creative_pop_fullscreen_block_help_v22;
    }


    public final void quite() {
        dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }
}
