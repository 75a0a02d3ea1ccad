/*
 * Hosts the block-code editor for three kinds of entry: an activity (openMode 1), a lesson
 * (worksEvent.isLesson) and free creation, and adds the matching quit panel to the root view.
 * Loading runs from initMBcm through getLessonInfoSuccess to afterInitMBcm, or through
 * downLoadWork when a lesson's project must be fetched; showLoading and hideLoadingPop put up and
 * take down the loading view for each entry kind. A lesson submission runs saveWork, publishWork,
 * BcmHelperV2.uploadBcm, commitWorkAfterUpload and commitSuccess, and sharing or feedback runs
 * saveWorksAndShareMCode, publishWorkForMc and doObtainMcToken, which stores the share token in
 * curMcToken. Leaving runs checkState, saveEnd and saveDone, which posts the works event and
 * finishes. Video-punch lessons also drive a static ScreenRecordViewManager, and a timer pair
 * shows and later removes an ad card.
 */
package com.melberix.lunar.fragment;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import cn.melberix.android.account.bean.UserInfoVO;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.melberix.cmadview.CmAdData;
import com.melberix.cmadview.CmAdView;
import com.melberix.cmadview.RealAdView;
import com.melberix.cmlog.CMLog;
import com.melberix.creativecenter.CreativeCenterUtils;
import com.melberix.creativecenter.NewBcmFragment;
import com.melberix.creativecenter.bean.CreationMode;
import com.melberix.creativecenter.callback.RenderPhotoCallBack;
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper;
import com.melberix.creativecenter.utils.bcm.bean.BcmCloudWorksHistory;
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData;
import com.melberix.creativecenter.utils.bcm.listener.GetBcmCloudHistoryInterface;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.MetaVO;
import com.melberix.creativestore.bean.WebUserInfo;
import com.melberix.creativestore.jsbridge.bean.PluginJsBridgeBaseBean;
import com.melberix.creativestore.jsbridge.listener.PluginMsgResultListener;
import com.melberix.creativestore.listener.CheckIsValidCallBack;
import com.melberix.creativestore.listener.SaveBcmCallBack;
import com.melberix.live.R;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.RouterKt;
import com.melberix.lunar.activity.CourseWebViewActivity;
import com.melberix.lunar.activity.PadCourseWebViewActivity;
import com.melberix.lunar.activity.ShareProductActivity;
import com.melberix.lunar.bean.AttendanceBean;
import com.melberix.lunar.bean.CommitWorkResult;
import com.melberix.lunar.bean.CourseParams;
import com.melberix.lunar.bean.CourseRecord;
import com.melberix.lunar.bean.CourseRecordReq;
import com.melberix.lunar.bean.CourseWorkState;
import com.melberix.lunar.bean.CreateData;
import com.melberix.lunar.bean.EnterClassBean;
import com.melberix.lunar.bean.GetMiaoCodeRequest;
import com.melberix.lunar.bean.GetMiaoCodeResponse;
import com.melberix.lunar.bean.LoadingConfig;
import com.melberix.lunar.bean.MediaData;
import com.melberix.lunar.bean.ReloadFilePunchEvent;
import com.melberix.lunar.bean.StudyRecord;
import com.melberix.lunar.bean.UpdateCourseDetailEV;
import com.melberix.lunar.bean.WorkCommitInfo;
import com.melberix.lunar.bean.course.CourseDataCache;
import com.melberix.lunar.bean.course.CourseDetailLink;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.coursemodule.feedback.FeedBackContenBean;
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper;
import com.melberix.lunar.coursemodule.utils.AudioPlayer;
import com.melberix.lunar.coursemodule.utils.PerformanceTracker;
import com.melberix.lunar.dialog.pop.CmActivityQuitePop;
import com.melberix.lunar.dialog.pop.CmLessonQuitePop;
import com.melberix.lunar.dialog.pop.FullScreenLoadErrorPopExtra;
import com.melberix.lunar.dialog.pop.FullScreenReloadBcmPop;
import com.melberix.lunar.dialog.pop.RecoverHistoryWorkPop;
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2;
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams;
import com.melberix.lunar.event.GoBcmEV;
import com.melberix.lunar.event.HomeEV;
import com.melberix.lunar.event.RefreshEvent;
import com.melberix.lunar.event.UploadPorgressEvent;
import com.melberix.lunar.event.WorkUplodSuccessEV;
import com.melberix.lunar.festival.FestivalPopManager;
import com.melberix.lunar.http.DiscoveryNetUtil;
import com.melberix.lunar.http.LocalNetCallBackV2;
import com.melberix.lunar.interact.MediaPlayInteractFragmentKt;
import com.melberix.lunar.listener.BcmDownloadCallBack;
import com.melberix.lunar.listener.UploadCallBack;
import com.melberix.lunar.photocoding.BcmPhotoCodingActivity;
import com.melberix.lunar.photocoding.CameraPermissionHelper;
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper;
import com.melberix.lunar.pop.LoadingPopup;
import com.melberix.lunar.presenter.CourseNavigationHelperKt;
import com.melberix.lunar.retro2.AdService;
import com.melberix.lunar.retro2.CommonService;
import com.melberix.lunar.retro2.response.CommonSubcriber;
import com.melberix.lunar.retro2.scheduler.ThreadScheduler;
import com.melberix.lunar.sdk.screenrecorder.ScreenRecordViewManager;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.sensor.UploadSensor;
import com.melberix.lunar.util.AppConstants;
import com.melberix.lunar.util.AppUtilKt;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.CompatUtilKt;
import com.melberix.lunar.util.CourseExtKt;
import com.melberix.lunar.util.GsonUtil;
import com.melberix.lunar.util.NemoBlankTimeTouchListener;
import com.melberix.lunar.util.PermissionUtils;
import com.melberix.lunar.util.QrCodeUtil;
import com.melberix.lunar.util.ResourceExtKt;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.ScreenUtils;
import com.melberix.lunar.util.ToastUtil;
import com.melberix.lunar.util.UtilKt;
import com.melberix.lunar.util.sensors.SensorsCustomReport;
import com.melberix.lunar.view.BcmQuitTopPopupView;
import com.melberix.lunar.view.BcmSubmitSuccessView;
import com.melberix.lunar.view.ClassQuitTopItem;
import com.melberix.lunar.view.EditorCommonLoading;
import com.melberix.lunar.view.LoadingView;
import com.melberix.lunar.view.ReactUploadDialog;
import com.melberix.lunar.view.share.EditorSharePopupView;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.utils.FileUtil;
import com.prinetia.xzz.utils.NetworkHelper;
import com.prinetia.xzz.utils.SPUtil;
import com.prinetia.xzz.utils.ThreadPoolUtil;
import com.lanreza.commonui.xpopup.XPopup;
import com.lanreza.commonui.xpopup.core.BasePopupView;
import com.lanreza.commonui.xpopup.core.FullScreenDialog;
import com.lanreza.commonui.xpopup.enums.PopupAnimation;
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Subclass of NewBcmFragment that fills in its hooks (loading views, video panel, meta editing,
 * status changes) and adds lesson commit, share token, ad and screen-recording behaviour.
 * lessonInfo is null for free creation, and many methods check it before use.
 */
public class NewBcmFragmentV2 extends NewBcmFragment {
    /**
     * Attempt counter for downLoadWork. A success or the give-up branch resets it to 1, and a
     * fresh download relies on that.
     */
    public int retryCount = 1;
    /**
     * Set to true at the start of commitWorkAfterUpload, whatever the outcome; checkState
     * re-queries the server work state before leaving only when this is true on a lesson page.
     */
    public boolean isHandleCommitWork = false;
    /**
     * True when lessonInfo.getSource() is 1; showVideoAfterLoading then returns false, so the
     * lesson video is not shown after the editor loads.
     */
    public boolean isFromCreateWork = false;

    //定义动态权限
    public final String[] permissions = CompatUtilKt.buildImagePermissions();
    //定义分享， 二维码相应的变量
    public CmActivityQuitePop activityQuitePop;
    /**
     * Read from the "course_detail" argument in onViewCreated; null on free-creation entries, in
     * which case lesson-only steps are skipped.
     */
    public EnterClassBean lessonInfo;
    public CommonService commonService;
    public EditorSharePopupView shareView;
    public DiscoveryNetUtil discoveryNetUtils;
    /**
     * Share token filled in by doObtainMcToken on success; the share popup draws its QR code from
     * it in onShow and showFeedBack passes it along, so it stays empty until the first successful
     * token request.
     */
    public String curMcToken = "";
    /**
     * Link from the "next_page" argument; activityUpload opens it as a VIEW intent and finishes
     * only when it is non-empty.
     */
    public String nextStep;
    /**
     * Video player child fragment; initVideoView creates it once and returns early on later calls,
     * and hideVideo and showVideo do nothing while it is null.
     */
    public BcmPlayFragment bcmPlayFragment;
    public BcmQuitTopPopupView createQuitPopup;
    public CmLessonQuitePop lessonQuitPopup;
    public BasePopupView submitSuccessPopup;
    public BasePopupView sharePopup;
    public BasePopupView loadingPop;
    /**
     * Upload progress dialog, created on the first publishWork call and reused after that;
     * onEventArrived pushes upload counts into it.
     */
    public ReactUploadDialog dialog;
    /**
     * The CreateData most recently published by publishWork; the submit-success popup hands it to
     * ShareProductActivity.
     */
    public CreateData mCreateData = null;
    public AdService adService;
    public RealAdView realAdView;
    /**
     * adTimer and adTimerTask hold whichever ad timer is current: first the 300000 ms delay set by
     * initADView, then the 5000 ms removal set by showAdView; clearAdController cancels both.
     */
    public Timer adTimer;
    public TimerTask adTimerTask;
    public FrameLayout flVideo;
    public FullScreenReloadBcmPop reloadBcmPop;
    public FullScreenLoadErrorPopExtra loadErrorBcmPop;
    public LoadingView loadingView;
    /**
     * Set when a quit panel's refresh button is pressed; loadBcmDone or onLoadBcmError then shows
     * a success or failure toast, clears it and dismisses loadingPop.
     */
    public boolean isRefreshing = false;
    public EditorCommonLoading editorCommonLoading;
    /**
     * Created in showLoading only for video-punch lessons and nulled in onDestroy; every use
     * checks it for null first.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScreenRecordViewManager screenRecordViewManager;
    /**
     * Elapsed realtime at which the punch-lesson loading view appeared; loadBcmDone logs the load
     * time measured from it.
     */
    public long startShowLoadingTime = 0;
    /**
     * Created on the first photo-coding success; onPause stops it for punch lessons and onDestroy
     * stops and releases it.
     */
    public AudioPlayer mAudioPlayer = null;
    /**
     * Last currentStatus passed to onStatusChange; -1 until the first change.
     */
    public int mCurrentStatus = -1;

