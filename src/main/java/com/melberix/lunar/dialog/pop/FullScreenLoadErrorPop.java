/*
 * Full-screen error pop with a single back area. If the caller supplies a listener, that listener
 * handles the tap; otherwise the pop dismisses itself.
 */
package com.melberix.lunar.dialog.pop;

import android.content.Context;
import android.view.View;

import com.melberix.lunar.R;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class FullScreenLoadErrorPop extends FullScreenPopupView implements View.OnClickListener {
    public OnClickListener onBackClickListener;

    public FullScreenLoadErrorPop(Context context, OnClickListener onClickListener) {
        super(context);
        this.onBackClickListener = onClickListener;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        // A caller listener replaces this class's onClick entirely, so on that path the pop is
        // neither dismissed nor tracked here.
        if (onBackClickListener != null) {
            findViewById(R.id.message_back_click).setOnClickListener(onBackClickListener);
        } else {
            findViewById(R.id.message_back_click).setOnClickListener(this);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Default path used when no listener was given: close the pop, then report the click.
        this.dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.cm_full_screen_load_error_pop;
    }
}
