/*
 * Shows a full-screen guide whose close, text and code views each dismiss it, and the text and
 * code views also tell the held CurriculumViewModule which display module to use: true for the
 * text view, false for the code view. After dismissal the module is asked to show its guide and
 * the reference is dropped, so later calls pass through the null checks and do nothing.
 */
package com.melberix.lunar.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.activity.CurriculumViewModule;
import com.melberix.utils.util.PadUtilKt;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CurriculumGuidePopup extends FullScreenPopupView  implements View.OnClickListener{

    public CurriculumViewModule mCurriculumViewModule;

    public CurriculumGuidePopup(Context context,CurriculumViewModule curriculumViewModule) {
        super(context);
        mCurriculumViewModule = curriculumViewModule;

    }

    @Override
    public int getImplLayoutId() {

        // Picks one of two layout resource ids depending on whether the application instance
        // reports a pad device.
        return PadUtilKt.isPadDevice(MainApplication.get())?2131559702:2131559701;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();

        // All three views share this popup as their listener, so onClick tells them apart by view
        // id.
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_text).setOnClickListener(this);
        findViewById(R.id.tv_code).setOnClickListener(this);

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Any of the three clicks closes the popup; the close view does nothing beyond this.
        dismiss();

        switch (v.getId()){
            case R.id.iv_close: break;
            case R.id.tv_text:
                changeModule(true);
                break;
            case R.id.tv_code:
                changeModule(false);
                break;
        }

        // The click is reported to the analytics helper after it has been handled, whichever view
        // it came from.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * The module is cleared once the popup has closed.
     */
    public final void showTips(){
        if (null!=mCurriculumViewModule){
            mCurriculumViewModule.requestShowGuide();
        }
    }

    /**
     * @param isShowRichText whether to switch to the text display module
     */
    public final void changeModule(boolean isShowRichText){
        if (null!=mCurriculumViewModule){
            mCurriculumViewModule.changeDisplayModule(isShowRichText);
        }
    }

    @Override
    public void doAfterDismiss() {
        super.doAfterDismiss();

        // The guide is requested once the popup has closed, then the module is let go.
        showTips();
        mCurriculumViewModule = null;
    }
}
