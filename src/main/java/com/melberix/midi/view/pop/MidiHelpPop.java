/*
 * Shows a bundled HTML help page in a rounded WebView over a blurred screenshot of the host
 * activity. The type passed to the constructor is added to the page URL as a query parameter.
 * onCreate sets up the WebView and loads the page, doAfterShow captures the blur, and
 * doAfterDismiss destroys the WebView and frees the bitmap.
 */
package com.melberix.midi.view.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melberix.midi.R;
import com.melberix.midi.util.MidiImageUtils;
import com.melberix.midi.util.MidiScreenUtils;
import com.melberix.midi.util.MidiWebUtil;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public class MidiHelpPop extends FullScreenPopupView {

    public ImageView blur;
    public WebView web;
    public FrameLayout flContent;
    public String type;
    public static String BLOACK_HELP_URL = "file:///android_asset/webview/helps.html";
    /**
     * Set only in onShow, so dismiss and the close button do nothing before the popup has been
     * shown.
     */
    public volatile boolean show = false;
    public MidiHelpPop(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public void onShow() {
        show = true;
        super.onShow();
    }

    @Override
    public void dismiss() {
        if(show)
            super.dismiss();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        blur = findViewById(R.id.blur);
        web = findViewById(R.id.web);
        flContent = findViewById(R.id.fl_content);
        //设置圆角
        MidiScreenUtils.clipViewCornerByDp(web, 12);
        MidiWebUtil.initBcmWeb((Activity) getContext(),web);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(show)
                    quite();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //加载web
        String url = BLOACK_HELP_URL;
        // A null or empty type loads the bare page; type "x" loads helps.html?type=x, with the
        // value not encoded.
        if(!TextUtils.isEmpty(type)) {
            url += "?type=" + type;
        }
        web.setBackgroundColor(0xFF491C83);
        // Lets page media start playing without a tap.
        web.getSettings().setMediaPlaybackRequiresUserGesture(false);
        JSHookAop.loadUrl(web,url);
        web.loadUrl(url);
    }
    @Override
    public void doAfterShow() {
        super.doAfterShow();
        // Taken here after showing, unlike the edit popup, which captures during onCreate.
        MidiImageUtils.takeBlurScreenShot((Activity) getContext(), blur);
    }

    @Override
    public int getImplLayoutId() {
        // Picks a separate layout for tablets.
        return MidiScreenUtils.isPad(getContext()) ? R.layout.midi_pop_fullscreen_block_help_pad_v22:R.layout.midi_pop_fullscreen_block_help_v22;
    }

    @Override
    public void doAfterDismiss() {
        // Null when dismissed before onCreate ran; destroyed before the parent finishes
        // dismissing.
        if(web != null) {
            web.destroy();
        }
        MidiImageUtils.recycleImageBitmap(blur);
        super.doAfterDismiss();
    }

    public final void quite() {
        dismiss();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

}
