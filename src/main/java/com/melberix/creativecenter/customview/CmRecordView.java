/*
 * Records a voice clip of up to 60 seconds and plays it back, as a compound view driven by the
 * integer curState. A tap on the center button asks the listener for permission, then plays a
 * countdown tone with a 3-2-1 digit animation and starts RecordHelper after 4.2 s. Recording ends
 * through the red button, the 60 s timer, a phone call or interruptRecord. One second after that,
 * the saved file is played back automatically. Every transition sets curState and then calls
 * updateUI, which rebuilds visibility and animations and reports the state through
 * CmRecordListener. All timed steps run as messages or runnables on mHandler, so clearing that
 * handler cancels them together. setPath must run before any recording or playback.
 */
package com.melberix.creativecenter.customview;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import cn.melberix.android.sketch.utils.UiUtil;

import com.melberix.creativecenter.R;
import com.melberix.creativecenter.activity.RecordSoundActivity;
import com.melberix.creativecenter.utils.AnimUtil;
import com.melberix.creativecenter.utils.CreateConfigManager;
import com.melberix.creativecenter.utils.CreativeToastUtil;
import com.melberix.creativecenter.utils.RecordHelper;
import com.melberix.creativestore.jsbridge.utils.CreateConfigUtils;
import com.melberix.creativestore.jsbridge.utils.NemoReocrdUtils;
import com.melberix.creativestore.utils.CreativeLoggerUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;

/**
 * 录制
 */
