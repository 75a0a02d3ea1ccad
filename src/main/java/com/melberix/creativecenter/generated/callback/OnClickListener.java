/*
 * Adapts View.OnClickListener to a Listener callback that gets the source id fixed at
 * construction, so one Listener can serve many views and tell them apart. Each click is then
 * reported to the analytics auto-track helper.
 */
package com.melberix.creativecenter.generated.callback;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@SuppressWarnings("unchecked")
public final class OnClickListener implements android.view.View.OnClickListener {
    public final OnClickListener.Listener mListener;
    public final int mSourceId;
    public OnClickListener(OnClickListener.Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(android.view.View callbackArg_0) {
        // This runs before tracking, so an exception from the listener skips the tracking call.
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
        SensorsDataAutoTrackHelper.trackViewOnClick(callbackArg_0);
    }
    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
