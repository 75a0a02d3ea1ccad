/*
 * Shows a full-screen popup using the load-error layout, whose back button either runs a listener
 * supplied by the caller or, when none was given, dismisses the popup itself and reports the click
 * to the analytics helper.
 */
package com.melberix.creativecenter.vcs.pop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.melberix.creativecenter.R;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressLint("ViewConstructor")
public class FullScreenLoadErrorPop extends FullScreenPopupView implements View.OnClickListener {
    public OnClickListener onBackClickListener;

    public FullScreenLoadErrorPop(Context context, OnClickListener onBackClickListener) {
        super(context);
        this.onBackClickListener = onBackClickListener;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // The choice is made once while the content is set up, so assigning onBackClickListener
        // after that does not change what the back button does.
        if (onBackClickListener != null) {
            findViewById(R.id.iv_loading_back).setOnClickListener(onBackClickListener);
        } else {
            findViewById(R.id.iv_loading_back).setOnClickListener(this);
        }

    }

    @Override
    public int getImplLayoutId() {
        return R.layout.creative_load_bcm_error;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only reached for the default back action, since a supplied listener replaces this one on
        // the button.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