public class CmRecordView extends ConstraintLayout implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Message codes for mHandler. The countdown loop stops by itself at zero, but the wave loop
     * reschedules itself forever, so it ends only when clearHandler runs or when state 6 removes
     * every pending message.
     */
    private static final int MSG_COUNTDOWN  = 1;      // 倒计时
    private static final int MSG_RECORD     = 2;      // 录制
    private static final int MSG_STOP       = 3;      // 保存音效
    private static final int MSG_START_PLAY = 5;      // 开始播放
    private static final int MSG_PLAYING    = 9;      // 播放中
    private static final int MSG_WAVE       = 11;     // 更新音浪

    //ui展示 变量
    public TextView        title;
    public ImageView       view_red;
    public TextView        tv_count_down;
    public CircleProgressView progress;
    public ImageView       iv_center;
    public ImageView       iv_save_recode;
    public ImageView       iv_back;// 重新录制
    public ImageView       iv_sure;// 确认录音
    /**
     * May be null; every call site checks it before use.
     */
    public CmRecordListener cmRecordListener;

    public int    curState = 0;//控件状态 0 终止状态 1倒计时状态 2录制状态 3保存录音中 4保存失败 5开始播放 6暂停播放 7录音失败 8播放失败 10重播

    /**
     * Created by startPlay and set back to null by stopPlay or by a failed startPlay, so null
     * means no clip is loaded.
     */
    public MediaPlayer mPlayer;                            //音频播放类
    /**
     * Holds the countdown tone from playCountDown1. It is released from several paths, so the
     * catch blocks around its release absorb repeat calls.
     */
    public MediaPlayer creative_record_1;                  //播放开始录音提示
    /**
     * True between onPause and onResume. MSG_STOP reads it to skip autoplay while the screen is in
     * the background.
     */
    public boolean     isBackground;
    /**
     * The 60 s recording timer, built the first time state 2 is shown and restarted on each later
     * entry.
     */
    public CountDownTimer countDownTimer;

    /**
     * Counts down the playback length; startPlay builds a new one for every play.
     */
    public CountDownTimer playCountDown;

    /**
     * Set only once registration has been attempted, so onDetachedFromWindow skips unregistering
     * while it is null.
     */
    public TelephonyManager    mTeleManager;

    /**
     * Playback duration in milliseconds, taken from getDuration after prepare.
     */
    public int    total;

    /**
     * Built by setPath as parentPath + "/record/" + uuId + ".aac"; it must be set before
     * recording, playback, dropFile or hasRecordFile run.
     */
    public String recordPath;

    public String uuId;                    //此次录音创建的uuId

    /**
     * Registered only below API S. Any non-idle call state, ringing or off-hook, goes through
     * clickRed, which stops a recording or pauses playback.
     */
    public final PhoneStateListener mPhoneStateListener = new PhoneStateListener() { //暂停录制

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE) {
                clickRed(false);
            }
        }
    };

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the view; the view work it does requires the UI thread.
     */
    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // updateUI for state 1 sends 3 at once, and the loop then delivers 2 at 1 s, 1 at
                // 2 s and 0 at 3 s. The value 3 is set directly. For 2 and 1, the old digit fades
                // out over 150 ms, then the new one fades and scales in over 350 ms. At 0 the
                // label shows "1" and the loop returns without rescheduling, while the 4200 ms
                // startRecord runnable is still pending.
                case MSG_COUNTDOWN:
                    //handler会在倒计时刚开始就执行一次
                    int count = (int) msg.obj;
                    if (count == 3) {
                        tv_count_down.setText("" + count);
                    } else {
                        if (tv_count_down == null) return;
                        if (count <= 0) {
                            tv_count_down.setText("1");
                            return;
                        }
                        AnimatorSet downSet = new AnimatorSet();
                        downSet.play(AnimUtil.getAlphaAnim(tv_count_down, 1.0f, 0f, 150));
                        downSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                if (tv_count_down == null) return;
                                tv_count_down.clearAnimation();
                                tv_count_down.setText("" + Math.max(1, count));
                                tv_count_down.setScaleX(0.7f);
                                tv_count_down.setScaleY(0.7f);
                                final AnimatorSet set = new AnimatorSet();
                                ObjectAnimator alphaAnim = AnimUtil.getAlphaAnim(tv_count_down, 0f, 1f, 350);
                                ObjectAnimator scaleXAnim = AnimUtil.getScaleAnim(tv_count_down, true, 0.7f, 1f, 350);
                                ObjectAnimator scaleYAnim = AnimUtil.getScaleAnim(tv_count_down, false, 0.7f, 1f, 350);
                                set.play(alphaAnim)
                                        .with(scaleXAnim)
                                        .with(scaleYAnim);
                                set.start();
                            }
                        });
                        downSet.start();
                    }
                    sendMessageDelayed(getMessage(MSG_COUNTDOWN, count - 1), 1000);
                    break;
                case MSG_RECORD:
                    int time = (int) msg.obj;
                    int timeSec = time / 10;
                    title.setText(timeSec + "s");
                    progress.setProgress(time);
                    if (timeSec >= 60) {
                        stopRecord(true);
                    } else {
                        sendMessageDelayed(getMessage(MSG_RECORD, ++time), 100);
                    }
                    break;
                // Posted 1 s after stopRecord(true). Autoplay needs a non-empty file, a foreground
                // view, and both RecordSoundActivity flags set.
                case MSG_STOP:
                    File file = new File(recordPath);
                    if (file.exists() && file.length() > 0 && !isBackground && RecordSoundActivity.isCanRecord && RecordSoundActivity.isCanCamera) {
                        //文件不为空的情况下自动播放
                        curState = 5;
                        // startPlay sets state 8 itself if preparing the player fails, and the
                        // updateUI below then shows that failure.
                        startPlay();
                    } else {
                        if (file.exists() && file.length() > 0) {
                            // The file is valid but autoplay is blocked, so the view moves to the
                            // paused state, where a center tap replays it.
                            curState = 6;
                        } else {
                            // A missing or empty file gives state 4, which updateUI turns into a
                            // toast and a reset to state 0.
                            curState = 4;
                        }
                    }
                    updateUI();
                    break;
                case MSG_START_PLAY:
                    int play_time = (int) msg.obj;
                    Log.d("CmRecordView", "startPlay: play_time = " + play_time);
                    title.setText((play_time / 10) + "s");
                    progress.setProgress(Math.max(0, play_time));
                    if (play_time >= 0) {
                        sendMessageDelayed(getMessage(MSG_START_PLAY, --play_time), 100);
                    }
                    break;
                // Waits until playback has passed 16 ms, then hands off to the wave loop. Example:
                // at position 40 ms, step is 2; if the first volume key is 5, MSG_WAVE starts at
                // index 5 after 200 ms. If no volumes were recorded, nothing is scheduled and the
                // polling stops.
                case MSG_PLAYING:
                    if (mPlayer == null) {
                        return;
                    }
                    int step = mPlayer.getCurrentPosition() / 16;//每次间隔16ms，比较一下更新的音浪位置
                    if (step != 0) {
                        SparseArray<Integer> points = RecordHelper.get().getVolumes();
                        if (points.size() > 0) {
                            Message message = getMessage(MSG_WAVE, Math.max(points.keyAt(0), step));
                            sendMessageDelayed(message, 200);
                        }
                    } else {
                        // The player is still under 16 ms, so poll again in 16 ms.
                        sendEmptyMessageDelayed(MSG_PLAYING, 16);
                    }
                    break;
                // Advances one volume index every 16 ms and feeds that level to the listener. Once
                // the index runs past the recorded keys, it repeats the last stored level. It
                // keeps running until the handler is cleared.
                case MSG_WAVE:
                    int xInc = (int) msg.obj;
                    if (cmRecordListener != null) {
                        Integer height = RecordHelper.get().getVolumes().get(xInc);
                        if (height != null) {
                            cmRecordListener.onSoundSize(height);
                        } else {
                            if (RecordHelper.get().getVolumes() != null
                                    && RecordHelper.get().getVolumes().size() > 0) {
                                cmRecordListener.onSoundSize(RecordHelper.get().getVolumes().valueAt(RecordHelper.get().getVolumes().size() - 1));
                            }
                        }
                    }
                    sendMessageDelayed(getMessage(MSG_WAVE, ++xInc), 16);
                    break;
            }
        }
    };

    /**
     * Joins TelephonyCallback with its CallStateListener interface, so that one object can be
     * passed to registerTelephonyCallback. Its constructor is private, but the anonymous subclass
     * in this class's constructor can still use it because it is nested in the same outer class.
     */
    public abstract static class CallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        private CallStateListener() {}
    }

    /**
     * Null below API S, where mPhoneStateListener is used instead.
     */
    public CallStateListener callStateListener;   //监听电话，暂停

    public CmRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Picks the pad or phone layout from CreateConfigManager and inflates it into this view. It
     * binds the child views and sets click listeners only on iv_center, view_red, iv_back and
     * iv_sure; the other children are display-only.
     */
    public CmRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        boolean mIsPad = CreateConfigManager.getInstance().isPad;
        LayoutInflater.from(context).inflate(mIsPad? R.layout.creative_view_recorder_controller_pad: R.layout.creative_view_recorder_controller, this, true);

        title = findViewById(R.id.title);
        view_red = findViewById(R.id.view_red);
        tv_count_down = findViewById(R.id.tv_count_down);
        progress = findViewById(R.id.progress);
        iv_center = findViewById(R.id.iv_center);
        iv_save_recode = findViewById(R.id.iv_save_recode);
        iv_back = findViewById(R.id.iv_back);
        iv_sure = findViewById(R.id.iv_sure);
        iv_center.setOnClickListener(this);
        view_red.setOnClickListener(this);

        iv_back.setOnClickListener(this);
        iv_sure.setOnClickListener(this);
        // Built only on API S and above, because TelephonyCallback is used only on those versions;
        // the callback reacts the same way as mPhoneStateListener.
        callStateListener = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? new CallStateListener() {
            @Override
            public void onCallStateChanged(int state) {
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    //call active or sth else
                    clickRed(false);
                }
            }
        }: null;

        CreativeLoggerUtil.d("init--72:" + UiUtil.dp2px(getContext(), 72));
    }

    /**
     * Cancels the playback countdown, then stops and releases both players. mPlayer is set to null
     * so that startPlay and the MSG_PLAYING check see no clip. The outer catch absorbs exceptions
     * from a countdown tone that has already been released elsewhere.
     */
    public final void stopPlay() {
        try {
            if (playCountDown != null) {
                playCountDown.cancel();
            }
            if (mPlayer != null) {
                try {
                    mPlayer.stop();
                } catch (Exception e) {
                    //出错状态下 stop 可能抛出异常，仍需继续释放
                }
                mPlayer.release();
                mPlayer = null;
            }
            if(creative_record_1 != null){
                creative_record_1.stop();
                creative_record_1.release();
            }
        } catch (Exception e) {
            //避免已经释放但是仍然调用造成的crash
        }
    }

    /**
     * Always starts from a fresh player after stopPlay, so replay begins at zero. prepare runs
     * synchronously. Progress is measured in tenths of a second and runs backwards from the full
     * length: a 5230 ms clip gives a max and start value of 52.
     */
    public final void startPlay() {
        stopPlay();
        mPlayer = new MediaPlayer();

        try {
            mPlayer.setDataSource(recordPath);
            mPlayer.setOnCompletionListener(this);
            mPlayer.setOnErrorListener(this);
            mPlayer.prepare();
            total = mPlayer.getDuration();//单位是毫秒
            progress.setMaxProgress(total / 100);
            progress.setProgress(total / 100);
            progress.setBackWardModel();

            mPlayer.start();

            // 总播放时间
            playCountDown = new CountDownTimer(total, 100) {

                public void onTick(long millisUntilFinished) {
                    int second = (int) (millisUntilFinished / 1000);//单位是秒
                    int dex = (int) (millisUntilFinished / 100);//十分之一秒为单位
                    title.setText((second + 1) + "s");
                    progress.setProgress(dex);
                }

                // Left empty because onCompletion handles the end of playback.
                public void onFinish() {

                }
            };
            playCountDown.start();
        } catch (Exception e) {
            // A failure here releases the player and sets state 8, which the caller's updateUI
            // reports. Nothing reaches onError.
            mPlayer.release();
            mPlayer = null;
            curState = 8;
        }
    }

    /**
     * Moves to state 6. Its updateUI removes every handler message, which also stops the wave
     * loop.
     */
    public final void pausePlay() {
        curState = 6;
        if (mPlayer != null) {
            mPlayer.pause();
        }
        if (playCountDown != null) {
            playCountDown.cancel();
        }
        updateUI();
    }

    /**
     * Lets the next MSG_STOP autoplay again.
     */
    public void onResume() {
        isBackground = false;
    }

    /**
     * Keeps registerCallStateListener from registering twice; onDetachedFromWindow resets it.
     */
    public boolean callStateListenerRegistered = false;

    public void onPause() {
        isBackground = true;
    }

    /**
     * State 10 reuses the playing layout without the entrance animation of state 5. If startPlay
     * fails, curState is already 8 when updateUI runs.
     */
    public final void rePlay() {
        curState = 10;
        startPlay();
        updateUI();
    }

    /**
     * Lets outside code end a recording through the same save path the 60 s timeout uses.
     */
    public void interruptRecord() {
        stopRecord(true);
    }

    /**
     * Stops the recorder and clears every pending message or runnable, including an unfinished
     * countdown. A manual stop goes to state 3 and queues MSG_STOP for 1 s later; any other stop
     * goes straight to state 6.
     */
    public final void stopRecord(boolean isManuUp) {
        RecordHelper.get().stopRecordVoice(true);
        clearHandler();
        if (isManuUp) {
            curState = 3; // 按钮上有icon，表示保存中
            mHandler.sendMessageDelayed(getMessage(MSG_STOP, 0), 1000);
        } else {
            curState = 6;
        }
        // curState has already left 2 here, so the manual onFinish inside stopTimer does not call
        // stopRecord a second time.
        stopTimer();
        updateUI();
    }

    /**
     * Proceeds only if a listener exists and onRequestPermission returns true; otherwise the state
     * does not change.
     */
    public final void countDown() {
        if (cmRecordListener != null && cmRecordListener.onRequestPermission()) {
            onPermissionPassed();
        }
    }

    /**
     * Sets state 2 before calling doRecord, so the failure case can overwrite it with 7. updateUI
     * then either starts the 60 s timer or shows the error toast and resets to 0.
     */
    public final void startRecord() {
        curState = 2;

        if (!doRecord(recordPath)) {
            curState = 7;
        }
        updateUI();
    }

    /**
     * Points RecordHelper at the path, replaces its level listener on every call so that decibels
     * go to onSoundSize, and returns the start result.
     */
    public final boolean doRecord(String path) {
        RecordHelper.get().updateRecordPath(path);
        RecordHelper.get().setRecordSoundSizeListener(new RecordHelper.RecordStateListener() {
            @Override
            public void onVoiceChange(int decibels) {
                if (cmRecordListener != null) {
                    cmRecordListener.onSoundSize(decibels);
                }
            }
        });
        return RecordHelper.get().startRecordVoice();
    }

    /**
     * The order matters. playCountDown1 schedules startRecord in 4200 ms, the progress bar is
     * switched to the forward model before updateUI resets it to 0 of 600, and updateUI for state
     * 1 starts the digit loop. Call monitoring begins only once the countdown has started.
     */
    public void onPermissionPassed() {
        curState = 1;
        playCountDown1();
        progress.setForWardModel();
        updateUI();
        registerCallStateListener();
    }

    /**
     * On API S and above it registers only when READ_PHONE_STATE is granted; otherwise the flag
     * stays false and the next onPermissionPassed tries again. Below API S it registers without
     * checking.
     */
    public final void registerCallStateListener() {
        if (!callStateListenerRegistered) {
            TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // 保存引用，以便在 onDetachedFromWindow 中取消监听
            mTeleManager = telephonyManager;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager.registerTelephonyCallback(getContext().getMainExecutor(), callStateListener);
                    callStateListenerRegistered = true;
                }
            } else {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                callStateListenerRegistered = true;
            }
        }
    }

    /**
     * Checks only that the file exists; MSG_STOP also requires a non-zero length.
     */
    public boolean hasRecordFile() {
        return new File(recordPath).exists();
    }

    public boolean isPlayingState() {
        // 播放 或 暂停播放 或 重新播放
        return curState == 5 || curState == 6 || curState == 10;
    }

    public boolean isCountdown() {
        return curState == 1;
    }

    public boolean isRecording() {
        return curState == 2;
    }

    /**
     * Rebuilds the controls for curState. It first hides back, sure, title, the save spinner and
     * the red button, and stops the spinner's rotation, so each case has to show what it needs.
     */
    public final void updateUI() {
        iv_back.setVisibility(GONE);
        iv_sure.setVisibility(GONE);
        title.setVisibility(INVISIBLE);
        iv_save_recode.setVisibility(INVISIBLE);
        iv_save_recode.clearAnimation();
        view_red.setVisibility(GONE);

        // The listener sees every state, including 4, 7 and 8, before those states reset to 0 and
        // report again.
        if (cmRecordListener != null) {
            cmRecordListener.onStateChange(curState);
        }

        switch (curState) {
            case 0:
                stopWaveView();
                progress.setMaxProgress(600);
                iv_center.setVisibility(VISIBLE);
                iv_center.setImageResource(R.drawable.creative_icon_record);
                break;
            // Fades and scales the confirm and back buttons in from 30 dp to the side. The end or
            // cancel of the animation leaves them fully visible, and the case then falls through
            // to state 10's layout.
            case 5:
                AnimatorSet set = new AnimatorSet();
                ObjectAnimator sAlpha1 = AnimUtil.getAlphaAnim(title, 0f, 1f, 350);
                ObjectAnimator sAlpha2 = AnimUtil.getAlphaAnim(iv_sure, 0f, 1f, 350);
                ObjectAnimator sScaleX2 = AnimUtil.getScaleAnim(iv_sure, true, 0.8f, 1f, 350);
                ObjectAnimator sScaleY2 = AnimUtil.getScaleAnim(iv_sure, false, 0.8f, 1f, 350);
                ObjectAnimator sTransX2 = AnimUtil.getTransXAnim(iv_sure, -UiUtil.dp2px(getContext(), 30), 0, 350);

                ObjectAnimator sAlpha3 = AnimUtil.getAlphaAnim(iv_back, 0f, 1f, 350);
                ObjectAnimator sScaleX3 = AnimUtil.getScaleAnim(iv_back, true, 0.8f, 1f, 350);
                ObjectAnimator sScaleY3 = AnimUtil.getScaleAnim(iv_back, false, 0.8f, 1f, 350);
                ObjectAnimator sTransX3 = AnimUtil.getTransXAnim(iv_back, UiUtil.dp2px(getContext(), 30), 0, 350);
                set.play(sAlpha1)
                        .with(sAlpha2)
                        .with(sScaleX2)
                        .with(sScaleY2)
                        .with(sTransX2)
                        .with(sAlpha3)
                        .with(sScaleX3)
                        .with(sScaleY3)
                        .with(sTransX3);
                title.setAlpha(0f);
                iv_sure.setAlpha(0f);
                iv_sure.setScaleY(0.8f);
                iv_sure.setScaleX(0.8f);

                iv_back.setAlpha(0f);
                iv_back.setScaleY(0.8f);
                iv_back.setScaleX(0.8f);
                iv_back.setVisibility(VISIBLE);
                iv_sure.setVisibility(VISIBLE);

                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        resetStatusToPlay();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        resetStatusToPlay();
                    }
                });
                set.start();
                // 继续执行重播状态的界面设置
            case 10:
                title.setVisibility(VISIBLE);
                iv_sure.setVisibility(VISIBLE);
                iv_back.setVisibility(VISIBLE);
                progress.setVisibility(VISIBLE);
                iv_center.setVisibility(GONE);
                view_red.setVisibility(VISIBLE);//显示暂停按钮
                // The check stops repeated updateUI calls from starting parallel wave loops.
                if (!mHandler.hasMessages(MSG_PLAYING)) {
                    mHandler.sendEmptyMessage(MSG_PLAYING);
                }
                break;
            // Posts the first countdown digit at once. It then crossfades the center icon out and
            // the countdown label in after 100 ms, restoring the icon's alpha and scale when the
            // animation ends.
            case 1:
                mHandler.sendMessage(getMessage(MSG_COUNTDOWN, 3));
                AnimatorSet goneSet = new AnimatorSet();
                ObjectAnimator oldAlpha = AnimUtil.getAlphaAnim(iv_center, 1f, 0f, 350);
                ObjectAnimator oldScaleX = AnimUtil.getScaleAnim(iv_center, true, 1f, 0.8f, 350);
                ObjectAnimator oldScaleY = AnimUtil.getScaleAnim(iv_center, false, 1f, 0.8f, 350);

                ObjectAnimator newAlpha = AnimUtil.getAlphaAnim(tv_count_down, 0f, 1f, 350);
                newAlpha.setStartDelay(100);
                ObjectAnimator newScaleX = AnimUtil.getScaleAnim(tv_count_down, true, 0.8f, 1f, 350);
                newScaleX.setStartDelay(100);
                ObjectAnimator newScaleY = AnimUtil.getScaleAnim(tv_count_down, false, 0.8f, 1f, 350);
                newScaleY.setStartDelay(100);
                goneSet.play(oldAlpha)
                        .with(oldScaleX)
                        .with(oldScaleY)
                        .with(newAlpha)
                        .with(newScaleX)
                        .with(newScaleY);
                goneSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        iv_center.setVisibility(GONE);
                        iv_center.setAlpha(1f);
                        iv_center.setScaleY(1f);
                        iv_center.setScaleX(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        onAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        iv_center.setVisibility(VISIBLE);

                        tv_count_down.setVisibility(VISIBLE);
                        tv_count_down.setAlpha(0f);
                    }
                });
                goneSet.start();

                // 600 tenths of a second is the 60 s recording limit.
                progress.setMaxProgress(600);
                progress.setProgress(0);
                progress.setVisibility(VISIBLE);

                break;
            case 2:
                // The timer is created once and reused, and start restarts it from 60 s. Example:
                // with 45300 ms left, tmp is 14700, so the title shows "14s" and the progress is
                // 147.
                if (countDownTimer == null) {
                    countDownTimer = new CountDownTimer(60000, 100) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            long tmp = (60000 - millisUntilFinished);
                            int second = (int) (tmp / 1000);//单位秒
                            int dex = (int) (tmp / 100);//单位1/10秒
                            title.setText(second + "s");
                            progress.setProgress(dex);
                        }

                        @Override
                        public void onFinish() {
                            if (curState == 2) {
                                stopRecord(true);
                            }
                        }
                    };
                }
                countDownTimer.start();

                AnimatorSet recordingSet = new AnimatorSet();
                ObjectAnimator titleAnim = AnimUtil.getAlphaAnim(title, 0f, 1f, 350);
                ObjectAnimator redAlphaAnim = AnimUtil.getAlphaAnim(view_red, 0f, 1f, 350);
                ObjectAnimator redScaleXAnim = AnimUtil.getScaleAnim(view_red, true, 0.8f, 1f, 350);
                ObjectAnimator redScaleYAnim = AnimUtil.getScaleAnim(view_red, false, 0.8f, 1f, 350);

                recordingSet.play(titleAnim)
                        .with(redAlphaAnim)
                        .with(redScaleXAnim)
                        .with(redScaleYAnim);
                recordingSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        title.setAlpha(0f);
                        title.setVisibility(VISIBLE);
                        view_red.setAlpha(0f);
                        view_red.setVisibility(VISIBLE);
                        view_red.setScaleY(0.8f);
                        view_red.setScaleX(0.8f);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        title.setAlpha(1f);
                        title.setVisibility(VISIBLE);
                        view_red.setAlpha(1f);
                        view_red.setVisibility(VISIBLE);
                        view_red.setScaleY(1f);
                        view_red.setScaleX(1f);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        onAnimationEnd(animation);
                    }
                });
                recordingSet.start();

                tv_count_down.setVisibility(GONE);

                progress.setVisibility(VISIBLE);


                break;
            // The saving state shows a "building" title with a spinning icon and hides the
            // progress bar until MSG_STOP decides what comes next.
            case 3:
                stopWaveView();
                AnimatorSet set1 = new AnimatorSet();
                ObjectAnimator titleAnim1 = AnimUtil.getAlphaAnim(title, 0f, 1f, 350);
                ObjectAnimator alphaAnim1 = AnimUtil.getAlphaAnim(iv_save_recode, 0f, 1f, 350);
                ObjectAnimator scaleXAnim1 = AnimUtil.getScaleAnim(iv_save_recode, true, 0.8f, 1f, 350);
                ObjectAnimator scaleYAnim1 = AnimUtil.getScaleAnim(iv_save_recode, false, 0.8f, 1f, 350);

                set1.play(titleAnim1)
                        .with(alphaAnim1)
                        .with(scaleXAnim1)
                        .with(scaleYAnim1);
               

                set1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        title.setAlpha(0f);
                        title.setText(getResources().getString(R.string.creative_nemo_building));
                        title.setVisibility(VISIBLE);
                        iv_save_recode.setAlpha(0f);
                        iv_save_recode.setScaleY(0.8f);
                        iv_save_recode.setScaleX(0.8f);
                        iv_save_recode.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        title.setAlpha(1f);
                        title.setText(getResources().getString(R.string.creative_nemo_building));
                        title.setVisibility(VISIBLE);
                        iv_save_recode.setAlpha(1f);
                        iv_save_recode.setScaleY(1f);
                        iv_save_recode.setScaleX(1f);
                        iv_save_recode.setVisibility(VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        onAnimationEnd(animation);
                    }
                });
                set1.start();

                progress.setVisibility(GONE);
                tv_count_down.setVisibility(GONE);
                iv_center.setVisibility(GONE);
                title.setVisibility(VISIBLE);

                view_red.setVisibility(VISIBLE);//显示暂停按钮
                // Pivot type 1 is Animation.RELATIVE_TO_SELF, so the icon spins about its own
                // center; a repeat count of -1 repeats it without end. The clearAnimation at the
                // top of updateUI stops it.
                Animation rotateAnim = new RotateAnimation(0, 360, 1, 0.5f, 1, 0.5f);
                rotateAnim.setDuration(1000);
                rotateAnim.setRepeatCount(-1);
                rotateAnim.setFillAfter(true);
                iv_save_recode.setAnimation(rotateAnim);
                break;
            // Paused or finished playback shows the play icon on the center button and keeps back
            // and confirm visible.
            case 6:
                stopWaveView();
                AnimatorSet set2 = new AnimatorSet();
                ObjectAnimator alpha_1 = AnimUtil.getAlphaAnim(iv_center, 0f, 1f, 350);
                ObjectAnimator scaleX_1 = AnimUtil.getScaleAnim(iv_center, true, 0.8f, 1f, 350);
                ObjectAnimator scaleY_1 = AnimUtil.getScaleAnim(iv_center, false, 0.8f, 1f, 350);
                set2.play(alpha_1)
                        .with(scaleX_1)
                        .with(scaleY_1);
                set2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        iv_center.setAlpha(0f);
                        iv_center.setScaleY(0.8f);
                        iv_center.setScaleX(0.8f);
                        iv_center.setVisibility(VISIBLE);
                        iv_center.setImageResource(R.drawable.creatice_icon_record_play);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        resetCenterToPause();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        resetCenterToPause();
                    }
                });
                set2.start();

                resetStatusToPlay();

                progress.setVisibility(INVISIBLE);

                // Removes everything queued on the handler: the wave loop, a pending MSG_STOP and
                // the delayed startRecord runnable.
                mHandler.removeCallbacksAndMessages(null);
                break;
            // States 7, 4 and 8 show a toast, set the state to 0 and run updateUI again; the
            // recursion ends because state 0 does not recurse.
            case 7:
                stopWaveView();
                curState = 0;
                CreativeToastUtil.showDefaultShortToast(getContext(), "开启录音失败，请重新录制");
                updateUI();
                break;
            case 4:
                stopWaveView();
                curState = 0;
                CreativeToastUtil.showDefaultShortToast(getContext(), "录音保存失败，请重新录制");
                updateUI();
                break;
            case 8:
                stopWaveView();
                curState = 0;
                CreativeToastUtil.showDefaultShortToast(getContext(), "播放录音失败，请重新录制");
                updateUI();
                break;
        }
    }

    /**
     * Final values for the state-6 animation, applied whether it ends or is cancelled.
     */
    public final void resetCenterToPause() {
        iv_center.setAlpha(1f);
        iv_center.setScaleY(1f);
        iv_center.setScaleX(1f);
        iv_center.setVisibility(VISIBLE);
        iv_center.setImageResource(R.drawable.creatice_icon_record_play);
    }

    /**
     * Final values for the confirm and back button animation, so a cancelled animation still
     * leaves them fully shown.
     */
    public final void resetStatusToPlay() {
        iv_back.setVisibility(VISIBLE);
        iv_sure.setVisibility(VISIBLE);
        title.setAlpha(1f);

        iv_sure.setScaleX(1f);
        iv_sure.setScaleY(1f);
        iv_sure.setAlpha(1f);

        iv_back.setScaleX(1f);
        iv_back.setScaleY(1f);
        iv_back.setAlpha(1f);
    }

    /**
     * Plays the countdown tone, which releases itself on completion or error. The runnable starts
     * recording 4200 ms later, after the 3 s digit loop has finished.
     */
    public final void playCountDown1() {
        creative_record_1 = MediaPlayer.create(getContext(), R.raw.creative_record_countdown);
        creative_record_1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        creative_record_1.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.release();
                return false;
            }
        });
        //延时使倒数声音播放完
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRecord();
                try {
                    creative_record_1.release();
                } catch (Exception e) {
                    //在极端情况下可能会被释放多次
                }
            }
        }, 4200);
        creative_record_1.start();
    }

    /**
     * Sends -1 through onSoundSize whenever the view leaves the recording or playing layouts.
     */
    public final void stopWaveView() {
        if (cmRecordListener != null) {
            cmRecordListener.onSoundSize(-1);
        }
    }

    /**
     * Takes a Message from the pool. An int value is autoboxed into obj, and the handler casts it
     * back to int.
     */
    public final Message getMessage(int what, Object value) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = value;
        return message;
    }

    /**
     * Drops pending messages and stops call monitoring using the API that matches the one
     * registerCallStateListener used. On older APIs, LISTEN_NONE is sent even if the listener was
     * never registered.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearHandler();
        if (mTeleManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (callStateListenerRegistered) {
                    mTeleManager.unregisterTelephonyCallback(callStateListener);
                }
            } else {
                mTeleManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            callStateListenerRegistered = false;
        }
    }

    /**
     * Removes every message and posted runnable, including the delayed startRecord.
     */
    public final void clearHandler() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * cancel alone would suppress onFinish, so it is called by hand to end an active recording.
     * Example: while in state 2, onFinish calls stopRecord(true).
     */
    public final void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Rapid repeat taps are ignored, but they are still reported to the analytics tracker.
        if(UiUtil.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        if (v.getId() == R.id.iv_center) {
            clickStart();
        } else if (v.getId() == R.id.view_red) {
            clickRed(true);
        } else if (v.getId() == R.id.iv_sure) {
            addSound();
        } else if (v.getId() == R.id.iv_back) {
            // When RecordSoundActivity.isCanRecord is false, re-recording is refused with a toast
            // and the current clip stays as it is.
            if(!RecordSoundActivity.isCanRecord){
                NemoReocrdUtils.INSTANCE.showForbidToast(getContext());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Deletes the current clip and cancels all timers and playback, shows the idle layout,
            // tells the listener, and then starts a new countdown straight away. The new clip
            // reuses the same recordPath.
            curState = 0;
            dropFile();
            clearHandler();
            stopTimer();
            stopPlay();
            updateUI();
            if (cmRecordListener != null) {
                cmRecordListener.onReRecord();
            }
            clickStart();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes the uuId of the current clip, which is also its file name.
     */
    public final void addSound() {
        if (cmRecordListener != null) {
            cmRecordListener.addSound(uuId);
        }
    }

    /**
     * Deletes only the clip at the current recordPath.
     */
    public final void dropFile() {
        File file = new File(recordPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * While recording, clearHandler and stopTimer together end the clip: the manual onFinish sees
     * state 2 and calls stopRecord(true). While playing or replaying, it pauses. Other states,
     * such as the countdown, are ignored.
     */
    public final void clickRed(boolean manual) {
        switch (curState) {
            case 2:
                clearHandler();
                stopTimer();
                break;
            case 5:
            case 10:
                pausePlay();
                break;
        }
    }

    /**
     * Idle starts the permission check and countdown, and paused replays the clip; the center tap
     * is ignored in every other state.
     */
    public void clickStart() {
        switch (curState) {
            case 0:
                //三秒倒计时
                countDown();
                break;
            case 6:
                rePlay();
                break;

        }
    }

    public void setCmRecordListener(CmRecordListener cmRecordListener) {
        this.cmRecordListener = cmRecordListener;
    }

    /**
     * Each call creates a new uuId and so a new file path. Example: "/data/x" gives
     * "/data/x/record/<uuId>.aac". The earlier clip file is left in place.
     */
    public void setPath(String path) {
        this.parentPath = path;
        uuId = CreateConfigUtils.createUUId();
        recordPath = parentPath + "/record/" + uuId + ".aac";
    }

    public String parentPath;

    /**
     * The player is released, so the next replay builds a new one; removing the handler messages
     * ends the wave loop.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放完成 恢复到暂停状态
        curState = 6;
        title.setText("0s");
        clearHandler();
        stopPlay();
        updateUI();
    }

    /**
     * Shows the playback failure toast and resets to state 0. Returning false means MediaPlayer
     * goes on to call onCompletion, which then sets state 6.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        clearHandler();
        curState = 8;
        updateUI();
        return false;
    }

    /**
     * Deletes the clip unless the caller keeps it, then stops playback, the timer and the
     * recorder, and drops all pending messages.
     */
    public void release(boolean recordFileUseable) {
        if(!recordFileUseable) {
            dropFile();
        }
        stopPlay();
        stopTimer();
        RecordHelper.get().stopRecordVoice(false);
        clearHandler();
    }

    /**
     * Callbacks to the host screen. onStateChange receives curState codes; onSoundSize receives
     * recorder decibels, stored volume levels or -1; onRequestPermission must return true for
     * recording to proceed; onReRecord runs after the back-button cleanup and before the new
     * countdown.
     */
    public interface CmRecordListener {
        void onStateChange(int state);

        void onSoundSize(int size);

        void addSound(String uuId);

        boolean onRequestPermission();

        void onReRecord();
    }
}
