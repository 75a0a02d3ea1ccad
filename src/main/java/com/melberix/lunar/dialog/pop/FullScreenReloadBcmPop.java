/*
 * Full-screen pop that shows the message_pop layout. Tapping its back area dismisses it and
 * reports the click to the analytics helper.
 */
package com.melberix.lunar.dialog.pop;

import android.content.Context;
import android.view.View;

import com.melberix.lunar.R;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FullScreenReloadBcmPop extends FullScreenPopupView implements View.OnClickListener {
    public FullScreenReloadBcmPop(Context context) {
        super(context);
    }

    @Override
    public void onShow() {
        // Only delegates to the base class and adds no behaviour.
        super.onShow();
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        findViewById(R.id.message_back_click).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.message_pop;
    }
}
