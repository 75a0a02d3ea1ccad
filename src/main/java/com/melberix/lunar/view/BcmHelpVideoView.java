/*
 * A centred popup that hosts one CMVideoView, created in the constructor and added to the layout's
 * container when the popup content is built. startPlay calls release on the player before setting
 * a new URL and starting it. The host page forwards its lifecycle through onResume, onPause and
 * onDestroy, and resume only acts while the popup is shown. Dismissing only pauses, so the same
 * player can be used again; release is called only in startPlay and onDestroy.
 */
package com.melberix.lunar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cn.melberix.mediaplayer.core.player.CMVideoView;

import com.melberix.lunar.R;
import com.lanreza.commonui.xpopup.core.CenterPopupView;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑器里的“帮助”视频：弹窗里播放课程给的讲解视频，随页面暂停 / 继续
 */
public class BcmHelpVideoView extends CenterPopupView {
    public CMVideoView videoView;
    public View root;
    private final Map<String, Object> commonMap = new HashMap<>();
    private final int[] iconPos = new int[2];

    public BcmHelpVideoView(@NonNull Context context) {
        super(context);
        videoView = new CMVideoView(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.bcm_help_video_view;
    }

    @Override
    public void initPopupContent() {
        super.initPopupContent();
        root = getPopupImplView();
        ViewGroup container = findViewById(R.id.help_video_container);
        // The parent check stops the single video view from being added a second time if
        // initPopupContent runs again; adding a view that already has a parent throws.
        if (container != null && videoView.getParent() == null) {
            container.addView(videoView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View close = findViewById(R.id.cl_close);
        if (close != null) close.setOnClickListener(v -> dismiss());
    }

    public void setCommonMap(Map<String, ?> map) {
        commonMap.clear();
        if (map != null) commonMap.putAll(map);
    }

    public BcmHelpVideoView updateIconPos(int[] pos, int notchMargin) {
        if (pos != null && pos.length >= 2) {
            iconPos[0] = pos[0] - notchMargin;
            iconPos[1] = pos[1];
        }
        return this;
    }

    public void startPlay(String url) {
        videoView.release();
        videoView.setUrl(url);
        videoView.start();
    }

    public void onResume() {
        // Resumes only while shown, so a dismissed popup's paused video does not start again when
        // the page comes back.
        if (isShow()) videoView.resume();
    }

    public void onPause() {
        videoView.pause();
    }

    public void onDestroy() {
        videoView.release();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        videoView.pause();
    }
}