    /**
     * Argument "open_mode"; 1 selects the activity quit panel, and any other value picks the
     * lesson or creation panel from worksEvent.isLesson.
     */
    public int openMode = 0;

    /**
     * onRequestPermissionsResult clears this so the next onResume skips
     * screenRecordViewManager.onResume once; that onResume sets it back to true.
     */
    public boolean needResumeCamera = true;

    /**
     * Static access to the recording manager; returns null when no punch lesson is loaded or after
     * onDestroy.
     */
    public static ScreenRecordViewManager getScreenRecordViewManager() {
        return screenRecordViewManager;
    }

    /**
     * lessonInfo, openMode and nextStep are read before super.onViewCreated, so any overridden
     * hook the base class calls during that call already sees them. The fragment must be created
     * with arguments, because getArguments() is dereferenced directly.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The creative center gets the user id and token before the base class sets up the editor.
        CreativeCenterUtils.getInstance().setUserId(String.valueOf(MelbeRixHelper.INSTANCE.getUserId()));
        CreativeCenterUtils.getInstance().setUserToken(MelbeRixHelper.INSTANCE.getAccountToken());
        lessonInfo = getArguments().getParcelable("course_detail");
        openMode = getArguments().getInt("open_mode", 0);
        nextStep = getArguments().getString("next_page");
        // An exception from the base setup is printed and swallowed so the rest of the setup below
        // still runs.
        try {
            super.onViewCreated(view, savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initUI runs before initADView and before commonService exists; the callbacks that initUI
        // attaches only use commonService later, when a button is pressed.
        initUI();
        initADView();
        commonService = RetrofitManager.get().create(CommonService.class);
        // A lesson entry without lesson data is logged, shown a data-error toast and closed; a
        // free-creation entry without lessonInfo carries on.
        if (lessonInfo == null) {
            if (getWorksEvent() != null && getWorksEvent().isLesson) {
                CMLog.INSTANCE.createCustomLog().addIndex("fun", "onCreate")
                        .addIndex("lessonInfo", GsonUtil.parseGson(lessonInfo))
                        .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
                        .commitLogAndException("老课界面加载失败", "参数错误");
                RxToastKt.toastError(R.string.data_error);
                finish();
                return;
            }
        }
        // The blank-time listener is scoped to this fragment's ViewModel store; whenever it fires,
        // a "block_time" event is sent. loadBcmDone launches it, a touch-down restarts it, and
        // onMPause and onMResume pause and resume it.
        nemoBlankTimeTouchListener = new ViewModelProvider(this).get(NemoBlankTimeTouchListener.class);
        nemoBlankTimeTouchListener.listen(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                CmHelper.INSTANCE.sendNemoEvent(getActivity(), "block_time", new HashMap<>());
                return null;
            }
        });

        // Start of the session timer; onMDestroy reports the seconds elapsed since this point.
        startTime = SystemClock.elapsedRealtime();
        if (lessonInfo != null) {
            isFromCreateWork = 1 == lessonInfo.getSource();
            // Attendance is reported only for lessons whose package, term and lesson ids are all
            // non-zero; the request result is ignored in every branch.
            if (getWorksEvent() != null && getWorksEvent().isLesson && lessonInfo.getPackageId() != 0 && getWorksEvent().termId != 0 && getWorksEvent().lessonId != 0) {
                AttendanceBean attendanceBean = new AttendanceBean(lessonInfo.getPackageId(), getWorksEvent().termId, getWorksEvent().lessonId);
                commonService.attendanceClass(RequestBody.create(MediaType.parse("application/json"), GsonUtil.getInstance().toJson(attendanceBean)))
                        .compose(ThreadScheduler.compose()).subscribe(new CommonSubcriber<String>() {
                            @Override
                            public void onSuccess(String data) {
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                            }

                            @Override
                            public void onNetError(String code, String msg) {

                            }
                        });
            }
        }

        // Feedback labels for "CREATION" are fetched up front so the feedback dialog shown later
        // has them.
        FeedbackHelper.INSTANCE.getFeedLabel("CREATION", 1L);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera preview is resumed only when a recorder exists and the last pause was not
        // caused by a permission dialog; otherwise the flag is just reset for the next resume.
        if (screenRecordViewManager != null && needResumeCamera) {
            screenRecordViewManager.onResume(null);
        } else {
            needResumeCamera = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Only punch lessons stop the success sound on pause; any exception from the player is
            // printed and ignored.
            if (lessonInfo != null && lessonInfo.isFromVideoPunch()) {
                if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                    mAudioPlayer.stop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // For entries from the course detail page, the stay time is sent in whole seconds from the
        // "enterTime" argument; for example, enterTime 10000 ms and now 70500 ms gives 60 s. An
        // enterTime of 0 means none was passed, and nothing is sent.
        if (lessonInfo != null && lessonInfo.isFromDetailPage()) {
            long enterTime = getArguments().getLong("enterTime", 0);
            if (enterTime != 0) {
                long duration = (SystemClock.elapsedRealtime() - enterTime) / 1000;
                MLog.d("NewBcmFragmentV2", "normal course duration = " + duration);
                CmHelper.INSTANCE.sendQuitLinkEvent(getContext(), lessonInfo.getLinkName(), lessonInfo.getLinkId(), duration, lessonInfo.getCourseId());
            }
        }
        // The static recorder is destroyed and nulled here, so a later instance starts without a
        // stale manager.
        if (screenRecordViewManager != null) {
            screenRecordViewManager.onDestroy();
            screenRecordViewManager = null;
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.stop();
            mAudioPlayer.release();
        }
        CMLog.INSTANCE.createCustomLog().commitLog("离开老上课页面");
        // Ad timers are cancelled before super.onDestroy, so a pending ad show or removal can no
        // longer reach this fragment's root view.
        clearAdController();
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share panel and the recorder before the photo-coding check, so
        // they also see request codes other than 101.
        if (shareView != null) {
            shareView.onActivityResult(requestCode, resultCode, data);
        }
        if (screenRecordViewManager != null) {
            screenRecordViewManager.onActivityResult(requestCode, resultCode, data, 1000);
        }
        // 拍照编程返回的结果
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            sendPhotoData(data.getStringExtra("data"), new RenderPhotoCallBack() {
                @Override
                public void onResult(int i, String s) {
                    if (i == 0) {
                        changeToBlock();
                        if (mAudioPlayer == null) {
                            mAudioPlayer = new AudioPlayer();
                        }
                        mAudioPlayer.play(R.raw.photo_coding_success, null);
                        getLottieAnimationView().playAnimation();
                    }
                }
            });
            MLog.e("NewBcmFragmentV2", "onActivityResult: data:" + data.getStringExtra("data"));
        }
    }

    /**
     * Success animation view, created and added to the root on first use by
     * getLottieAnimationView.
     */
    public LottieAnimationView lottieAnimationView;

