/*
 * Plays one source through a swappable engine and drives the play state that the controller and
 * listeners see. A source set with setUrl, setAliUrl or setAssetFileDescriptor is used by start(),
 * which creates or resets the engine, adds a fresh RenderView and prepares asynchronously. The
 * engine then calls back onPrepared, onInfo, onCompletion and onError, and these advance
 * mCurrentPlayState through setPlayState. setPlayState passes each change first to the controller
 * and then to every state listener. Volume, mute, looping and speed are kept in fields, so they
 * survive engine resets and are applied again by setOptions. Full screen moves mPlayerContainer,
 * with the render view and controller inside it, into the activity's content view and back.
 */
package cn.melberix.mediaplayer.core.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.melberix.mediaplayer.core.controller.BaseVideoController;
import cn.melberix.mediaplayer.core.player.ijk.IjkPlayerFactory;
import cn.melberix.mediaplayer.core.util.PlayerUtils;
import cn.melberix.mediaplayer.listener.OnVideoPlayListener;

/**
 * The app's video view: a player engine (Exo by default, Ijk or Ali through the factory) drawn on a
 * TextureView, with a controller on top. Play states: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed, 6 buffering, 7 buffered, 8 start aborted (mobile network).
 * Player states: 10 normal, 11 full screen.
 */
public class CMVideoView extends FrameLayout implements AbstractPlayer.PlayerEventListener {

