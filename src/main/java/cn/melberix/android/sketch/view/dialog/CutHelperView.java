/*
 * Full-screen popup that plays a looping help video from a fixed remote path over a backdrop built
 * from the view passed to the constructor. initPopupContent binds the layout views and picks the
 * backdrop by device brand. onShow waits briefly, then starts playback through playVideo. The host
 * forwards its lifecycle: onPause saves the position in currentPosition and onResume replays from
 * it. dismiss sets isDissmissing, which makes later playVideo calls return without touching the
 * player, and releases the video.
 */
package cn.melberix.android.sketch.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.melberix.android.sketch.R;
import cn.melberix.android.sketch.view.BlurringView;
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class CutHelperView extends FullScreenPopupView {
    /**
     * Last playback position in milliseconds, saved by onPause and passed back by onResume; zero
     * or less means start from the beginning.
     */
    public int currentPosition;
    public ConstraintLayout root;
    public BlurringView blurringView;
    public boolean isPrepared = false;
    /**
     * Set by dismiss and never cleared here, so playback cannot restart during or after dismissal.
     */
    public boolean isDissmissing = false;
    public VideoView videoView;
    public View ivPreview;
    public ProgressBar progressBar;
    /**
     * View that the blurring backdrop renders; kept so initPopupContent can attach it.
     */
    public View targetView;
    public boolean isNeedPlay = false;

    public CutHelperView(Context context, View targetView) {
        super(context);
        this.targetView = targetView;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.layout_cut_help;
    }


    @Override
    public void initPopupContent() {
        super.initPopupContent();
        videoView = findViewById(R.id.video_player);
        ivPreview = findViewById(R.id.iv_preview);
        progressBar = findViewById(R.id.progress);
        blurringView = findViewById(R.id.blur);
        root = findViewById(R.id.cl_root);
        // Devices whose brand string contains this substring get a fixed solid background and no
        // blur; every other device gets a tint with targetView blurred behind it.
        if (Build.BRAND.contains("BBK")) {
            root.setBackgroundColor(Color.parseColor("#FA161334"));
            blurringView.setBlurredView(null);
            blurringView.setVisibility(View.GONE);
        } else {
            root.setBackgroundColor(Color.parseColor("#80000000"));
            blurringView.setVisibility(View.VISIBLE);
            blurringView.setBlurredView(targetView);
        }

        findViewById(R.id.iv_close).setOnClickListener((v) -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public final void playVideo(int currentPosition) {
        if (isDissmissing) return;
        // Stops and releases any current player first, so a second call (for example from
        // onResume) replaces playback rather than stacking it.
        videoView.stopPlayback();
        videoView.suspend();
        videoView.setVideoPath("https://static.sketch.example/nemo/video/help/clip_01_202003201544.mp4");
        // Places the video surface above its window so the popup's own layers do not hide it.
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Restarts the clip on completion and switches looping on, so it repeats from then
                // on.
                mp.start();
                mp.setLooping(true);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // On any playback error the same path is reloaded and started again; returning
                // true marks the error as handled, so the completion listener is not called.
                videoView.stopPlayback();
                videoView.suspend();
                videoView.setVideoPath("https://static.sketch.example/nemo/video/help/clip_01_202003201544.mp4");
                videoView.requestFocus();
                videoView.start();
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // The preview image and spinner stay visible until the first video frame
                        // renders, covering the gap while the clip buffers.
                        if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                            ivPreview.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                        }
                        return true;
                    }
                });
            }
        });

        // onShow passes -1, so playback starts at zero; onResume after a pause at 4200 starts and
        // then seeks to 4200.
        if (currentPosition <= 0) {
            videoView.start();
        } else {
            videoView.start();
            videoView.seekTo(currentPosition);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Blur refresh and playback are deferred 310 ms after the popup shows; the blur is redrawn
        // only where initPopupContent attached it.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!Build.BRAND.contains("BBK")){
                    blurringView.invalidate();

                }
                videoView.setVisibility(View.VISIBLE);
                playVideo(-1);
            }
        }, 310);
    }


    public void onDestroy() {
        // videoView is null until initPopupContent runs, so nothing is torn down before content is
        // bound.
        if (videoView != null) {
            dismiss();
        }
    }

    public void onPause() {
        if (videoView != null) {
            // Reads the position after pausing, so onResume continues from the same point.
            videoView.pause();
            currentPosition = videoView.getCurrentPosition();
        }
    }

    public void onResume() {
        if (videoView != null) {
            playVideo(currentPosition);
        }
    }

    @Override
    public void dismiss() {
        // Set before stopping, so a pending onShow callback or a later onResume cannot restart
        // playback.
        isDissmissing = true;
        videoView.stopPlayback();
        videoView.suspend();
        super.dismiss();
    }
}