    /**
     * Creates the animation view once, constrained on all four sides to the root view so it sits
     * centred at dp_422 by dp_225, and hides it when an animation ends. Later calls make it
     * visible again and return the same view.
     */
    public final LottieAnimationView getLottieAnimationView() {
        if (lottieAnimationView != null) {
            lottieAnimationView.setVisibility(View.VISIBLE);
            return lottieAnimationView;
        }
        lottieAnimationView = new LottieAnimationView(getContext());
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ResourceExtKt.dimen(R.dimen.dp_422),
                ResourceExtKt.dimen(R.dimen.dp_225));
        layoutParams.topToTop = getRootView().getId();
        layoutParams.startToStart = getRootView().getId();
        layoutParams.endToEnd = getRootView().getId();
        layoutParams.bottomToBottom = getRootView().getId();
        lottieAnimationView.setLayoutParams(layoutParams);
        lottieAnimationView.setAnimation("lottie/photo_coding_success.json");
        lottieAnimationView.setId(R.id.indication_container);
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieAnimationView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (getRootView() != null) {
            getRootView().addView(lottieAnimationView);
        }
        return lottieAnimationView;
    }

    /**
     * Landscape shows the recorder's quit and entry controls and portrait hides them; any other
     * orientation value leaves them as they are.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenRecordViewManager != null) {
                screenRecordViewManager.updateScreenRecordQuitVisibility(true);
                screenRecordViewManager.updateSrEnterVisibility(true);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (screenRecordViewManager != null) {
                screenRecordViewManager.updateScreenRecordQuitVisibility(false);
                screenRecordViewManager.updateSrEnterVisibility(false);
            }
        }
    }

    @Override
    public boolean needGuideView() {
        return false;
    }

    /**
     * Sets the shared landscape height to the shorter screen side (2400 x 1080 gives 1080), builds
     * the share, quit, success and loading popups, and adds the one quit panel that fits the entry
     * kind to the root view.
     */
    public final void initUI() {
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        XPopup.setShadowBgColor(ResourceExtKt.color(R.color.color_100_000000));
        discoveryNetUtils = new DiscoveryNetUtil();
        shareView = new EditorSharePopupView(getContext(), new EditorSharePopupView.ShareCallback() {
            @Override
            public void onSuccess() {//分享成功
                MLog.d("NewBcmFragmentV2", "分享成功");
            }

            @Override
            public void onFail() {//分享失败
                RxToastKt.toastError(R.string.share_fail);
            }

            @Override
            public void onCancel() {//取消分享
                MLog.d("NewBcmFragmentV2", "取消分享");
            }

            @Override
            public void checkPermission(int index) {
                if (PermissionUtils.checkPermission(getContext(), permissions)) {
                    shareView.continueExecute(index, new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            return null;
                        }
                    });
                } else {
                    EasyPermissions.requestPermissions(getActivity(), "需要读写权限，请同意授权", 103, permissions);
                }
            }

            @Override
            public void onCopyLink() {
            }
        });

        // Width and height are passed swapped (screen height as width), matching the share popup's
        // layout on this screen.
        sharePopup = new XPopup.Builder(getContext())
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .popupWidth(ScreenUtils.getScreenHeight())
                .popupHeight(ScreenUtils.getScreenWidth())
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    // On each show, the share panel gets the lesson work name, the cached user's
                    // avatar and a QR code of curMcToken built with the share logo; the QR bitmap
                    // arrives through a callback and is set when ready.
                    @Override
                    public void onShow(BasePopupView popupView) {
                        if (popupView instanceof EditorSharePopupView) {
                            EditorSharePopupView editorSharePopupView = (EditorSharePopupView) popupView;
                            UserInfoVO userInfoVO = MelbeRixHelper.INSTANCE.getCachedUserInfo();
                            String shareWorkPreView = "";
                            String shareWorkName = "";
                            if (lessonInfo != null) {
                                shareWorkPreView = lessonInfo.getWorkPreview();
                                shareWorkName = lessonInfo.getWorkName();
                            }
                            String avatarUrl = "";
                            if (userInfoVO != null) {
                                avatarUrl = userInfoVO.getAvatar_url();
                            }
                            Bitmap logoBitmap = BitmapFactory.decodeResource(shareView.getContext().getResources(), R.mipmap.share_logo);
                            editorSharePopupView.setWorkName(shareWorkName).updateUserAvatar(avatarUrl);
                            QrCodeUtil.INSTANCE.generateMcQrCode(curMcToken, ResourceExtKt.dimen(R.dimen.dp_200), logoBitmap, new Function1<Bitmap, Unit>() {
                                @Override
                                public Unit invoke(Bitmap bitmap) {
                                    editorSharePopupView.setImageQrcode(bitmap);
                                    return null;
                                }
                            });
                        }
                    }
                })
                .asCustom(shareView);
        //创建页, 老课页的退出页
        lessonQuitPopup = new CmLessonQuitePop(getContext(), new CmLessonQuitePop.QuiteLessonCallBack() {
            @Override
            public void leaveLesson(View view) {
                CmHelper.INSTANCE.sendClickEventWithParam(getContext(), "上课页面", "点击退出", getLessonParams());
                // 课程退出时上报
                if (bcmPlayFragment != null) {
                    bcmPlayFragment.dotWhenQuitCourse();
                }
                cacheRecord();
                if (lessonInfo.getWorkState() == 3) {
                    // 检查作品是否为空，再决定弹窗
                    checkIsEmpty(new CheckIsValidCallBack() {
                        @Override
                        public void onResult(boolean isValid) {
                            showLeavePopup(isValid);
                        }
                    });
                } else {
                    checkState();
                }
            }

            @Override
            public void commitWork(View view) {
                Map<String, String> params = getLessonParams();
                params.put("submit_path", "主动提交");
                CmHelper.INSTANCE.sendClickEventWithParam(getContext(), "上课页面", "点击提交作业", params);
                if (bcmPlayFragment != null) {
                    bcmPlayFragment.pause(false);
                }
                if (!NetworkHelper.isConnect(getContext())) {
                    ToastUtil.showNetErrorToast(getContext());
                    return;
                }
                checkIsEmpty(new CheckIsValidCallBack() {
                    @Override
                    public void onResult(boolean isValid) {
                        if (isValid) {
                            continueCommit();
                        } else {
                            CMLog.INSTANCE.createCustomLog().commitLog("老课提交作业检测为空作品");
                            showEmpty();
                        }
                    }
                });
            }

            @Override
            public void resetLesson(View view) {
                CmHelper.INSTANCE.sendClickEventWithParam(getContext(), "上课页面", "点击重做", getLessonParams());
                if (bcmPlayFragment != null) {
                    bcmPlayFragment.pause(false);
                }
                CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                        new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, false, null,
                                "作品会重置回初始状态，\n当前作品会被覆盖，是否继续？", "取消", new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                return null;
                            }
                        }, "重置", new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                // 显示loading
                                showReloading();
                                // 删除之前下载的bcm
                                FileUtil.deleteFile(getWorkPath() + ".userimg");
                                // 重新下载bcm
                                downLoadWork(false, true);
                                return null;
                            }
                        }, null, null, 0L, false));
            }

            @SuppressLint("CheckResult")
            @Override
            public void onShare(View view) {
                saveWorksAndShareMCode(PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE);
            }

            @Override
            public void bcmFeedback(View view) {
                saveWorksAndShareMCode(PublishWorkEnum.SUBMIT_FEEDBACK);
            }

            @Override
            public void bcmRefresh(View view) {
                refresh();
                if (loadingPop != null) {
                    loadingPop.show();
                }
                isRefreshing = true;
            }
        });
        // Boolean flags are passed to the creation quit panel as they stand; the photo-coding
        // entry depends on PhotoCodingAccessHelper.getCanAccess().
        createQuitPopup = new BcmQuitTopPopupView(getContext(), true, true, false, false, false,
                true, true, true, true, false,
                PhotoCodingAccessHelper.INSTANCE.getCanAccess(), new BcmQuitTopPopupView.BcmQuitCallback() {
            @Override
            public void bcmQuit(View view) {
                showSavingPop();
                if (getMetaVO() != null && getMetaVO().getType() == 2) {
                    checkState();
                } else {
                    saveWork(true, new SaveBcmCallBack() {
                        @Override
                        public void onSuccess(String workUUid) {
                            checkState();
                        }

                        @Override
                        public void onFail(String s) {
                            UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                        }
                    });
                }
            }

            @Override
            public void bcmQuitRedo(View view) {
            }

            @Override
            public void bcmQuitShare(View view) {
                if (createQuitPopup != null) {
                    createQuitPopup.dismiss();
                }
                saveWorksAndShareMCode(PublishWorkEnum.SHARE_MIAOCODE_CARD_TYPE);
            }

            @Override
            public void bcmQuitSubmit(View view) {
            }

            @Override
            public void bcmPhotoCoding(View view) {
                if (createQuitPopup != null) {
                    createQuitPopup.dismiss();
                }
                CmHelper.INSTANCE.sendPhotoCodingClick(getContext(), "photo-programming_click");
                // 权限验证
                CameraPermissionHelper.INSTANCE.checkPermission(getActivity(), granted -> {
                    if (granted) {
                        BcmPhotoCodingActivity.startForResult(getActivity(), lessonInfo);
                        createQuitPopup.dismiss();
                    } else {
                        RxToastKt.toastError(R.string.camera_permission_describe);
                    }
                    return null;
                });

            }

            @Override
            public void bcmRefresh(View view) {
                if (createQuitPopup != null) {
                    createQuitPopup.dismiss();
                }
                refresh();
                if (loadingPop != null) {
                    loadingPop.show();
                }
                isRefreshing = true;
            }

            @Override
            public void bcmFeedback(View view) {
                if (createQuitPopup != null) {
                    createQuitPopup.dismiss();
                }
                saveWorksAndShareMCode(PublishWorkEnum.SUBMIT_FEEDBACK);
            }

            @Override
            public void bcmChangeAssistVisible(ClassQuitTopItem view) {

            }

            @Override
            public void onClickSetting(View view) {

            }
        }, getResources().getColor(R.color.color_100_53505f));
        // The panel's quit label is set to the submit text resource.
        createQuitPopup.setQuitText(getResources().getString(R.string.meow_submit));

        //活动页的退出页
        activityQuitePop = new CmActivityQuitePop(getContext(), new CmActivityQuitePop.QuiteCallBack() {
            @Override
            public void quite(View view) {
                showSavingPop();
                saveWork(true, new SaveBcmCallBack() {
                    @Override
                    public void onSuccess(String workUUid) {
                        finish();
                    }

                    @Override
                    public void onFail(String s) {
                        finish();
                        UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                    }
                });
            }

            @Override
            public void clickUpload(View view, boolean isFromMenu) {
                showSavingPop();
                activityUpload();
            }
        });
        // Shown by commitSuccess; each show reports the share entry exposure with source "2" for
        // the current course, and the share button opens the product share screen for mCreateData.
        submitSuccessPopup = new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasNavigationBar(false)
                .hasStatusBar(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView popupView) {

                        if (lessonInfo != null) {
                            CmHelper.INSTANCE.sendShareEntranceExpose(getContext(), "2", lessonInfo.getCourseId());
                        }
                    }
                })
                .asCustom(new BcmSubmitSuccessView(getContext(), new BcmSubmitSuccessView.BcmSubmitSuccessCallback() {
                    @Override
                    public void bcmShareWorks(View view) {
                        ShareProductActivity.startActivity(getContext(), mCreateData, false, "2");
                    }
                }));

        // Blocking loading popup that the refresh buttons show and loadBcmDone or onLoadBcmError
        // dismiss.
        loadingPop = new XPopup.Builder(getContext())
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(new LoadingPopup(getContext(), 0));
        // openMode 1 wins; otherwise worksEvent.isLesson picks the lesson or creation panel, so
        // worksEvent must be non-null here when openMode is not 1.
        View view;
        if (openMode == 1) {   //活动
            view = activityQuitePop;
        } else {
            if (getWorksEvent().isLesson) {  //老课
                view = lessonQuitPopup;
            } else {  //创作
                view = createQuitPopup;
            }
        }
        // The chosen panel is given a fixed view id and fills the root view.
        view.setId(R.id.ll_headphone);
        getRootView().addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * isValid means the work has content. Then the prompt offers a plain save-and-leave or a
     * tagged submit through saveAndCommitWork; otherwise it offers staying, or a save-and-leave. A
     * save-and-leave runs saveWork, then checkState, whose saveEnd saves again before saveDone
     * finishes the page.
     */
    public final void showLeavePopup(boolean isValid) {
        if (isValid) {
            // 有制作积木，提示提交作品
            CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                    new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, false, null,
                            "喵喵发现你未提交作品\n是否现在提交？", "我不", new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) {
                            saveWork(true, new SaveBcmCallBack() {
                                @Override
                                public void onSuccess(String workUUid) {
                                    checkState();
                                }

                                @Override
                                public void onFail(String s) {
                                    UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                                }
                            });
                            return null;
                        }
                    }, "提交", new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) { // 正常走提交流程
                            Map<String, String> params = getLessonParams();
                            params.put("submit_path", "退出时提交");
                            CmHelper.INSTANCE.sendClickEventWithParam(getContext(), "上课页面", "点击提交作业", params);
                            saveAndCommitWork(true);
                            return null;
                        }
                    }, null, null, 0L, false));
        } else {
            // 没有制作积木，二次确认是否离开
            CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                    new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, false, null,
                            "喵喵发现你课程还没有完成\n现在离开吗？", "留下", new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) {
                            return null;
                        }
                    }, "离开", new Function1<View, Unit>() {
                        @Override
                        public Unit invoke(View view) {
                            saveWork(true, new SaveBcmCallBack() {
                                @Override
                                public void onSuccess(String workUUid) {
                                    checkState();
                                }

                                @Override
                                public void onFail(String s) {
                                    UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                                }
                            });
                            return null;
                        }
                    }, null, null, 0L, false));
        }
    }

    /**
     * Punch lessons report the close and save before leaving, asking for confirmation first while
     * recording is running; other entries open the quit panel for their mode.
     */
    @Override
    public void onTopMenuClick() {
        if (lessonInfo != null && lessonInfo.isFromVideoPunch()) {
            CmHelper.INSTANCE.sendCloseRecordingVideo(getContext());
            if (screenRecordViewManager != null && screenRecordViewManager.isRecording()) {
                // 录屏中，先确认再退出
                CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions(),
                        new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_QUESTION, false,
                                ResourceExtKt.string(2131888385), null, ResourceExtKt.string(2131886383), view -> {
                            saveWork(true, new SaveBcmCallBack() {
                                @Override
                                public void onSuccess(String workUUid) {
                                    checkState();
                                }

                                @Override
                                public void onFail(String s) {
                                    UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                                }
                            });
                            return Unit.INSTANCE;
                        }, ResourceExtKt.string(2131888374), null, null, null, 0L, false));
            } else {
                saveWork(true, new SaveBcmCallBack() {
                    @Override
                    public void onSuccess(String workUUid) {
                        checkState();
                    }

                    @Override
                    public void onFail(String s) {
                        UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                    }
                });
            }
        } else if (openMode == 1) {
            activityQuitePop.show();
        } else if (getWorksEvent().isLesson) {
            lessonQuitPopup.show();
        } else {
            createQuitPopup.show();
        }
    }

    /**
     * Re-reads the course work state before submitting; retry(4) allows up to five attempts. On
     * success lessonInfo's work state is replaced from the review state; on failure the existing
     * state is used, and both go on to commitWorkWithState.
     */
    public void continueCommit() {
        showSavingPop();
        commonService.getCourseWorkState(lessonInfo.getCourseId(), lessonInfo.getLinkId()).compose(ThreadScheduler.compose()).retry(4)
                .subscribe(new CommonSubcriber<CourseWorkState>() {
                    @Override
                    public void onSuccess(CourseWorkState data) {
                        hideSavintPop();
                        lessonInfo.setWorkState(CourseNavigationHelperKt.queryWorkStatus(data.getReviewState()));
                        commitWorkWithState();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        hideSavintPop();
                        commitWorkWithState();
                    }

                    @Override
                    public void onNetError(String code, String msg) {
                        hideSavintPop();
                        commitWorkWithState();
                    }
                });
    }

    /**
     * States 1, 2 and 3 submit at once, state 0 (in review) asks for confirmation first, and any
     * other value does nothing.
     */
    public final void commitWorkWithState() {
        // 正常走提交流程
        switch (lessonInfo.getWorkState()) {
            case 1:
            case 2:
            case 3:
                saveAndCommitWork(true);
                break;
            case 0: // 审核中，确认后再提交
                CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                        new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, false, null,
                                ResourceExtKt.string(R.string.work_is_reviewing), "取消", new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) {
                                return null;
                            }
                        }, "确认", new Function1<View, Unit>() {
                            @Override
                            public Unit invoke(View view) { // 正常走提交流程
                                saveAndCommitWork(true);
                                return null;
                            }
                        }, null, null, 0L, false));
                break;
            default:
        }
    }

    /**
     * Saves, then publishes the saved work by its uuid; a failed save hides the saving popup,
     * reports and logs instead.
     */
    public void saveAndCommitWork(boolean isTackPic) {
        saveWork(isTackPic, new SaveBcmCallBack() {
            @Override
            public void onSuccess(String workUUid) {
                publishWork(workUUid);
            }

            @Override
            public void onFail(String s) {
                hideSavintPop();
                UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                CMLog.INSTANCE.createCustomLog().addIndex("error", s)
                        .commitLogAndException("老课提交作品", "保存作品失败");
            }
        });
    }


    /**
     * Copies the lesson's video URL and course id into the works event and marks it as a lesson
     * before the editor loads. Without lessonInfo it returns without calling afterInitMBcm.
     */
    public final void getLessonInfoSuccess() {
        if (lessonInfo == null) {
            return;
        }
        getWorksEvent().video = lessonInfo.getTaskUrl();
        getWorksEvent().lessonId = lessonInfo.getCourseId();
        getWorksEvent().isLesson = true;
        // The project path is the cover path up to its first ".cover" plus ".bcm": "/w/123.cover"
        // gives "/w/123.bcm". With an empty cover path the existing srcPath is kept.
        if (!TextUtils.isEmpty(lessonInfo.getCoverPath())) {
            String path = lessonInfo.getCoverPath().split("\\.cover")[0] + ".bcm";
            getWorksEvent().srcPath = path;
        }

        afterInitMBcm();

    }

    /**
     * After a commit in this lesson session, the server review state is fetched (3 s timeout per
     * attempt, up to five attempts) and written into the meta before the final save; every
     * outcome, and every other case, ends in saveEnd.
     */
    public final void checkState() {
        if (getWorksEvent().isLesson && isHandleCommitWork) {
            commonService.getCourseWorkState(lessonInfo.getCourseId(), lessonInfo.getLinkId()).compose(ThreadScheduler.compose()).timeout(3, TimeUnit.SECONDS).retry(4)
                    .subscribe(new CommonSubcriber<CourseWorkState>() {
                        @Override
                        public void onSuccess(CourseWorkState data) {
                            int status = CourseNavigationHelperKt.queryWorkStatus(data.getReviewState());
                            if (getMetaVO() != null) {
                                getMetaVO().setReviewState(status);
                            }
                            saveEnd();
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            saveEnd();
                        }

                        @Override
                        public void onNetError(String code, String msg) {
                            saveEnd();
                        }
                    });
        } else {
            saveEnd();
        }
    }

    /**
     * Final save before leaving; only a successful save reaches saveDone, so a failed save reports
     * and leaves the page open.
     */
    public final void saveEnd() {
        saveWork(true, new SaveBcmCallBack() {
            @Override
            public void onSuccess(String workUUid) {
                saveDone();
            }

            @Override
            public void onFail(String s) {
                UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
            }
        });
    }

    /**
     * Editor start-up for this fragment goes through the lesson data in getLessonInfoSuccess.
     */
    @Override
    public void initMBcm() {
        getLessonInfoSuccess();

    }

    /**
     * Builds a download request from lessonInfo (template type 2, template id = course id, work id
     * only when positive) and loads the project on success. lessonInfo must be non-null. The URL
     * assigned first is always replaced below.
     */
    public final void downLoadWork(boolean isAddNew, boolean isReset) {

        CreateData createData = new CreateData();
        createData.worksName = getWorksEvent().name;
        createData.bcm_url = lessonInfo.getBcmUrl();
        createData.template_type = 2;
        createData.template_id = lessonInfo.getCourseId();
        createData.term_id = lessonInfo.getTermId();
        if (lessonInfo.getWorkId() > 0) {
            createData.work_id = lessonInfo.getWorkId() + "";
        }
        createData.reviewState = lessonInfo.getWorkState();
        createData.linkId = lessonInfo.getLinkId();
        createData.stepId = lessonInfo.getStepId();
        createData.courseType = lessonInfo.getCourseType();
        createData.packageId = lessonInfo.getPackageId();
        createData.bcmVersion = lessonInfo.getBcmVersion();
        createData.materialsUrl = getWorksEvent().materialsUrl;
        // A reset always fetches the template URL and points the cover at the current work path; a
        // normal load prefers the student's own project URL and falls back to the template when
        // that is empty.
        if (isReset) {
            createData.coverPath = getWorkPath() + ".cover";
            createData.bcm_url = lessonInfo.getBcmUrl();
        } else {
            if (TextUtils.isEmpty(lessonInfo.getWorkBcmUrl())) {
                createData.bcm_url = lessonInfo.getBcmUrl();
            } else {
                createData.bcm_url = lessonInfo.getWorkBcmUrl();
            }
        }
        BcmHelperV2.download(isAddNew, false, createData, null, new BcmDownloadCallBack() {
            @Override
            public void onSuccess(CreateData createData1) {
                // The shared download flag is cleared on both outcomes, before the isAdded check,
                // so it is not left set when the fragment has gone.
                AppConstants.HAS_BCM_DOWNLOAD = false;
                retryCount = 1;
                if (!isAdded()) {
                    return;
                }
                // Editor work must run on the UI thread; a reset reloads the editor in place,
                // while a first load derives srcPath by replacing every ".cover" in the returned
                // cover path with ".bcm" and continues loading.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 如果是重置bcm，那么重新加载bcm
                        if (isReset) {
                            reloadBcm(false);
                        } else {
                            // 如果不是重置bcm，那么接着加载
                            NewBcmFragmentV2.this.getWorksEvent().srcPath = createData1.coverPath.replace(".cover", ".bcm");
                            afterInitMBcm();
                        }
                    }
                });
            }

            @Override
            public void onError(String s) {
                AppConstants.HAS_BCM_DOWNLOAD = false;
                if (!isAdded()) {
                    return;
                }
                // Attempts 1, 2 and 3 raise the count to 2, 3 and 4 and try again; a failure at 4
                // gives up and shows the error screen, for four downloads in all. Retries always
                // pass isAddNew false.
                if (retryCount < 4) {
                    retryCount++;
                    //网络异常重试
                    downLoadWork(false, isReset);
                } else {
                    retryCount = 1;
                    showLoadingError(isReset);
                    MLog.e("NewBcmFragmentV2", "downLoadWork::onError::msg:" + s);
                }
            }
        });
    }

    /**
     * Creates a new full-screen reload screen on each call; hideLoadingPop dismisses it and clears
     * the field.
     */
    public void showReloading() {
        reloadBcmPop = new FullScreenReloadBcmPop(getContext());
        XPopup.Builder builder = new XPopup.Builder(getContext());
        builder.dismissOnBackPressed(false).
                dismissOnTouchOutside(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(reloadBcmPop).show();
    }

    /**
     * Error screen after a failed load or download; does nothing without a context. For a reset,
     * Back only closes the screen and keeps the editor; for a first load, Back finishes the page.
     */
    public void showLoadingError(boolean isReset) {
        if (getContext() == null) {
            return;
        }
        loadErrorBcmPop = new FullScreenLoadErrorPopExtra(getContext(), new FullScreenLoadErrorPopExtra.OnErrorActionListener() {
            @Override
            public void onResetClick() {

            }

            @Override
            public void onBackClick() {
                if (isReset) {
                    if (loadErrorBcmPop != null) {
                        loadErrorBcmPop.dismiss();
                        loadErrorBcmPop = null;
                    }
                } else {
                    finish();
                }
            }

            @Override
            public void onGetHistoryClick() {
                String workId = getWorkId();
                boolean enable = !TextUtils.isEmpty(workId) && !"0".equals(workId);
                if (!enable) {
                    return;
                }
                CreativeBcmHelper.getBcmCloudHistory(workId, new GetBcmCloudHistoryInterface() {
                    @Override
                    public void onSuccess(List<BcmCloudWorksHistory> list) {
                        // The history reply can arrive after the fragment is gone, so it is
                        // dropped when the fragment is no longer attached.
                        if (!isAdded() || isDetached() || getContext() == null) {
                            return;
                        }
                        List<String> timeList = new ArrayList<>();
                        // Upload times are in seconds and are multiplied by 1000 for Date; the
                        // labels keep the list's order, so a picked position indexes the same
                        // history entry.
                        for (BcmCloudWorksHistory bcmCloudWorksHistory : list) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                            String time = "上传时间:" + sdf.format(new Date(bcmCloudWorksHistory.getCreated_at() * 1000L));
                            timeList.add(time);
                        }
                        new XPopup.Builder(getContext())
                                .hasStatusBar(false)
                                .hasNavigationBar(false)
                                .asCustom(new RecoverHistoryWorkPop(getContext(), "请选择需要恢复的作品时间", timeList, position -> {
                                    // Picking a time closes the error screen and loads that
                                    // version's project URL; success shows a toast and failure is
                                    // ignored.
                                    loadErrorBcmPop.dismiss();
                                    BcmCloudWorksHistory workHistory = list.get(position);
                                    com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack bcmDownloadCallBack = new com.melberix.creativecenter.utils.bcm.listener.BcmDownloadCallBack() {
                                        @Override
                                        public void onSuccess(CreativeCreateData createData) {
                                            RxToastKt.toastNormal("作品恢复成功");
                                        }

                                        @Override
                                        public void onError(String s) {

                                        }
                                    };
                                    downloadAndLoadNewBcmWork(workHistory.getBcm_url(), bcmDownloadCallBack);
                                    return Unit.INSTANCE;
                                })).show();
                    }

                    @Override
                    public void onError(String msg) {
                        RxToastKt.toastError(msg);
                    }
                });
            }
        });
        XPopup.Builder builder = new XPopup.Builder(getContext());

        builder.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .hasStatusBar(false)
                .hasNavigationBar(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void beforeShow(BasePopupView popup) {
                        // Before showing, the history button is shown only for a real work id, the
                        // reset button is always hidden, and without a work id the message tells
                        // the user to check the network or ask for help.
                        if (popup instanceof FullScreenLoadErrorPopExtra) {
                            String workId = getWorkId();
                            boolean enable = !TextUtils.isEmpty(workId) && !"0".equals(workId);
                            FullScreenLoadErrorPopExtra fullScreenLoadErrorPopExtra = (FullScreenLoadErrorPopExtra) popup;
                            fullScreenLoadErrorPopExtra.setHistoryVisibility(enable);
                            fullScreenLoadErrorPopExtra.setResetVisibility(false);
                            if (!enable) {
                                fullScreenLoadErrorPopExtra.setErrorText("无法打开课程，请检查网络设置 或联系班主任寻求帮助");
                            }
                        }
                    }
                })
                .asCustom(loadErrorBcmPop).show();
    }

    /**
     * The video area is painted black on every call, but the player is built only once from
     * lessonInfo's video data and study record. commitNowAllowingStateLoss attaches it at once,
     * even after state has been saved.
     */
    @Override
    public void initVideoView(FrameLayout flVideo, int fragmentId) {
        flVideo.setBackgroundColor(Color.BLACK);
        if (bcmPlayFragment != null) {
            return;
        }
        this.flVideo = flVideo;
        bcmPlayFragment = BcmPlayFragment.instance(new MediaData("", lessonInfo.getTaskUrl(),
                lessonInfo.getCompleteCourse(), lessonInfo.getVid(), lessonInfo.getUseAliVod()),
                new StudyRecord(lessonInfo.getTermId(), lessonInfo.getCourseId(), lessonInfo.getPackageId()));
        bcmPlayFragment.setLessonInfo(lessonInfo);
        getChildFragmentManager().beginTransaction().add(fragmentId, bcmPlayFragment).commitNowAllowingStateLoss();
    }


    /**
     * A failed editor load shows the first-load error screen (Back finishes), ends the performance
     * trace as failed and logs the lesson and event data; an in-progress refresh is reported as
     * failed and its popup closed.
     */
    @Override
    public void onLoadBcmError(Exception e) {
        showLoadingError(false);
        PerformanceTracker.INSTANCE.stopTracing("nemo", false,
                e.toString(), getWorkId(), null, null);
        CMLog.INSTANCE.createCustomLog().addIndex("lessonInfo", GsonUtil.parseGson(lessonInfo))
                .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent()))
                .addIndex("errorMsg", e.getLocalizedMessage())
                .commitLogAndException("老课加载失败", "BCM加载失败");
        if (isRefreshing) {
            RxToastKt.toastNormal("刷新失败");
            isRefreshing = false;
            if (loadingPop != null) {
                loadingPop.dismiss();
            }
        }
    }

    /**
     * A successful load ends the performance trace and logs. Punch lessons then show the recording
     * controls (big preview when the meta reports isMicroBit) and hide the punch loading view, all
     * only while the recorder exists.
     */
    @Override
    public void loadBcmDone() {
        super.loadBcmDone();
        PerformanceTracker.INSTANCE.stopTracing("nemo", true, null
                , getWorkId(), null, null);
        CMLog.INSTANCE.createCustomLog().addIndex("lessonInfo", GsonUtil.parseGson(lessonInfo))
                .addIndex("worksEvent", GsonUtil.parseGson(getWorksEvent())).commitLog("老课BCM加载成功");
        if (lessonInfo != null && lessonInfo.isFromVideoPunch()) {
            long duration = SystemClock.elapsedRealtime() - startShowLoadingTime;
            MLog.d("NewBcmFragmentV2", "loadBcmDone duration = " + duration);
            if (screenRecordViewManager != null) {
                if (getMetaVO() != null && getMetaVO().isMicroBit()) { // microbit需要打开大预览window
                    screenRecordViewManager.setBigPreview(true);
                }
                screenRecordViewManager.showScreenRecordController(null);
                screenRecordViewManager.notifyEditorLoadFinished();
                editorCommonLoading.hide();
            }
        }
        if (isRefreshing) {
            RxToastKt.toastNormal("刷新成功");
            isRefreshing = false;
            if (loadingPop != null) {
                loadingPop.dismiss();
            }
        }
        // The blank-time timer starts only once the editor has loaded.
        if (nemoBlankTimeTouchListener != null) {
            nemoBlankTimeTouchListener.launch();
        }
    }

    /**
     * Not an override; a touch-down forwarded here restarts the blank-time timer, and other
     * actions are ignored.
     */
    public void dispatchTouchEvent(MotionEvent ev) {
        // 按下时重新开始空白时间计时
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (nemoBlankTimeTouchListener != null) {
                nemoBlankTimeTouchListener.restart();
            }
        }
    }

    /**
     * Also closes the reload screen from a reset and removes the plain loading view; the punch
     * loading view is hidden in loadBcmDone instead.
     */
    @Override
    public void hideLoadingPop() {
        super.hideLoadingPop();
        if (reloadBcmPop != null) {
            reloadBcmPop.dismiss();
            reloadBcmPop = null;
        }
        if (loadingView != null) {
            getRootView().removeView(loadingView);
        }
    }

    /**
     * Adds an ad card 274 dp wide at the bottom right (77 dp and 30 dp margins) and replaces the
     * ad timer with one that removes the card after 5000 ms on the UI thread, ignoring removal
     * errors. A click routes to the ad's action and reports it.
     */
    public final void showAdView(ArrayList<CmAdData> cmAdDataList) {
        realAdView = CmAdView.INSTANCE.builder(getContext(), MelbeRixHelper.INSTANCE.getUserId() + "",
                        "EXPLORE_CREATION_GRAPH", true)
                .listenAdCloseAction(new Function2<CmAdData, Map<String, ?>, Unit>() {
                    @Override
                    public Unit invoke(CmAdData cmAdData, Map<String, ?> params) {
                        // Closing the ad stops the 5 s removal timer and removes the card at once.
                        clearAdController();
                        getRootView().removeView(realAdView);
                        SensorsCustomReport.INSTANCE.adClick(params);
                        return null;
                    }
                })
                .listenAdClickAction(new Function2<CmAdData, Map<String, ?>, Unit>() {
                    @Override
                    public Unit invoke(CmAdData cmAdData, Map<String, ?> params) {
                        RouterKt.router(getContext(), CmAdView.INSTANCE.getAdAction(cmAdData), result -> null);
                        SensorsCustomReport.INSTANCE.adClick(params);
                        return null;
                    }
                })
                .setAdViewCanScrollBySelf(false)
                .createAdView(getContext());
        realAdView.bindAdData(cmAdDataList);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConvertUtils.dp2px(274), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.rightMargin = ConvertUtils.dp2px(77);
        params.bottomMargin = ConvertUtils.dp2px(30);
        realAdView.setLayoutParams(params);
        realAdView.setId(R.id.view_video);
        getRootView().addView(realAdView);
        adTimer = new Timer();
        adTimerTask = new TimerTask() {
            public void run() {
                ThreadUtils.runOnUiThread(() -> {
                    try {
                        if (realAdView != null) {
                            getRootView().removeView(realAdView);
                        }
                    } catch (Exception e) {
                    }
                });
            }
        };
        adTimer.schedule(adTimerTask, 5000);
    }

    /**
     * Cancels and drops the current ad timer and task; a second call finds both null and does
     * nothing.
     */
    public final void clearAdController() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        if (adTimerTask != null) {
            adTimerTask.cancel();
            adTimerTask = null;
        }
    }

    /**
     * Requests ads for the creation placement and, when the list is non-empty, schedules
     * showAdView on the UI thread after 300000 ms (5 minutes); an empty list or a failed request
     * shows nothing.
     */
    public final void initADView() {
        adService = RetrofitManager.get().create(AdService.class);

        adService.getAdInfo("TANYUE_APP", "EXPLORE_CREATION_GRAPH", null, null)
                .compose(ThreadScheduler.compose())
                .subscribe(new CommonSubcriber<ArrayList<CmAdData>>() {
                    @Override
                    public void onSuccess(ArrayList<CmAdData> data) {
                        if (data != null && !data.isEmpty()) {
                            adTimer = new Timer();
                            adTimerTask = new TimerTask() {
                                public void run() {
                                    ThreadUtils.runOnUiThread(() -> {
                                        try {
                                            showAdView(data);
                                        } catch (Exception e) {
                                        }
                                    });
                                }
                            };
                            adTimer.schedule(adTimerTask, 300000);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }

                    @Override
                    public void onNetError(String code, String msg) {
                    }
                });
    }

    @Override
    public View getLeftTopView(int videoWidth, int videoHeight) {
        return null;
    }

    /**
     * Punch lessons get the punch loading view plus a new recorder built from the course link, the
     * optional "loading_config" guide URLs (null when absent) and callbacks for next-link jumps,
     * record completion and mode changes; other entries get a plain LoadingView. Both use the
     * loading_view id.
     */
    @Override
    public void showLoading() {
        //先展示loading
        if (lessonInfo != null && lessonInfo.isFromVideoPunch()) { // 视频卡点，展示视频卡点专用loading
            editorCommonLoading = new EditorCommonLoading(getContext());
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            editorCommonLoading.setLayoutParams(layoutParams);
            editorCommonLoading.setId(R.id.loading_view);
            getRootView().addView(editorCommonLoading);
            editorCommonLoading.show();

            CourseDetailLink courseDetailLink = CourseDataCache.INSTANCE.createCourseDetailLink(
                    lessonInfo.getCourseId(),
                    lessonInfo.getCheckLinkId()
            );

            LoadingConfig loadingConfig = null;
            Bundle bundle = getArguments();
            if (bundle != null) {
                if (bundle.containsKey("loading_config")){
                    loadingConfig = (LoadingConfig) bundle.getSerializable("loading_config");
                }
            }
            String videoGuideUrl = loadingConfig != null ? loadingConfig.getVideoGuideUrl() : null;
            String audioGuideUrl = loadingConfig != null ? loadingConfig.getAudioGuideUrl() : null;
            String picGuideUrl = loadingConfig != null ? loadingConfig.getPicGuideUrl() : null;
            screenRecordViewManager = new ScreenRecordViewManager(getRootView(),
                    getActivity(), (CameraManager) getContext().getApplicationContext().getSystemService(Context.CAMERA_SERVICE),
                    CourseExtKt.hasNextLinkOrSamePeriodCourse(courseDetailLink, null),
                    lessonInfo.getCourseId(), lessonInfo.getCheckLinkId(),
                    false, () -> {jumpOrBack(courseDetailLink); return Unit.INSTANCE;},
                    (isMaxDurationReached, isDurationIntercepted) -> {
                        reportHomeworkVideoRecordComplete(isMaxDurationReached, isDurationIntercepted);
                        if (isRuning() && !isDurationIntercepted) {
                            clickRunOrStop();
                        }
                        return Unit.INSTANCE;
                    }, (isVideoMode) -> {
                reportRecordModeChange(isVideoMode);
                return Unit.INSTANCE;
            }, videoGuideUrl, audioGuideUrl, picGuideUrl);
            startShowLoadingTime = SystemClock.elapsedRealtime();
            MLog.d("NewBcmFragmentV2", "startShowLoadingTime = " + startShowLoadingTime);
        } else { // 其他
            loadingView = new LoadingView(getContext());
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            loadingView.setLayoutParams(layoutParams);
            loadingView.setId(R.id.loading_view);
            getRootView().addView(loadingView);
        }
    }

    /**
     * For example, an empty video URL gives false, and so does a non-empty one when the entry came
     * from work creation.
     */
    @Override
    public boolean showVideoAfterLoading() {
        return !TextUtils.isEmpty(getWorksEvent().video) && !isFromCreateWork;
    }

    @Override
    public boolean hasVideo() {
        return !TextUtils.isEmpty(getWorksEvent().video);
    }

    @Override
    public void hideVideo() {
        // flVideo is set together with bcmPlayFragment in initVideoView, so the player check also
        // covers flVideo.
        if (bcmPlayFragment != null) {
            flVideo.setVisibility(View.GONE);
            bcmPlayFragment.hideVideo();
        }
    }

    @Override
    public void showVideo() {
        if (bcmPlayFragment != null) {
            flVideo.setVisibility(View.VISIBLE);
            bcmPlayFragment.showVideo();
        }
    }

    /**
     * Lesson progress is cached on every editor pause, and the blank-time timer pauses with it.
     */
    @Override
    public void onMPause() {
        cacheRecord();
        if (nemoBlankTimeTouchListener != null) {
            nemoBlankTimeTouchListener.onPause();
        }
    }

    @Override
    public void onMResume() {
        if (nemoBlankTimeTouchListener != null) {
            nemoBlankTimeTouchListener.onResume();
        }
    }

    @Override
    public void onMCreate() {

    }

    @Override
    public void onMStop() {

    }

    /**
     * Set in onViewCreated; onMDestroy reports whole seconds since then.
     */
    public long startTime;

    public NemoBlankTimeTouchListener nemoBlankTimeTouchListener;

    /**
     * On a worker thread, reads the work's ".meta" file, truncates block_cnt to an int (12.0 gives
     * 12) and sends a "sum_exit" event with the block total and session seconds. A missing file,
     * key or wrong value type throws, and that is caught and printed.
     */
    @Override
    public void onMDestroy() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    MetaVO metaVO = FileUtil.parse(new File(getWorkPath() + ".meta"), MetaVO.class);
                    int blockCount = Double.valueOf((double) metaVO.getBcm_count().get("block_cnt")).intValue();

                    Map<String, String> params = new HashMap<>();
                    params.put("total", blockCount + "");
                    params.put("duration", (SystemClock.elapsedRealtime() - startTime) / 1000 + "");
                    CmHelper.INSTANCE.sendNemoEvent(getContext(), "sum_exit", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores where the learner is in the lesson, skipped without lesson data or when the lesson is
     * already done.
     */
    public final void cacheRecord() {
        if (lessonInfo == null) {
            return;
        }
        if (lessonInfo.getWasDone()) {
            return;
        }
        // Challenge lessons need the course popup unless work state is 3; other lessons need it
        // when the course is complete or work state is not 3. For example, a non-challenge lesson
        // with completeCourse false and state 3 gives false.
        boolean needCoursePop = (lessonInfo.isChallenge() ? (lessonInfo.getWorkState() != 3)
                : (lessonInfo.getCompleteCourse() || lessonInfo.getWorkState() != 3));
        if (needCoursePop) {
            // 是否需要弹窗只是一个标记值
            FestivalPopManager.getInstance().signNeedCoursePop(getContext(), lessonInfo.getCourseId());
        }
        CourseParams courseParams = new CourseParams(lessonInfo.getPackageId(), lessonInfo.getTermId(), lessonInfo.getCourseId());
        List<CourseRecord> courseRecords = new ArrayList<>();
        // With the popup flagged, the stored step id is blank, so no mid-lesson step is kept;
        // otherwise the current step id (or "" when empty) is kept.
        courseRecords.add(new CourseRecord((int) lessonInfo.getLinkId(),
                needCoursePop ? "" : (TextUtils.isEmpty(lessonInfo.getStepId()) ? "" : lessonInfo.getStepId())
                , lessonInfo.getStepType()));
        CourseRecordReq courseRecordReq = new CourseRecordReq(lessonInfo.getCourseId(), courseRecords);
        // Records live in a preference file per user; with no cached user the id is 0.
        long userId;
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            userId = 0L;
        } else {
            userId = MelbeRixHelper.INSTANCE.getCachedUserInfo().getId();
        }
        // Two entries are written: the JSON record under a key for this link, and the link id
        // under the course's last-link key.
        SPUtil.getInstance("course_link_record_" + userId)
                .put(MediaPlayInteractFragmentKt.keyByLink(String.valueOf(lessonInfo.getLinkId()), courseParams),
                        GsonUtil.parseGson(courseRecordReq), true);
        SPUtil.getInstance("course_link_record_" + userId)
                .put(MediaPlayInteractFragmentKt.keyForLinkId(courseParams), lessonInfo.getLinkId(), true);
    }

    /**
     * Lessons post the works event with update false for work state 3 or 0 and true otherwise
     * (state 1 gives true). Creation entries clear update only for meta type 2 in review state 0
     * or 3. The page then finishes in every case.
     */
    public final void saveDone() {
        if (getWorksEvent().isLesson) {
            if (lessonInfo.getWorkState() == 3) {
                getWorksEvent().setUpdate(false);
                EventBus.getDefault().post(getWorksEvent());
            } else {
                if (lessonInfo.getWorkState() == 0) {
                    getWorksEvent().setUpdate(false);
                } else {
                    getWorksEvent().setUpdate(true);
                }
                EventBus.getDefault().post(getWorksEvent());
            }
        } else {
            if (getMetaVO() != null
                    && getMetaVO().getType() == 2
                    && (getMetaVO().getReviewState() == 0 || getMetaVO().getReviewState() == 3)
            ) {
                getWorksEvent().setUpdate(false);
            }
            EventBus.getDefault().post(getWorksEvent());
        }
        finish();
    }

    /**
     * Puts the lesson ids into the saved meta's extra data, with a share title of the work name,
     * else "挑战-" plus the course name for challenges, else the course name; the review state is
     * copied from the lesson. Without lessonInfo the meta is left unchanged.
     */
    @Override
    public void editMetaBeforeSave(MetaVO metaVO) {
        if (lessonInfo != null) {
            Map extraDatas = metaVO.getExtraDatas();
            extraDatas.put("linkId", lessonInfo.getLinkId());
            extraDatas.put("stepId", lessonInfo.getStepId());
            extraDatas.put("courseType", lessonInfo.getCourseType());
            extraDatas.put("packageId", lessonInfo.getPackageId());
            String shareTitle = lessonInfo.getWorkName().isEmpty() ? (lessonInfo.isChallenge() ? "挑战-" + lessonInfo.getCourseName() : lessonInfo.getCourseName()) : lessonInfo.getWorkName();
            extraDatas.put("shareTitle", shareTitle);
            extraDatas.put("shareDescription", lessonInfo.getShareDescription());
            metaVO.setReviewState(lessonInfo.getWorkState());
        }
    }

    @Override
    public void cloudClickLogin() {
    }

    /**
     * With no cached user, the login screen is opened and a user info of four empty strings is
     * returned.
     */
    @Override
    public WebUserInfo initUserInfo() {
        if (MelbeRixHelper.INSTANCE.getCachedUserInfo() == null) {
            AppUtilKt.goToLoginUi(null, null, true, null);
            return new WebUserInfo("", "", "", "");
        }
        return new WebUserInfo(MelbeRixHelper.INSTANCE.getCachedUserInfo().getNickname(),
                MelbeRixHelper.INSTANCE.getCachedUserInfo().getId() + "",
                MelbeRixHelper.INSTANCE.getAccountToken(),
                MelbeRixHelper.INSTANCE.getCachedUserInfo().getAvatar_url());

    }

    @Override
    public CreationMode getCreationMode() {
        return new CreationMode(1);
    }

    @Override
    public boolean showUploadButton() {
        return false;
    }

    /**
     * Returns a new mutable map on each call so callers can add submit_path; it is empty without
     * lesson data.
     */
    public Map<String, String> getLessonParams() {
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        if (lessonInfo != null) {
            stringStringHashMap.put("package_id", lessonInfo.getPackageId() + "");
            stringStringHashMap.put("term_id", lessonInfo.getTermId() + "");
            stringStringHashMap.put("course_id", lessonInfo.getCourseId() + "");
            stringStringHashMap.put("study_state", lessonInfo.getWorkState() + "");
        }
        return stringStringHashMap;
    }

    /**
     * Only lesson entries ask the base class to initialize the editor project.
     */
    @Override
    public boolean needToInitBcm() {
        return getWorksEvent().isLesson;
    }

    /**
     * Loads the saved work by uuid, stamps the lesson ids on it, keeps it as mCreateData and fills
     * an empty name from the work name, then the course name (with "挑战-" for challenges). Without
     * lessonInfo it only shows a toast.
     */
    public void publishWork(final String s) {
        if (lessonInfo == null) {
            RxToastKt.toastError("数据异常,请退出重试~");
            return;
        }
        final CreateData createData = BcmHelperV2.getBcmByUuid(getContext(), s);

        mCreateData = createData;

        createData.template_id = lessonInfo.getCourseId();
        createData.term_id = lessonInfo.getTermId();
        createData.linkId = lessonInfo.getLinkId();
        createData.stepId = lessonInfo.getStepId();

        if (TextUtils.isEmpty(createData.worksName)) {
            createData.worksName = lessonInfo.getWorkName();
            if (TextUtils.isEmpty(createData.worksName)) {
                createData.worksName = lessonInfo.isChallenge() ? "挑战-" + lessonInfo.getCourseName() : lessonInfo.getCourseName();
            }
        }

        hideSavintPop();
        // Stops before any dialog work if the fragment has been detached.
        if (isDetached()) {
            return;
        }
        if (dialog == null) {
            dialog = new ReactUploadDialog(getContext(), createData);
        }
        // Progress is reset before the dialog is shown on the UI thread, so a reused dialog does
        // not start at the last upload's value.
        dialog.resetProgress();

        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

        // Upload runs on a pool thread after a 500 ms pause; resetWorkUrl true marks this as a
        // submission rather than a share.
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
                createData.resetWorkUrl = true;
                BcmHelperV2.uploadBcm(createData, new UploadCallBack() {
                    @Override
                    public void onSuccess(final String id, String name, String pic_url) {
                        // On success the meta and lists are refreshed, the returned id becomes the
                        // lesson's work id, and a commit record is built with a fixed app version
                        // string and sent at once.
                        refreshMeta();
                        EventBus.getDefault().post(new RefreshEvent());
                        lessonInfo.setWorkId(Long.parseLong(id));
                        WorkCommitInfo info = new WorkCommitInfo(Long.parseLong(id), lessonInfo.getTermId(), lessonInfo.getCourseId(), lessonInfo.getLinkId(),
                                lessonInfo.getStepId(), createData.bcm_url, name, CreativeStoreUtils.getInstance().bcmVersion, "5.1.7", createData.publishPreview);
                        commitWorkAfterUpload(info); // 直接提交
                    }

                    @Override
                    public void onError(String error) {
                        // "Canceled" and "Socket closed" skip the retry prompt; other errors offer
                        // uploadError's retry. The dialog is dismissed unless the context is gone.
                        if (!(error.equals("Canceled") || error.equals("Socket closed"))) {
                            uploadError(s);
                        }
                        if (UtilKt.isDestroy(getContext())) {
                            return;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onIlleagal() {
                        uploadError(s);
                        if (UtilKt.isDestroy(getContext())) {
                            return;
                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void needUpdate(String content) {

                    }
                });
            }
        });
    }


    /**
     * Activity upload: saves, waits 500 ms on a pool thread and uploads. Success opens nextStep
     * and finishes only when nextStep is set. A failure offers uploadError, whose retry goes
     * through publishWork with this uuid.
     */
    public final void activityUpload() {
        saveWork(true, new SaveBcmCallBack() {
            @Override
            public void onSuccess(String uuid) {
                final CreateData createData = BcmHelperV2.getBcmByUuid(getContext(), uuid);
                ThreadPoolUtil.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                        }
                        BcmHelperV2.uploadBcm(createData, new UploadCallBack() {
                            @Override
                            public void onSuccess(String id, String name, String pic_url) {
                                if (nextStep != null && !nextStep.isEmpty()) {
                                    Intent intent = new Intent("android.intent.action.VIEW",
                                            Uri.parse(nextStep));
                                    startActivity(intent);
                                    finish();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                if (!(error.equals("Canceled") || error.equals("Socket closed"))) {
                                    uploadError(uuid);
                                }
                                if (UtilKt.isDestroy(getContext())) {
                                    return;
                                }
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onIlleagal() {
                                uploadError(uuid);
                                if (UtilKt.isDestroy(getContext())) {
                                    return;
                                }
                                dialog.dismiss();
                            }

                            @Override
                            public void needUpdate(String content) {

                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(String s) {
                //  保存作品失败
                UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
                CMLog.INSTANCE.createCustomLog().addIndex("error", s)
                        .commitLogAndException("老课提交作品", "保存作品失败2");
            }
        });
    }


    /**
     * On a pool thread, sets resetWorkUrl (true for a submission, false for a share or feedback),
     * uploads, and on success stores the returned name and work id before requesting a share
     * token.
     */
    public final void publishWorkForMc(final String uuid, final CreateData createData, final PublishWorkEnum type) {


        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case SUBMIT_WORK_TYPE:
                        //提交作品
                        if (createData != null) {
                            createData.resetWorkUrl = true;
                        }
                        break;
                    case SHARE_MIAOCODE_CARD_TYPE:
                    case SUBMIT_FEEDBACK:
                        if (createData != null) {
                            createData.resetWorkUrl = false;
                        }
                        break;
                }
                BcmHelperV2.uploadBcm(createData, new UploadCallBack() {
                    @Override
                    public void onSuccess(final String id, String name, String pic_url) {
                        refreshMeta();
                        EventBus.getDefault().post(new RefreshEvent());
                        createData.worksName = name;
                        createData.work_id = id;
                        doObtainMcToken(createData, type);
                    }

                    @Override
                    public void onError(String error) {
                        // Feedback does not depend on the upload; a failed upload still opens the
                        // feedback form with the current token.
                        if (type == PublishWorkEnum.SUBMIT_FEEDBACK) {
                            hideSavintPop();
                            showFeedBack();
                            return;
                        }
                        if (!(error.equals("Canceled") || error.equals("Socket closed"))) {
                            uploadError(uuid);
                        }
                    }

                    @Override
                    public void onIlleagal() {
                        if (type == PublishWorkEnum.SUBMIT_FEEDBACK) {
                            hideSavintPop();
                            showFeedBack();
                            return;
                        }
                        uploadError(uuid);
                    }

                    @Override
                    public void needUpdate(String content) {

                    }
                });
            }
        });
    }


    /**
     * Retry prompt for a failed commit; retrying resends the same commit record without uploading
     * again.
     */
    public final void commitError(final WorkCommitInfo workCommitInfo) {
        if (getContext() == null) {
            return;
        }
        CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, false, null,
                        "网络不太给力哦，\n是否继续提交作品?", "取消", new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        return null;
                    }
                }, "提交", new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        commitWorkAfterUpload(workCommitInfo);
                        return null;
                    }
                }, null, null, 0L, false));
    }

    /**
     * Retry prompt for a failed upload; retrying runs publishWork again from the saved uuid, which
     * uploads again.
     */
    public final void uploadError(final  String uuid) {
        if (getContext() == null) {
            return;
        }
        CvCommonCenterPopupViewV2.Companion.showPopup(getContext(), CvCommonCenterPopupViewV2.Companion.getDefaultPopupOptions().dismissOnBackPressed(false).dismissOnTouchOutside(false).isDestroyOnDismiss(true),
                new PopupViewParams(PopupViewParams.PopupHeadIconType.TYPE_DEFAULT, false, null,
                        "网络不太给力哦，\n是否继续提交作品?", "取消", new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        return null;
                    }
                }, "提交", new Function1<View, Unit>() {
                    @Override
                    public Unit invoke(View view) {
                        publishWork(uuid);
                        return null;
                    }
                }, null, null, 0L, false));
    }

    /**
     * Commit runs with up to five attempts. Success dismisses the dialog, asks non-challenge
     * course pages to refresh and shows the success popup; failure hides the popups and offers
     * commitError's retry. Both report first and return if the context is gone.
     */
    public final void commitWorkAfterUpload(final WorkCommitInfo workCommitInfo) {
        isHandleCommitWork = true;
        commonService.commitWork(workCommitInfo)
                .compose(ThreadScheduler.compose()).retry(4)
                .subscribe(new CommonSubcriber<CommitWorkResult>() {
                    @Override
                    public void onSuccess(CommitWorkResult data) {
                        UploadSensor.INSTANCE.submitWorkSuccess();
                        if (UtilKt.isDestroy(getContext())) {
                            return;
                        }
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        if (lessonInfo != null && !lessonInfo.isChallenge()) {
                            EventBus.getDefault().post(new UpdateCourseDetailEV(workCommitInfo.getTermId(), workCommitInfo.getCourseId()));
                        }
                        commitSuccess(data, workCommitInfo.getTermId(), workCommitInfo.getCourseId(), workCommitInfo.getWorkPreview(), workCommitInfo.getWorkUrl());
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        UploadSensor.INSTANCE.submitWorkWhenPushWorkIdFailed(msg);
                        CMLog.INSTANCE.createCustomLog().addIndex("workCommitInfo", GsonUtil.parseGson(workCommitInfo))
                                .addIndex("code", code).addIndex("error", msg)
                                .commitLogAndException("重新提交作业", "失败");
                        if (UtilKt.isDestroy(getContext())) {
                            return;
                        }
                        hideSavintPop();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        commitError(workCommitInfo);
                    }

                    @Override
                    public void onNetError(String code, String msg) {
                        UploadSensor.INSTANCE.submitWorkWhenPushWorkIdFailed(msg);
                        CMLog.INSTANCE.createCustomLog().addIndex("workCommitInfo", GsonUtil.parseGson(workCommitInfo))
                                .addIndex("code", code).addIndex("error", msg)
                                .commitLogAndException("重新提交作业", "失败");
                        if (UtilKt.isDestroy(getContext())) {
                            return;
                        }
                        hideSavintPop();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        commitError(workCommitInfo);
                    }
                });
    }

    /**
     * Work state 3 becomes 0 after a commit, so a later saveDone posts update false. The success
     * popup's navigation bar is hidden after show, and the success event carries the player URL
     * from the result.
     */
    public final void commitSuccess(CommitWorkResult commitWorkResult, long termId, long courseId, String preview, String workUrl) {
        if (lessonInfo.getWorkState() == 3) {
            lessonInfo.setWorkState(0);
        }
        submitSuccessPopup.show();
        FullScreenDialog fullScreenDialog = submitSuccessPopup.dialog;
        if (fullScreenDialog != null) {
            fullScreenDialog.hideNavigationBar();
        }
        EventBus.getDefault().post(new WorkUplodSuccessEV(lessonInfo, commitWorkResult.getPlayerUrl(), preview, workUrl));
    }

    @Override
    public void onRecievePluginAsyncMsg(PluginJsBridgeBaseBean data, PluginMsgResultListener resultListener) {
    }

    @Override
    public void onRecievePluginSyncMsg(PluginJsBridgeBaseBean msg) {
    }

    @Override
    public void onStatusChangeFromRun() {
    }

    /**
     * A negative status reports a run, labelled as a class work when lessonInfo exists; the
     * recorder's quit control shows for any status other than -1, so -1 reports and hides it,
     * while 0 only shows it.
     */
    @Override
    public void onStatusChange(int preStatus, int currentStatus) {
        mCurrentStatus = currentStatus;
        if (currentStatus < 0) {
            SensorsCustomReport.INSTANCE.workRun(String.valueOf(getWorksEvent() == null ? "" : getWorksEvent().getWorkId()), lessonInfo == null ? "自由创作" : "课堂作品", "Nemo", getWorksEvent() != null ? getWorksEvent().getName() : "");
        }
        if (screenRecordViewManager != null) {
            screenRecordViewManager.updateScreenRecordQuitVisibility(currentStatus != -1);
        }
    }

    @Override
    public void afterDoGuideAction(String actionString) {
    }

    /**
     * Runs on the main thread and switches the editor to status 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeToRole(GoBcmEV goBcmEV) {
        changeStatus(0);
    }

    /**
     * Runs on the posting thread; sets the dialog's maximum to the upload count and its progress
     * to the uploaded count.
     */
    @Subscribe
    public void onEventArrived(UploadPorgressEvent uploadPorgressEvent) {
        if (uploadPorgressEvent == null) {
            return;
        }
        if (dialog != null) {
            dialog.setMax(uploadPorgressEvent.uploadCount);
            dialog.setProgress(uploadPorgressEvent.uploadSuccessCount);
        }
    }

    /**
     * A punch reload event with file URLs closes this page.
     */
    @Subscribe
    public void onEventArrive(ReloadFilePunchEvent reloadFilePunchEvent) {
        if (reloadFilePunchEvent != null && !reloadFilePunchEvent.getFileUrls().isEmpty()) {
            finish();
        }
    }

    /**
     * Going to the background cancels a running screen recording.
     */
    @Subscribe
    public void onEventArrive(HomeEV homeEV) {
        if (!homeEV.isForeground()) {
            MLog.d("NewBcmFragmentV2", "退到后台，停掉录屏....");
            if (screenRecordViewManager != null && screenRecordViewManager.isRecording()) {
                screenRecordViewManager.cancelRecord();
            }
        }
    }


    public void showEmpty() {
        RxToastKt.toastError(R.string.data_error2);
    }

    /**
     * Share or feedback starts by saving; only a successful save gets a CreateData and uploads,
     * while a failure is just reported.
     */
    public final void saveWorksAndShareMCode(final PublishWorkEnum type) {
        saveWork(true, new SaveBcmCallBack() {
            @Override
            public void onSuccess(String workUid) {
                MLog.d("NewBcmFragmentV2", "workUid = " + workUid);

                obtainCreateData(workUid, type);
            }

            @Override
            public void onFail(String s) {
                UploadSensor.INSTANCE.submitWorkWhenSaveFailed(s);
            }
        });

    }

    public final void obtainCreateData(String workUid, final PublishWorkEnum type) {
        CreateData createData = BcmHelperV2.getBcmByUuid(getContext(), workUid);
        publishWorkForMc(workUid, createData, type);
    }

    /**
     * The preview is the upload's preview, else the lesson work preview, else a fixed default
     * cover URL; the name falls back from the upload name to the lesson work name to "新的作品". The
     * request is posted to a pool thread.
     */
    public final void doObtainMcToken(final CreateData createData, final PublishWorkEnum type) {
        String preview;
        if (TextUtils.isEmpty(createData.publishPreview)) {
            if (lessonInfo != null && !TextUtils.isEmpty(lessonInfo.getWorkPreview())) {
                preview = lessonInfo.getWorkPreview();
            } else {
                preview = "https://static.bcmcdn.com/nemo/ryNZDzhiE.cover";
            }
        }else{
            preview = createData.publishPreview;
        }
        String workName = createData.worksName;
        if (TextUtils.isEmpty(workName)) {
            if (lessonInfo == null || TextUtils.isEmpty(lessonInfo.getWorkName())) {
                workName = "新的作品";
            } else {
                workName = lessonInfo.getWorkName();
            }
        }
        final GetMiaoCodeRequest getMiaoCodeRequest = new GetMiaoCodeRequest();
        getMiaoCodeRequest.setBcm_version(CreativeStoreUtils.getInstance().bcmVersion);
        getMiaoCodeRequest.setApp_version("5.1.7");
        getMiaoCodeRequest.setName(workName);
        getMiaoCodeRequest.setOs("android");
        getMiaoCodeRequest.setWork_id(createData.work_id);
        getMiaoCodeRequest.setEquipment(Build.BRAND);
        getMiaoCodeRequest.setWork_url(createData.bcm_url);
        getMiaoCodeRequest.setPreview(preview);

        ThreadPoolUtil.post(() -> discoveryNetUtils.shareMiaoCode(getMiaoCodeRequest, new LocalNetCallBackV2<GetMiaoCodeResponse>() {
            @Override
            public void onSuc(GetMiaoCodeResponse data) {
                hideSavintPop();
                MLog.d("NewBcmFragmentV2", "获取喵口令成功，response = " + data);
                if (data != null) {
                    // The token is stored before the share popup is shown, because its onShow
                    // builds the QR code from curMcToken; a null reply only hides the saving
                    // popup.
                    curMcToken = data.getToken();
                    switch (type) {
                        case SHARE_MIAOCODE_CARD_TYPE: {
                            sharePopup.show();
                            FullScreenDialog fullScreenDialog = sharePopup.dialog;
                            if (fullScreenDialog != null) {
                                fullScreenDialog.hideNavigationBar();
                            }
                            break;
                        }
                        case SUBMIT_FEEDBACK: {
                            showFeedBack();
                            break;
                        }
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onErr(String code, String msg) {
                hideSavintPop();
                // Feedback opens even when the token request fails; a share gets an error toast on
                // a server error but only a log on a network error.
                if (type == PublishWorkEnum.SUBMIT_FEEDBACK) {
                    showFeedBack();
                    return;
                }
                MLog.d("NewBcmFragmentV2", "获取喵口令失败");
                RxToastKt.toastError(R.string.mw_qr_err);
            }

            @Override
            public void onNetError() {
                hideSavintPop();
                if (type == PublishWorkEnum.SUBMIT_FEEDBACK) {
                    showFeedBack();
                    return;
                }
                MLog.d("NewBcmFragmentV2", "获取喵口令网络异常");
            }
        }));
    }

    /**
     * Kinds of publish: SUBMIT_WORK_TYPE sets resetWorkUrl true in publishWorkForMc, and the other
     * two set it false; doObtainMcToken acts only on the share and feedback kinds.
     */
    public enum PublishWorkEnum {
        SUBMIT_WORK_TYPE,
        SHARE_MIAOCODE_CARD_TYPE,
        SUBMIT_FEEDBACK,
    }


    /**
     * A permission dialog pauses and resumes the host, so the next onResume is told not to restart
     * the camera preview.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        needResumeCamera = false;
    }

    /**
     * Without lesson data, the feedback content carries only the share token; otherwise course,
     * link and step names and ids are added.
     */
    public final void showFeedBack() {
        //  添加反馈，补充作品信息
        FeedBackContenBean feedBackContenBean = lessonInfo == null ?
                new FeedBackContenBean(null, null, null,
                        null, null, null,
                        curMcToken)
                : new FeedBackContenBean(lessonInfo.getCourseName(), String.valueOf(lessonInfo.getCourseId()), lessonInfo.getLinkName(),
                String.valueOf(lessonInfo.getLinkId()), lessonInfo.getStepName(), lessonInfo.getStepId(),
                curMcToken);
        FeedbackHelper.INSTANCE.showFeedbackDialog(getContext(), feedBackContenBean, false);
    }

    /**
     * Starts the performance trace that loadBcmDone or onLoadBcmError later stops.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PerformanceTracker.INSTANCE.startTracing();
    }

    /**
     * Without an activity nothing happens. If another link or same-period course exists, it jumps
     * there and then closes the course web screens and this page; otherwise it closes them at
     * once.
     */
    public final void jumpOrBack(CourseDetailLink data) {
        if (getActivity() == null) {
            return;
        }
        if (data != null && CourseExtKt.hasNextLinkOrSamePeriodCourse(data, null)) {
            CourseExtKt.jumpToNextLink(getActivity(), data, null, () -> {
                Activity web = MainApplication.findActivityByStackRecord(CourseWebViewActivity.class);
                if (web != null) {
                    web.finish();
                }

                Activity padWeb = MainApplication.findActivityByStackRecord(PadCourseWebViewActivity.class);
                if (padWeb != null) {
                    padWeb.finish();
                }
                finish();
                return Unit.INSTANCE;
            });

        } else {
            Activity web = MainApplication.findActivityByStackRecord(CourseWebViewActivity.class);
            if (web != null) {
                web.finish();
            }

            Activity padWeb = MainApplication.findActivityByStackRecord(PadCourseWebViewActivity.class);
            if (padWeb != null) {
                padWeb.finish();
            }
            finish();
        }
    }

    /**
     * The editor label gains a microbit suffix when the meta reports isMicroBit.
     */
    public final void reportHomeworkVideoRecordComplete(boolean isMaxDurationReached, boolean isDurationIntercepted) {
        SensorsCustomReport.INSTANCE.reportHomeworkVideoRecordComplete(lessonInfo.getCourseId(), lessonInfo.getCheckLinkId(),
                getMetaVO() != null && getMetaVO().isMicroBit() ? "nemo (microbit)" : "nemo",
                isMaxDurationReached, isDurationIntercepted);
    }

    /**
     * Reported only when leaving video mode, with a reason of a manual switch-off when camera
     * permission is held and of a missing camera grant otherwise.
     */
    public final void reportRecordModeChange(boolean isVideoMode) {
        if (!isVideoMode) {
            SensorsCustomReport.INSTANCE.reportHomeworkVideoCamera(lessonInfo.getCourseId(), lessonInfo.getCheckLinkId(),
                    getMetaVO() != null && getMetaVO().isMicroBit() ? "nemo (microbit)" : "nemo",
                    PermissionUtils.hasPermission(MainApplication.context, Manifest.permission.CAMERA) ? "手动关闭" : "摄像头未授权");
        }
    }
}
