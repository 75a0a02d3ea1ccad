/*
 * Relies on GestureVideoController for gestures and has no layout. Its only view, a
 * CMBufferLoadingView, is built in code the first time it is needed. Every play-state change shows
 * that view at states 1 and 6 and hides it otherwise.
 */
package cn.melberix.mediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;

import cn.melberix.mediaplayer.core.controller.GestureVideoController;
import cn.melberix.mediaplayer.view.CMBufferLoadingView;

/**
 * A controller without a layout of its own: gestures, and a loading view while preparing or
 * buffering (changeLoadingVisibility, which a subclass may take over).
 */
public class SimpleVideoController extends GestureVideoController {

    private CMBufferLoadingView mLoading;

    public SimpleVideoController(Context context) {
        this(context, null);
    }

    public SimpleVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // 0 stands for no layout resource. The loading view is added in code instead.
        return 0;
    }

    protected void changeLoadingVisibility(boolean flag) {
        // The view is created lazily and centred, only on the first request to show it. A hide
        // request before that does nothing, so a controller that never loads adds no child. A
        // subclass that overrides this method replaces the whole behaviour.
        if (flag && mLoading == null) {
            mLoading = new CMBufferLoadingView(getContext());
            addView(mLoading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        if (mLoading != null) mLoading.setVisibility(flag ? VISIBLE : GONE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        changeLoadingVisibility(playState == 1 || playState == 6);
    }
}
