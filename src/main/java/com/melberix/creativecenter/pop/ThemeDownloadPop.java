/*
 * Shows a full-screen reminder image at the given icon size, placed either at a pixel offset or
 * pinned to the parent's end and bottom. It closes on a tap on the image or the root, or five
 * seconds after it is shown. The timer is created in onShow and cleared in dismiss, so closing it
 * by hand stops the pending automatic close.
 */
package com.melberix.creativecenter.pop;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.dbfunc.DBExtendFunc;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

public class ThemeDownloadPop extends FullScreenPopupView {


    public float iconW, iconH;
    public CountDownTimer countDownTimer;
    /**
     * These offsets are used only in the detail and non-centered placements, where they become the
     * start and top margins.
     */
    public int offsetX, offsetY;
    public boolean isInCenter;
    public boolean isFormDetail;

    public ThemeDownloadPop(Context context, int offsetX, int offsetY, float iconW, float iconH, boolean isInCenter,boolean isFormDetail) {
        super(context);
        this.iconW = iconW;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.iconH = iconH;
        this.isInCenter = isInCenter;
        this.isFormDetail = isFormDetail;

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_pw_theme_download;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ImageView iv = findViewById(R.id.iv);
        DBExtendFunc.setLayoutWitdh(iv, iconW);
        DBExtendFunc.setLayoutHeight(iv, iconH);
        iv.setOnClickListener(v -> dismiss());
        findViewById(R.id.root).setOnClickListener(v -> dismiss());
        // The detail case ignores isInCenter and always places the image by the offset margins,
        // with its own drawable.
        if (isFormDetail){
            ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).setMarginStart(offsetX);
            ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).topMargin = offsetY;
            iv.setImageResource(R.drawable.icon_remind_dwonload_anchor_detail);
        }else {
            if (isInCenter) {
                ((ConstraintLayout.LayoutParams) iv.getLayoutParams()).endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                ((ConstraintLayout.LayoutParams) iv.getLayoutParams()).bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                iv.setImageResource(R.drawable.icon_remind_download_center);
            } else {
                ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).setMarginStart(offsetX);
                ((ViewGroup.MarginLayoutParams) iv.getLayoutParams()).topMargin = offsetY;
                iv.setImageResource(R.drawable.icon_remind_download_anchor);
            }
        }


    }

    @Override
    public void onShow() {
        super.onShow();
        startDissmissCountDown();
    }

    /**
     * The timer runs 5000 ms with a 5000 ms interval, so onTick has nothing to do and onFinish
     * closes the popup after five seconds. A second call reuses an existing timer, and start
     * restarts its count.
     */
    public final void startDissmissCountDown() {

        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(5000, 5000) {

                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // The field is cleared before dismiss, so dismiss does not cancel a timer that
                    // has already finished.
                    countDownTimer = null;
                    dismiss();
                }
            };
        }
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // Cancelling here keeps a pending onFinish from calling dismiss again after a close by
        // hand.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.dismiss();
    }
}