    /**
     * Stored in mCurrentPlayState. isInPlaybackState treats error, idle, preparing, start-abort
     * and completed as states in which the engine may not be driven.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;

    /**
     * Read by RenderView.onMeasure to size the surface inside the container.
     */
    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /**
     * An adapter with empty methods, so a listener overrides only the callback it needs.
     */
    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }

    /**
     * Null until the first startPlay, and again after release or refreshPlayerFactory.
     */
    protected AbstractPlayer mMediaPlayer;
    protected PlayerFactory<? extends AbstractPlayer> mPlayerFactory;
    protected BaseVideoController mVideoController;
    protected FrameLayout mPlayerContainer;
    protected RenderView mRenderView;

    public String mUrl;
    protected Map<String, String> mHeaders;
    protected AssetFileDescriptor mAssetFileDescriptor;
    /** Position to start from (or the last known one while not playing), in ms. */
    protected long mCurrentPosition;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected boolean mIsMute;
    protected boolean mIsLooping;
    protected boolean mIsFullScreen;
    protected float mSpeed = 1f;
    protected float mLeftVolume = 1f;
    protected float mRightVolume = 1f;
    protected int mCurrentScreenScaleType = SCREEN_SCALE_DEFAULT;
    /**
     * Width and height from onVideoSizeChanged; both stay 0 until the engine reports a size.
     */
    protected final int[] mVideoSize = {0, 0};

    /**
     * The order of addition is the order of notification.
     */
    protected final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();
    protected OnVideoPlayListener mOnVideoPlayListener;

    private View mDispatchView;
    private boolean mNeedDispatch;
    private Throwable mRenderErrorThrowable;
    private String mPlayErrorMessage;

    public CMVideoView(Context context) {
        this(context, null);
    }

    public CMVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CMVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The engine type comes from the settings when the view is built; refreshPlayerFactory
        // reads the settings again.
        mPlayerFactory = factoryOf(CmVideoViewHelperKt.getCurrentPlayerCore());
        // The container holds the render view at index 0 with the controller above it, and it is
        // this container that full screen moves.
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static PlayerFactory<? extends AbstractPlayer> factoryOf(CmVideoViewCore core) {
        // Any core other than IJK gets the Exo factory; other engines must be given through
        // setPlayerFactory.
        if (core == CmVideoViewCore.IJK) return IjkPlayerFactory.create();
        return ExoMediaPlayerFactory.create();
    }

    // ---- source

    public void setUrl(String url) {
        setUrl(url, null);
    }

    public void setUrl(String url, Map<String, String> headers) {
        // Clears any asset descriptor, because prepareDataSource checks the descriptor before the
        // url.
        mAssetFileDescriptor = null;
        mUrl = url;
        mHeaders = headers;
    }

    /**
     * An Aliyun vod source: the video id and its play token (for AliMediaPlayerFactory).
     */
    public void setAliUrl(String vid, String token) {
        // The token travels in the headers map under the key "token".
        setUrl(vid, Collections.singletonMap("token", token));
    }

    public void setAssetFileDescriptor(AssetFileDescriptor fd) {
        mUrl = null;
        mAssetFileDescriptor = fd;
    }

    /**
     * Swaps the source while keeping the engine; the next start() prepares the new url from position 0.
     */
    public void changeUrl(String url) {
        setUrl(url);
        // The old resume point would not fit the new source, so it is cleared.
        mCurrentPosition = 0;
        if (mMediaPlayer != null) {
            // The engine is reset and the state is set to IDLE directly, without setPlayState, so
            // the controller and listeners are not told; the next start() then goes through
            // startPlay.
            mMediaPlayer.reset();
            mCurrentPlayState = STATE_IDLE;
        }
    }

    // ---- engine

    public void setPlayerFactory(PlayerFactory<? extends AbstractPlayer> playerFactory) {
        // Null restores the factory chosen in the settings.
        mPlayerFactory = playerFactory == null ? factoryOf(CmVideoViewHelperKt.getCurrentPlayerCore()) : playerFactory;
    }

    /**
     * Takes the engine chosen in the settings again; the engine in use is dropped, so the next
     * start or replay builds a new one.
     */
    public void refreshPlayerFactory() {
        refreshPlayerFactory(CmVideoViewHelperKt.getCurrentPlayerCore());
    }

    public void refreshPlayerFactory(CmVideoViewCore core) {
        mPlayerFactory = factoryOf(core);
        if (mMediaPlayer != null) {
            // The old engine belongs to the old factory, so it is released and dropped; the state
            // is set to IDLE directly.
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentPlayState = STATE_IDLE;
        }
    }

    protected void initPlayer() {
        mMediaPlayer = mPlayerFactory.createPlayer(getContext());
        // The listener is set before initPlayer so that events raised during init already reach
        // this view; setOptions then applies the stored looping, volume and speed.
        mMediaPlayer.setPlayerEventListener(this);
        mMediaPlayer.initPlayer();
        setOptions();
    }

    protected void setOptions() {
        mMediaPlayer.setLooping(mIsLooping);
        if (mIsMute) {
            mMediaPlayer.setVolume(0f, 0f);
        } else {
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
        // Speed is only pushed when it differs from the engine default of 1.
        if (mSpeed != 1f) mMediaPlayer.setSpeed(mSpeed);
    }

    protected boolean isLocalDataSource() {
        if (mAssetFileDescriptor != null) return true;
        // Without a source it is treated as remote. A plain path such as /sdcard/a.mp4 parses with
        // a null scheme and counts as local, while an https url counts as remote.
        if (TextUtils.isEmpty(mUrl)) return false;
        String scheme = Uri.parse(mUrl).getScheme();
        return scheme == null || "file".equals(scheme) || "android.resource".equals(scheme)
                || "content".equals(scheme) || "asset".equals(scheme) || "rawresource".equals(scheme);
    }

    /**
     * Over a mobile network a remote video waits until the user allows it (VideoViewManager).
     */
    protected boolean showNetWarning() {
        // True only for a remote source on a mobile network when VideoViewManager does not allow
        // mobile playback.
        return !isLocalDataSource()
                && PlayerUtils.getNetworkType(getContext()) == PlayerUtils.NETWORK_MOBILE
                && !VideoViewManager.instance().playOnMobileNetwork();
    }

    protected void startPlay() {
        if (showNetWarning()) {
            // START_ABORT lets a later start() call run startPlay again, for example once the user
            // has allowed mobile data.
            setPlayState(STATE_START_ABORT);
            return;
        }
        // The first play builds the engine. Later plays reuse it and reset it first, which is why
        // startPrepare gets true here.
        if (mMediaPlayer == null) {
            initPlayer();
            addDisplay();
            startPrepare(false);
        } else {
            addDisplay();
            startPrepare(true);
        }
    }

    protected void startPrepare(boolean reset) {
        if (reset) {
            // A reset clears the engine's settings, so setOptions applies them again before the
            // new source is set.
            mMediaPlayer.reset();
            setOptions();
        }
        // With no source set, nothing is prepared and the play state stays as it was.
        if (prepareDataSource()) {
            mMediaPlayer.prepareAsync();
            setPlayState(STATE_PREPARING);
            // Tells the controller the current screen mode at each prepare, so it matches even if
            // the controller was attached later.
            setPlayerState(isFullScreen() ? PLAYER_FULL_SCREEN : PLAYER_NORMAL);
        }
    }

    protected boolean prepareDataSource() {
        if (mAssetFileDescriptor != null) {
            mMediaPlayer.setDataSource(mAssetFileDescriptor);
            return true;
        }
        if (!TextUtils.isEmpty(mUrl)) {
            mMediaPlayer.setDataSource(mUrl, mHeaders);
            return true;
        }
        return false;
    }

    protected void addDisplay() {
        // Each prepare gets a new TextureView; the old view is taken out and its Surface released
        // first.
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
            mRenderView.releaseSurface();
        }
        try {
            mRenderView = new RenderView(getContext());
            // If building the view throws, the error is kept for getRenderErrorThrowable and no
            // view is added, so the engine gets no surface.
            mRenderErrorThrowable = null;
        } catch (Throwable t) {
            mRenderView = null;
            mRenderErrorThrowable = t;
            return;
        }
        // Index 0 keeps the video under the controller.
        mPlayerContainer.addView(mRenderView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    // ---- controls

    public void start() {
        // IDLE and START_ABORT start a full prepare, while playback states only resume the engine.
        // PREPARING, ERROR and COMPLETED are ignored, so a finished video needs replay().
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_START_ABORT) {
            startPlay();
        } else if (isInPlaybackState()) {
            startInPlaybackState();
        }
    }

    protected void startInPlaybackState() {
        mMediaPlayer.start();
        // the engine may have reported its first frame (and so PLAYING) from within start()
        if (mCurrentPlayState != STATE_PLAYING) setPlayState(STATE_PLAYING);
        // Keeps the display awake while playing; pause, error, completion, release and detach turn
        // this off.
        mPlayerContainer.setKeepScreenOn(true);
    }

    public void pause() {
        // Only a running engine is paused, so the PAUSED state is never set for a video that was
        // not playing.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(STATE_PAUSED);
            mPlayerContainer.setKeepScreenOn(false);
        }
    }

    public void resume() {
        if (isInPlaybackState() && !mMediaPlayer.isPlaying()) {
            startInPlaybackState();
        }
    }

    public void release() {
        // Already released: nothing to free and no IDLE change to announce.
        if (mCurrentPlayState == STATE_IDLE && mMediaPlayer == null) return;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mRenderView != null) {
            mPlayerContainer.removeView(mRenderView);
            mRenderView.releaseSurface();
            mRenderView = null;
        }
        mPlayerContainer.setKeepScreenOn(false);
        // The next start plays from the beginning.
        mCurrentPosition = 0;
        setPlayState(STATE_IDLE);
    }

    /**
     * Plays the current source again, from the start when resetPosition is true.
     */
    public void replay(boolean resetPosition) {
        // With false, mCurrentPosition is kept and onPrepared seeks back to it after the prepare.
        if (resetPosition) mCurrentPosition = 0;
        if (mMediaPlayer == null) {
            // Without an engine, the state is forced to IDLE so startPlay builds one, and the
            // mobile-network check runs again.
            mCurrentPlayState = STATE_IDLE;
            startPlay();
            return;
        }
        addDisplay();
        startPrepare(true);
    }

    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            // Seeks are dropped outside playback states; before the prepare, use
            // skipPositionWhenPlay, which onPrepared applies.
            mMediaPlayer.seekTo(pos);
        }
    }

    /**
     * The position to start from at the next prepare.
     */
    public void skipPositionWhenPlay(int position) {
        mCurrentPosition = position;
    }

    public void skipPositionWhenPlay(long position) {
        mCurrentPosition = position;
    }

    /**
     * PREPARED counts as a playback state here, so onPrepared can seek and start the engine.
     */
    protected boolean isInPlaybackState() {
        return mMediaPlayer != null
                && mCurrentPlayState != STATE_ERROR
                && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING
                && mCurrentPlayState != STATE_START_ABORT
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public boolean isInCompleteState() {
        return mCurrentPlayState == STATE_PLAYBACK_COMPLETED;
    }

    public boolean isPause() {
        return mCurrentPlayState == STATE_PAUSED;
    }

    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            // Caches the engine's position, so after an error the last known position is still
            // returned.
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public void setCurrentPosition(long position) {
        mCurrentPosition = position;
    }

    public long getDuration() {
        // Returns 0 outside playback states, including while paused in an error or completed
        // state.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getBufferedPercentage();
    }

    public long getTcpSpeed() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getTcpSpeed();
    }

    public void setMute(boolean isMute) {
        // The stored left and right volumes are kept, so unmuting restores them.
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            if (isMute) {
                mMediaPlayer.setVolume(0f, 0f);
            } else {
                mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
            }
        }
    }

    public boolean isMute() {
        return mIsMute;
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        // When muted the new volumes are only stored; setMute(false) or setOptions applies them
        // later.
        if (mMediaPlayer != null && !mIsMute) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setLooping(boolean looping) {
        mIsLooping = looping;
        if (mMediaPlayer != null) mMediaPlayer.setLooping(looping);
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        // Outside a playback state the speed is only stored; setOptions pushes it at the next
        // engine init or reset.
        if (isInPlaybackState()) mMediaPlayer.setSpeed(speed);
    }

    public float getSpeed() {
        // Outside playback this returns the stored value, not the engine's.
        return isInPlaybackState() ? mMediaPlayer.getSpeed() : mSpeed;
    }

    public VideoQuality getPlayerQuality() {
        return mMediaPlayer == null ? null : mMediaPlayer.getPlayerQuality();
    }

    public void changePlayerQuality(int width, int height, AbstractPlayer.PlayerQualityChangeListener listener) {
        if (mMediaPlayer != null) mMediaPlayer.changePlayerQuality(width, height, listener);
    }

    public boolean isLowestQuality() {
        // Without an engine the view counts as already at the lowest quality.
        return mMediaPlayer == null || mMediaPlayer.isLowestQuality();
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    public Throwable getRenderErrorThrowable() {
        return mRenderErrorThrowable;
    }

    public String getPlayErrorMessage() {
        return mPlayErrorMessage;
    }

    /**
     * The frame on screen now, or null when nothing has been drawn.
     */
    public Bitmap doScreenShot() {
        // Reads the TextureView's current frame; before its surface exists there is nothing to
        // read.
        return mRenderView == null || !mRenderView.isAvailable() ? null : mRenderView.getBitmap();
    }

    public void setScreenScaleType(int screenScaleType) {
        mCurrentScreenScaleType = screenScaleType;
        // requestLayout makes RenderView.onMeasure run again with the new scale type.
        if (mRenderView != null) mRenderView.requestLayout();
    }

    public void setPlayerBackgroundColor(int color) {
        mPlayerContainer.setBackgroundColor(color);
    }

    // ---- controller and listeners

    public void setVideoController(BaseVideoController videoController) {
        // The old controller is removed first, so only one controller is ever in the container.
        if (mVideoController != null) mPlayerContainer.removeView(mVideoController);
        mVideoController = videoController;
        if (videoController != null) {
            videoController.setMediaPlayer(this);
            // A view can have only one parent, and addView throws if the controller is still
            // attached elsewhere.
            if (videoController.getParent() instanceof ViewGroup) {
                ((ViewGroup) videoController.getParent()).removeView(videoController);
            }
            mPlayerContainer.addView(videoController, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        // Replaces every listener; addOnStateChangeListener adds one without removing the others.
        mOnStateChangeListeners.clear();
        if (listener != null) mOnStateChangeListeners.add(listener);
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        // Null and duplicate listeners are skipped.
        if (listener != null && !mOnStateChangeListeners.contains(listener)) mOnStateChangeListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.remove(listener);
    }

    public void clearOnStateChangeListeners() {
        mOnStateChangeListeners.clear();
    }

    public void setOnVideoPlayerListener(OnVideoPlayListener listener) {
        mOnVideoPlayListener = listener;
    }

    public void setPlayState(int playState) {
        // The field is set before anyone is told, so callbacks that read getCurrentPlayState see
        // the new value; the controller hears before the listeners.
        mCurrentPlayState = playState;
        if (mVideoController != null) mVideoController.setPlayState(playState);
        // A copy is iterated, so a listener may add or remove listeners from inside its callback.
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) mVideoController.setPlayerState(playerState);
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    // ---- touches handed to the player under this one

    /**
     * The view that gets this view's touches while setNeedDispatch(true) (the other player of a
     * cross-fading pair).
     */
    public void setDispatchView(View dispatchView) {
        mDispatchView = dispatchView;
    }

    public void setNeedDispatch(boolean needDispatch) {
        mNeedDispatch = needDispatch;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While dispatch is on, every touch, controller taps included, goes to the other view and
        // none reach this one.
        if (mNeedDispatch && mDispatchView != null) {
            return mDispatchView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    // ---- full screen

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * Moves the player (with its controller) into the activity's content view.
     */
    public void startFullScreen() {
        // Each early return leaves the view in normal mode. The orientation is not changed here;
        // ControlWrapper.toggleFullScreen does that before calling this.
        if (mIsFullScreen) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) return;
        mIsFullScreen = true;
        // The container leaves this view, so this view stays in its own parent with nothing in it
        // while full screen lasts.
        removeView(mPlayerContainer);
        content.addView(mPlayerContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!mIsFullScreen) return;
        Activity activity = PlayerUtils.scanForActivity(getContext());
        if (activity == null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The flag is cleared and the container put back even when the content view cannot be
        // found.
        mIsFullScreen = false;
        if (content != null) content.removeView(mPlayerContainer);
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPlayerState(PLAYER_NORMAL);
    }

    /**
     * @return true when the controller handled back
     */
    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }

    // ---- engine events

    @Override
    public void onError(int what) {
        mPlayerContainer.setKeepScreenOn(false);
        // Kept for getPlayErrorMessage; holds the engine's error code and the current url.
        mPlayErrorMessage = "code:" + what + " url:" + mUrl;
        setPlayState(STATE_ERROR);
        if (mOnVideoPlayListener != null) mOnVideoPlayListener.onPlayError(mUrl, what);
    }

    @Override
    public void onCompletion() {
        mPlayerContainer.setKeepScreenOn(false);
        // The resume point is cleared, so replay(false) after completion still starts from the
        // beginning.
        mCurrentPosition = 0;
        setPlayState(STATE_PLAYBACK_COMPLETED);
        if (mOnVideoPlayListener != null) mOnVideoPlayListener.onComplete();
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case AbstractPlayer.MEDIA_INFO_BUFFERING_START:
                // Buffering reports outside playback states, for example during PREPARING, are
                // ignored.
                if (isInPlaybackState()) setPlayState(STATE_BUFFERING);
                break;
            case AbstractPlayer.MEDIA_INFO_BUFFERING_END:
                if (isInPlaybackState()) setPlayState(STATE_BUFFERED);
                break;
            case AbstractPlayer.MEDIA_INFO_RENDERING_START:
                // PLAYING is set from the first frame only when the engine is really playing and
                // the state is not already PLAYING, so it is not announced twice.
                if (isInPlaybackState() && mCurrentPlayState != STATE_PLAYING && mMediaPlayer.isPlaying()) {
                    setPlayState(STATE_PLAYING);
                }
                break;
            default:
                break;
        }
        // The listener gets every info code, including those ignored above.
        if (mOnVideoPlayListener != null) mOnVideoPlayListener.onInfo(what, extra);
    }

    @Override
    public void onPrepared() {
        // PREPARED is inside the playback states, so seekTo below reaches the engine.
        setPlayState(STATE_PREPARED);
        if (mCurrentPosition > 0) seekTo(mCurrentPosition);
        // If a callback from setPlayState released the player or changed the state, playback is
        // not started.
        if (mMediaPlayer != null && mCurrentPlayState == STATE_PREPARED) startInPlaybackState();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoSize[0] = width;
        mVideoSize[1] = height;
        // A new video size means a new surface size, so layout runs again.
        if (mRenderView != null) mRenderView.requestLayout();
        if (mOnVideoPlayListener != null) mOnVideoPlayListener.onVideoSizeChanged(width, height);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The container may stay alive off screen, so it should not keep the display awake.
        mPlayerContainer.setKeepScreenOn(false);
    }

    /**
     * The surface the engine draws on; measured from the video size and the scale type.
     */
    protected class RenderView extends TextureView implements TextureView.SurfaceTextureListener {

        private Surface mSurface;

        public RenderView(Context context) {
            super(context);
            setSurfaceTextureListener(this);
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // The surface arrives after the view is laid out, which happens after the engine was
            // created in startPlay, so it is handed to the engine here.
            mSurface = new Surface(surfaceTexture);
            if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            releaseSurface();
            // Returning true lets the TextureView release the SurfaceTexture itself, after the
            // Surface wrapping it has been released.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }

        void releaseSurface() {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Fixed ratios replace the video size below. For example, 16_9 sizes a 1080-wide
            // portrait box as 1080 x 607.
            int videoWidth = mVideoSize[0];
            int videoHeight = mVideoSize[1];
            switch (mCurrentScreenScaleType) {
                case SCREEN_SCALE_16_9:
                    videoWidth = 16;
                    videoHeight = 9;
                    break;
                case SCREEN_SCALE_4_3:
                    videoWidth = 4;
                    videoHeight = 3;
                    break;
                case SCREEN_SCALE_MATCH_PARENT:
                    setMeasuredDimension(width, height);
                    return;
                case SCREEN_SCALE_ORIGINAL:
                    if (videoWidth > 0 && videoHeight > 0) {
                        // ORIGINAL uses the video's own pixels. Until the size is known it falls
                        // through to the default fitting.
                        setMeasuredDimension(videoWidth, videoHeight);
                        return;
                    }
                    break;
                default:
                    break;
            }
            // With an unknown video size or an unbounded spec, the surface fills the space it is
            // given.
            if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
                setMeasuredDimension(width, height);
                return;
            }
            // Compares the two aspect ratios by cross-multiplying in long, so large sizes cannot
            // overflow. For a 1920x1080 video in a 1080x1920 box, 1920*1920 > 1080*1080, so the
            // width is kept and the height becomes 1080*1080/1920 = 607.
            boolean fitWidth = (long) videoWidth * height > (long) width * videoHeight;
            // Center crop fills the box instead: the same example gives 1920*1920/1080 = 3413 x
            // 1920, and the container cuts off the overflow.
            if (mCurrentScreenScaleType == SCREEN_SCALE_CENTER_CROP) fitWidth = !fitWidth;
            if (fitWidth) {
                setMeasuredDimension(width, (int) ((long) width * videoHeight / videoWidth));
            } else {
                setMeasuredDimension((int) ((long) height * videoWidth / videoHeight), height);
            }
        }
    }
}
