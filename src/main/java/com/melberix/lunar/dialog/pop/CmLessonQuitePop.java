/*
 * Pop-up shown when leaving a lesson. It picks a pad or phone layout, wires six buttons once the
 * view is attached to the window, and routes each click to one method of the callback passed in by
 * the caller. Most buttons dismiss the pop before calling back, but the continue button does not.
 * Every click is reported to the analytics helper, even when no callback is set.
 */
package com.melberix.lunar.dialog.pop;

import android.content.Context;
import android.view.View;

import com.melberix.lunar.MainApplication;
import com.melberix.lunar.R;
import com.melberix.lunar.util.ScreenUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class CmLessonQuitePop extends QuitePopView implements View.OnClickListener {
    public QuiteLessonCallBack callBack;

    public CmLessonQuitePop(Context context, QuiteLessonCallBack callBack) {
        super(context);
        this.callBack = callBack;
    }

    @Override
    public int getLayoutResId() {
        // The layout depends only on whether ScreenUtils reports a pad for the application
        // context: a pad gets the pad layout, anything else gets the phone layout.
        boolean isPad = ScreenUtils.isPad(MainApplication.context);
        if (isPad) {
            return R.layout.pop_quite_lesson_pad_layout;
        } else {
            return R.layout.pop_quite_lesson_phone_layout;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each id looked up here must exist in both layouts; otherwise findViewById returns null
        // and the chained call throws.
        findViewById(R.id.line_view).setBackgroundColor(getResources().getColor(R.color.color_app));
        findViewById(R.id.btnContinue).setOnClickListener(this);
        findViewById(R.id.bt_share).setOnClickListener(this);
        findViewById(R.id.bt_downloadToWow).setOnClickListener(this);
        findViewById(R.id.bt_restart_class).setOnClickListener(this);
        findViewById(R.id.bt_reload).setOnClickListener(this);
        findViewById(R.id.bt_feedback).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no callback, a click is only tracked, and the pop stays open.
        if (callBack == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int i = v.getId();
        // The continue button calls leaveLesson without dismissing, so the pop stays shown unless
        // the callback closes it.
        if (i == R.id.btnContinue) {
            callBack.leaveLesson(v);
        } else if (i == R.id.bt_share) {
            // Here the share button maps to commitWork, while the download button below maps to
            // onShare.
            dismiss();
            callBack.commitWork(v);
        } else if (i == R.id.bt_restart_class) {
            dismiss();
            callBack.resetLesson(v);
        } else if (i == R.id.bt_downloadToWow) {
            dismiss();
            callBack.onShare(v);
        } else if (i == R.id.bt_feedback) {
            dismiss();
            callBack.bcmFeedback(v);
        } else if (i == R.id.bt_reload) {
            dismiss();
            callBack.bcmRefresh(v);
        }
        // Tracking runs after handling for every clicked id, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * One method per button; each receives the view that was clicked.
     */
    public interface QuiteLessonCallBack {
        void commitWork(View view);

        void leaveLesson(View view);

        void resetLesson(View view);

        void onShare(View view);

        void bcmFeedback(View view);

        void bcmRefresh(View view);
    }
}
