/*
 * Builds the settings screen shared by the phone and tablet variants. A static launcher picks the
 * subclass by device type, and onCreate then binds every row and wires its behaviour. Most
 * switches read their starting state from the course preferences store, with true as the default,
 * and write each toggle straight back. Other switches hand off to player, web, editor, push or
 * offline-package helpers. The cacheSize field is shared by the first read and the clear-cache
 * flow, which compares it with the empty marker and refreshes it after clearing. initView must run
 * before initListener, because initListener uses the rows and mLoadView that initView looks up.
 */
package com.melberix.lunar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.LifecycleOwnerKt;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.mediaplayer.VideoCacheSwitch;
import cn.melberix.mediaplayer.core.player.CmVideoViewHelperKt;
import cn.melberix.mediaplayer.core.player.download.HlsPreloadManager;
import cn.melberix.mediaplayer.core.util.MediaPlayerSpUtil;
import cn.melberix.ui.web.MelberixWebConfig;

import com.melberix.cmappupdate.CMAppUpdate;
import com.melberix.grow.push.PushManager;
import com.melberix.lunar.MainApplication;
import com.melberix.lunar.R;
import com.melberix.lunar.RouterKt;
import com.melberix.lunar.bean.RefreshSelfCenter;
import com.melberix.lunar.bean.course.CourseDataCache;
import com.melberix.lunar.componentbase.tools.ViewExtKt;
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper;
import com.melberix.lunar.coursemodule.utils.SwitchCompatDebouncerKt;
import com.melberix.lunar.dialog.CommonDialog;
import com.melberix.lunar.event.LoginEvent;
import com.melberix.lunar.pop.GeneralPopKt;
import com.melberix.lunar.router.LoginRouterKt;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.util.AppConstants;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.EasterEgg;
import com.melberix.lunar.util.FileCacheUtils;
import com.melberix.lunar.util.NetUtils;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.SettingConfigHelper;
import com.melberix.lunar.util.UploadFileUtils;
import com.melberix.lunar.util.sensors.SensorsCustomReport;
import com.melberix.lunar.view.LoadView2;
import com.melberix.lunar.view.SmTitleBar;
import com.melberix.shapeableui.CvRowView;
import com.melberix.toolssdk.evolving.CMToolsManager2;
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils;
import com.melberix.utils.util.PadUtilKt;
import com.prinetia.xzz.utils.SPUtil;
import com.prinetia.xzz.utils.notify.NotificationUtil;
import com.lanreza.commonui.xpopup.XPopup;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置页面
 */

public abstract class BaseSettingActivity extends BaseActivity2 {

    /**
     * These row fields are filled only by initView through findViewById, so they stay null until
     * onCreate has run initView. Subclasses must not use them before that.
     */
    public CvRowView crvAutoPlay;
    public CvRowView crvPreload;
    public CvRowView crvVideoCache;
    public CvRowView crvCourseCache;
    /**
     * @see BaseSettingActivity#onResume() 需在 onResume 时获取系统通知权限
     */
    public CvRowView crvCourseNotify;
    public CvRowView crvPush, crvCache, crvPlayer, crvAbout, crvVersion, crvLogout;
    public CvRowView crvAccount, crvPersonalInfoShares;
    public CvRowView crvInfoDisclosure, crvUserPolicy, crvPrivacyPolicy, crvChildProtectPolicy, crvPersonalInfoCollection;
    public CvRowView crvDevice, crvPersonalInfoProtect;
    public CvRowView crvMelberixKitSwitch, crvPreloadEditor, crvEyeShield;
    public CvRowView crvEditorOnlineSwitch;
    /**
     * These are keys in the NAME_COURSE preferences store, and initView reads each of them with a
     * default of true. They are non-final statics, so reassigning one changes the key for every
     * reader and writer in this class.
     */
    public static String CAN_CACHE_VIDEO = "canCacheVideo";
    public static String CAN_PRELOAD_COURSE = "canPreloadCourse";
    public static String INTERACT_FALLBACK_ENABLED = "interactFallbackEnabled";//是否开启Native兜底
    /**
     * The title view is cast to SmTitleBar in initView, so the layout's R.id.title must be that
     * type or the cast throws.
     */
    public View viewTitle;
    /**
     * The title-bar tap listener feeds clicks into this. When its trigger fires, QRCodeActivity is
     * opened.
     */
    public EasterEgg mEasterEgg;
    public LoadView2 mLoadView;
    /**
     * Holds the course cache size text shown on crvCache. The clear-cache click compares it with
     * FileCacheUtils.EMPTY_SIZE to decide between the "no cache" toast and the confirm dialog.
     */
    public String cacheSize;
    public CvRowView crvVideoOptimize;
    public CvRowView crvInteractFallback;
    public CvRowView crvX5Switch;

    @Override
    public boolean darkStatus() {
        return true;
    }

    /**
     * Tablets get PadSettingActivity and every other device gets PhoneSettingActivity. No
     * FLAG_ACTIVITY_NEW_TASK is added, so callers should pass an Activity context.
     */
    public static void startActivity(Context context) {
        if (PadUtilKt.isPadDevice(context)) {
            Intent intent = new Intent(context, PadSettingActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, PhoneSettingActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must come first, because initView finds every row by id and those lookups
        // need the content view in place. initListener must follow initView.
        super.onCreate(savedInstanceState);
        initView();
        initListener();
    }

    /**
     * Looks up all rows, bolds their labels, and loads each switch's saved state. It also attaches
     * the toggle listeners and starts a silent update check. The lint suppression covers the raw
     * touch listener on crvVersion, which never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void initView() {
        viewTitle = findViewById(R.id.title);
        crvAutoPlay = findViewById(R.id.playerRV_auto_play);
        crvPreload = findViewById(R.id.playerRV_preload_course);
        crvVideoCache = findViewById(R.id.playerRV_cache_video);
        crvInteractFallback = findViewById(R.id.crvInteractFallback);
        crvCourseNotify = findViewById(R.id.playerRV_course_notify);
        crvCourseCache = findViewById(R.id.comicRV_analysing_cache);
        crvPush = findViewById(R.id.crvPush);
        crvPreloadEditor = findViewById(R.id.playerRV_preload_editor);
        crvEyeShield = findViewById(R.id.crv_eye_shield);
        crvDevice = findViewById(R.id.crv_setting_login_devices);
        crvCache = findViewById(R.id.comicRV_clear_cache);
        crvPlayer = findViewById(R.id.normalRV_choose_player);
        crvAbout = findViewById(R.id.cRV_about);
        crvInfoDisclosure = findViewById(R.id.cRV_info_disclosure);
        crvUserPolicy = findViewById(R.id.cRV_user_policy);
        crvPrivacyPolicy = findViewById(R.id.cRV_privacy_policy);
        crvChildProtectPolicy = findViewById(R.id.cRV_child_protect_policy);
        crvPersonalInfoCollection = findViewById(R.id.cRV_personal_info_collection);
        crvPersonalInfoShares = findViewById(R.id.cRV_personal_info_shares);
        crvPersonalInfoProtect = findViewById(R.id.cRV_personal_info_protect);
        crvEditorOnlineSwitch = findViewById(R.id.crv_editor_online_switch);
        crvX5Switch = findViewById(R.id.crv_x5_switch);
        crvVideoOptimize = findViewById(R.id.crv_video_optimize_switch);
        crvMelberixKitSwitch = findViewById(R.id.crv_melberix_kit_switch);
        crvVersion = findViewById(R.id.crv_version);
        crvLogout = findViewById(R.id.crvLogout);
        crvAccount = findViewById(R.id.cRV_cancel_count);

        // Every row gets a bold left label. The logout row also gets a bold centre label.
        crvAutoPlay.setLeftTextIsBold(true);
        crvPreload.setLeftTextIsBold(true);
        crvVideoCache.setLeftTextIsBold(true);
        crvInteractFallback.setLeftTextIsBold(true);
        crvCourseNotify.setLeftTextIsBold(true);
        crvCourseCache.setLeftTextIsBold(true);
        crvPush.setLeftTextIsBold(true);
        crvPreloadEditor.setLeftTextIsBold(true);
        crvEyeShield.setLeftTextIsBold(true);
        crvDevice.setLeftTextIsBold(true);
        crvCache.setLeftTextIsBold(true);
        crvPlayer.setLeftTextIsBold(true);
        crvAbout.setLeftTextIsBold(true);
        crvInfoDisclosure.setLeftTextIsBold(true);
        crvVersion.setLeftTextIsBold(true);
        crvLogout.setLeftTextIsBold(true);
        crvAccount.setLeftTextIsBold(true);
        crvLogout.setCenterTextIsBold(true);
        crvUserPolicy.setLeftTextIsBold(true);
        crvPrivacyPolicy.setLeftTextIsBold(true);
        crvChildProtectPolicy.setLeftTextIsBold(true);
        crvPersonalInfoCollection.setLeftTextIsBold(true);
        crvPersonalInfoShares.setLeftTextIsBold(true);
        crvPersonalInfoProtect.setLeftTextIsBold(true);
        crvEditorOnlineSwitch.setLeftTextIsBold(true);
        crvX5Switch.setLeftTextIsBold(true);
        crvVideoOptimize.setLeftTextIsBold(true);
        crvMelberixKitSwitch.setLeftTextIsBold(true);
        mEasterEgg = new EasterEgg();
        mLoadView = findViewById(R.id.load_view);

        // This needs crvPlayer, which is looked up above, because it writes the current player
        // core name into that row's right text.
        refreshCurrentPlayCore();
        // The version row's right icon starts hidden. Only the startup update check below reveals
        // it, and only when it reports 0.
        crvVersion.getRightIconIV().setVisibility(View.GONE);
        // Each title tap goes to the easter egg counter. The right-button callback deliberately
        // does nothing.
        mEasterEgg.setTriggerAmazingThing(() -> startActivity(new Intent(this, QRCodeActivity.class)));
        ((SmTitleBar) viewTitle).setOnTitleClickListener(new SmTitleBar.OnTitleClickListener() {
            @Override
            public void onTitleClick() {
                mEasterEgg.triggerClick();
            }

            @Override
            public void onRightClick() {

            }
        });
        // LAYOUT_FULLSCREEN lets the content draw under the status bar, and LIGHT_STATUS_BAR asks
        // for dark status-bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        crvVersion.setRightString(getAppVersionText());
        // Logout is offered only while logged in. onHandleLogin re-runs this same check whenever a
        // LoginEvent arrives.
        crvLogout.setVisibility(MelbeRixHelper.INSTANCE.isLogin() ? View.VISIBLE : View.GONE);

        // 单击版本号检查更新，双击上传日志
        GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                updateVersion();
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while logged out does nothing and gives no feedback.
                if (MelbeRixHelper.INSTANCE.isLogin()) {
                    UploadFileUtils.Companion.getInstance().uploadLogFiles();
                }
                return false;
            }
        });
        // Returning true consumes every event, starting with ACTION_DOWN. If it returned false
        // after the down event, the view would get no more events and the detector could not
        // recognise taps.
        crvVersion.setOnTouchListener((v, event) -> {
            detector.onTouchEvent(event);
            return true;
        });
        // Logged-out users get an error toast and stay on the page. Only logged-in users are sent
        // to the account cancellation web page.
        crvAccount.setOnClickListener(v -> {
            if (!MelbeRixHelper.INSTANCE.isLogin()) {
                RxToastKt.toastError("请先登录~");
                return;
            }

            RouterKt.goWeb(this, "https://mobile.example/cancel-account", false, false, false);
        });


        // The result may be delivered off the main thread, so the view change is posted with
        // runOnUiThread. Only a result of 0 makes the version row's icon visible; any other value
        // leaves it hidden.
        CMAppUpdate.INSTANCE.checkUpdate(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (integer == 0) {
                            crvVersion.getRightIconIV().setVisibility(View.VISIBLE);
                        }
                    }
                });

                return null;
            }
        });

        // The auto-play toggle is saved by a listener set in initListener. The other switches in
        // this block pair their read with a write listener right here.
        crvAutoPlay.setSwitchIsChecked(SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(SPUtil.KEY_IS_AUTO_PLAY, true));
        crvPreload.setSwitchIsChecked(SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(CAN_PRELOAD_COURSE, true));
        crvPreload.setSwitchCheckedChangeListener((buttonView, isChecked) -> SPUtil.getInstance(SPUtil.NAME_COURSE).put(CAN_PRELOAD_COURSE, isChecked));
        crvVideoCache.setSwitchIsChecked(SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(CAN_CACHE_VIDEO, true));
        crvVideoCache.setSwitchCheckedChangeListener((buttonView, isChecked) -> SPUtil.getInstance(SPUtil.NAME_COURSE).put(CAN_CACHE_VIDEO, isChecked));
        crvInteractFallback.setSwitchIsChecked(SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(INTERACT_FALLBACK_ENABLED, true));
        crvInteractFallback.setSwitchCheckedChangeListener((buttonView, isChecked) -> SPUtil.getInstance(SPUtil.NAME_COURSE).put(INTERACT_FALLBACK_ENABLED, isChecked));
        // The X5 row is shown only when MelberixWebConfig.enableX5FromServerAndLicence is true.
        // Its switch writes straight to that config object rather than to preferences.
        crvX5Switch.setVisibility(MelberixWebConfig.INSTANCE.enableX5FromServerAndLicence() ? View.VISIBLE : View.GONE);
        crvX5Switch.setSwitchIsChecked(MelberixWebConfig.INSTANCE.isEnableX5());
        crvX5Switch.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            MelberixWebConfig.INSTANCE.enableX5(isChecked);
        });
        // The kit switch row is always hidden here and gets no listener.
        crvMelberixKitSwitch.setVisibility(View.GONE);
        crvPreloadEditor.setSwitchIsChecked(PreloadEditorHelper.INSTANCE.isCanPreloadEditor());
        // The preload-editor toggle goes through debounceWhileExecuting. It is given this
        // activity's lifecycle scope and a 1000 ms window, and each accepted state is stored in
        // PreloadEditorHelper.
        SwitchCompatDebouncerKt.debounceWhileExecuting(crvPreloadEditor.getSwitch(), LifecycleOwnerKt.getLifecycleScope(this), 1000L, (checked) -> {
            PreloadEditorHelper.INSTANCE.setCanPreloadEditor(checked);
            return Unit.INSTANCE;
        });
        // The key here is a string literal, and initListener writes the same literal again. A
        // rename must change both places.
        crvCourseCache.setSwitchIsChecked(SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("KEY_COURSE_CACHE", true));
        crvCourseCache.setSwitchCheckedChangeListener((buttonView, isChecked) -> SPUtil.getInstance(SPUtil.NAME_COURSE).put("KEY_COURSE_CACHE", isChecked));
        crvVideoOptimize.setSwitchIsChecked(MediaPlayerSpUtil.isOpenVideoOptimize());
        crvVideoOptimize.setSwitchCheckedChangeListener((buttonView, isChecked) -> MediaPlayerSpUtil.setOpenVideoOptimize(isChecked));

        // The push switch just mirrors this LiveData. Because it is observed with this activity as
        // owner, updates stop once the activity is destroyed.
        SettingConfigHelper.INSTANCE.getUserPushStatus().observe(this, isOpen -> {
            crvPush.setSwitchIsChecked(isOpen);
        });

        // The eye-shield "new" marker shows until the row is tapped once. That tap stores false
        // under keyShowNewSetting, so the marker stays hidden on later visits.
        if (SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyShowNewSetting", true)) {
            crvEyeShield.getRightTextView().setVisibility(View.VISIBLE);
        } else {
            crvEyeShield.getRightTextView().setVisibility(View.GONE);
        }
        // The size is kept in cacheSize as well as shown, so the clear flow can test for the empty
        // marker without recomputing it.
        cacheSize = FileCacheUtils.getAppCourseCacheSize();
        crvCache.getRightTextView().setText(cacheSize);
        // Each tap switches the player core, passing null as the second argument. It then re-reads
        // the core name into this row and always shows the success toast.
        crvPlayer.setOnClickListener(v -> {
            CmVideoViewHelperKt.switchCmVideoViewPlayerCore(v.getContext(), null);
            refreshCurrentPlayCore();
            RxToastKt.toastSuccess("切换成功");
        });

        // Each policy row opens a web page with the same three false flags. The last three also
        // pass a string resource as an extra argument.
        crvInfoDisclosure.setOnClickListener(v -> RouterKt.goWeb(this, AppConstants.INFO_DISCLOSURE, false, false, false));
        crvUserPolicy.setOnClickListener(v -> RouterKt.goWeb(this, "https://static.example/926/protocols/og8TobPh_userserviceProtocol.html", false, false, false));
        crvPrivacyPolicy.setOnClickListener(v -> RouterKt.goWeb(this, "https://static.example/926/protocols/og8TobPh_privacyProtocol.html", false, false, false));
        crvChildProtectPolicy.setOnClickListener(v -> RouterKt.goWeb(this, "https://static.example/926/protocols/og8TobPh_childrenPrivacyProtectProtocol.html", false, false, false));
        crvPersonalInfoCollection.setOnClickListener(v -> RouterKt.goWeb(this, "https://static.example/926/protocols/og8TobPh_informationCollectionList.html", false, false, false, getString(R.string.txt_personal_info_collection_url)));
        crvPersonalInfoShares.setOnClickListener(v -> RouterKt.goWeb(this, "https://static.example/926/protocols/og8TobPh_informationSharingList.html", false, false, false, getString(R.string.txt_personal_info_shares_url)));
        crvPersonalInfoProtect.setOnClickListener(v -> RouterKt.goWeb(this, "https://static.example/926/protocols/og8TobPh_informationProtectionPolicySummary.html", false, false, false, getString(R.string.txt_personal_info_protect_url)));
    }

    /**
     * Called once during initView and again after every player-core switch, so the row always
     * shows the helper's current core.
     */
    public final void refreshCurrentPlayCore() {
        crvPlayer.getRightTextView().setText(CmVideoViewHelperKt.getCurrentVideoViewPlayerCore(this));
    }

    /**
     * The loading view is hidden first. The clear-cache flow shows it again only while clearing is
     * in progress.
     */
    public final void initListener() {
        mLoadView.hide();

        crvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception from launching the About screen is caught and printed, so the tap
                // cannot crash this screen.
                try {
                    BaseAboutActivity.startActivity(BaseSettingActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 设备管理列表
        crvDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go to the device manager. Everyone else is sent to login with an
                // empty second argument.
                if (MelbeRixAccount.isLogin()) {
                    RouterKt.goDeviceManager(v.getContext());
                } else {
                    RouterKt.goLogin(v.getContext(), "");
                }
            }
        });

        // This click helper is given a 350 ms interval. When cacheSize equals the empty marker,
        // the user gets a warning toast and no dialog.
        ViewExtKt.click(crvCache, 350L, v -> {
            if (FileCacheUtils.EMPTY_SIZE.equals(cacheSize)) {
                RxToastKt.toastWarn("暂无缓存");
                return null;
            }

            // A two-button pop-up asks for confirmation. Only the confirm lambda below does the
            // clearing; cancel passes null.
            GeneralPopKt.showTitleContentAndTwoBtnPop(
                    BaseSettingActivity.this,
                    getString(R.string.lunar_not_delete_draft),
                    getString(R.string.lunar_clear_cache_hint),
                    getString(R.string.lunar_cancel),
                    getString(R.string.lunar_confirm),
                    null,
                    confirmView -> {
                        // Progress comes back through the listener. Start shows the loader, and
                        // failure hides it and shows an error toast. Finish hides it, recomputes
                        // cacheSize and updates the row, so a later tap sees EMPTY_SIZE if nothing
                        // remains.
                        FileCacheUtils.clearAppCacheData(confirmView.getContext(), new FileCacheUtils.OnClearCacheListener() {
                            @Override
                            public void onClearStart() {
                                mLoadView.showLoading();
                            }

                            @Override
                            public void onClearFailed() {
                                mLoadView.hide();
                                RxToastKt.toastError(R.string.lunar_clear_failed);
                            }

                            @Override
                            public void onClearFinish() {
                                mLoadView.hide();
                                cacheSize = FileCacheUtils.getAppCourseCacheSize();
                                crvCache.getRightTextView().setText(cacheSize);
                                RxToastKt.toastSuccess(R.string.lunar_clear_finished);
                            }

                        });
                        // These three clears run right after clearAppCacheData is started, without
                        // waiting for its callbacks. They therefore run whether that clear
                        // succeeds or fails.
                        VideoCacheSwitch.INSTANCE.removeVideoCache();
                        new HlsPreloadManager(MainApplication.context).clearAllCache();
                        CMToolsManager2.Companion.cleanKnFileCache(BaseSettingActivity.this);

                        return null;
                    },
                    false,
                    true
            );

            return null;
        });

        crvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request deletes the push alias only on success, and its failure
                // callback is empty. The local cleanup below runs at once without waiting for the
                // server, then the screen finishes.
                CmHelper.INSTANCE.sendLogoutClickEvent(BaseSettingActivity.this);
                MelbeRixAccount.logout(playLoadBean -> PushManager.INSTANCE.deleteAlias(MainApplication.context), (code, message) -> {
                });
                MelbeRixAccount.clearAccountCache();
                CourseDataCache.INSTANCE.clear();
                LoginRouterKt.notifyLoginEvent(BaseSettingActivity.this, true);
                PreloadEditorHelper.INSTANCE.destroyPythonEditor();
                PreloadEditorHelper.INSTANCE.destroyKNEditor();
                finish();
            }
        });
        crvCourseCache.setSwitchCheckedChangeListener((buttonView, isChecked) ->
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("KEY_COURSE_CACHE", isChecked));
        crvAutoPlay.setSwitchCheckedChangeListener((buttonView, isChecked) ->
                SPUtil.getInstance(SPUtil.NAME_COURSE).put(SPUtil.KEY_IS_AUTO_PLAY, isChecked));
        // The switch itself cannot be tapped. The row click goes through SettingConfigHelper
        // instead, and the observer in initView then updates the switch.
        crvPush.setSwitchClickable(false);
        crvPush.setOnClickListener(v -> {
            if (!MelbeRixHelper.INSTANCE.isLogin()) {
                RxToastKt.toastError("请先登录");
                return;
            }

            if (!NetUtils.isNetworkConnected(v.getContext())) {
                RxToastKt.toastError(R.string.net_error);
                return;
            }

            // Turning push off needs confirmation in a dialog, where only the left button applies
            // it. Turning it on is applied at once.
            Boolean isOpen = SettingConfigHelper.INSTANCE.getUserPushStatus().getValue();
            if (isOpen) {
                // 关
                CommonDialog closeDialog = new CommonDialog(v.getContext(), 1, new CommonDialog.IControlListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        SettingConfigHelper.INSTANCE.setUserPushSwStatus(false);
                    }

                    @Override
                    public void onCenterButtonClick(View v) {
                    }

                    @Override
                    public void onRightButtonClick(View v) {
                    }
                });
                closeDialog.setTitle("温馨提醒");
                closeDialog.setDetail("关闭个性推送开关，将无法收到跟宝宝年龄等其他匹配等内容推荐或推送，您确定要关闭吗？");
                closeDialog.setLARButtonText("关闭", "再想想");
                // The CommonDialog is shown through an XPopup builder as a custom view, not on its
                // own.
                new XPopup.Builder(v.getContext())
                        .asCustom(closeDialog)
                        .show();
            } else {
                SettingConfigHelper.INSTANCE.setUserPushSwStatus(true);
            }

        });

        crvInteractFallback.setSwitchCheckedChangeListener((buttonView, isChecked) ->
                SPUtil.getInstance(SPUtil.NAME_COURSE).put(INTERACT_FALLBACK_ENABLED, isChecked));

        //护眼模式入口
        ViewExtKt.click(crvEyeShield, 350L, v -> {

            // Tapping the row sends a statistics event and opens the eye-shield screen. It then
            // clears the new-setting marker for good and posts RefreshSelfCenter so EventBus
            // subscribers can refresh.
            CmHelper.INSTANCE.sendEyeShieldEntranceEvent(BaseSettingActivity.this);

            BaseEpActivity.startActivity(BaseSettingActivity.this);
            SPUtil.getInstance(SPUtil.NAME_COURSE).put("keyShowNewSetting", false);
            if (crvEyeShield.getRightTextView().getVisibility() == View.VISIBLE) {
                crvEyeShield.getRightTextView().setVisibility(View.GONE);
            }
            //发送消息
            EventBus.getDefault().post(new RefreshSelfCenter());
            return null;
        });

        // Tapping the row opens the system notification settings. The switch is read-only here,
        // and onResume refreshes its state when the user returns.
        crvCourseNotify.setSwitchClickable(false);
        ViewExtKt.click(crvCourseNotify, 350L, v -> {
            NotificationUtil.openNotificationSettings(BaseSettingActivity.this);
            return null;
        });

        crvEditorOnlineSwitch.setSwitchIsChecked(CTOfflinePackageUtils.INSTANCE.isUserEnableOnline());
        // Every toggle is reported. Turning online mode on also wipes all offline package cache
        // for this context.
        crvEditorOnlineSwitch.setSwitchCheckedChangeListener((buttonView, isChecked) -> {
            CTOfflinePackageUtils.INSTANCE.userEnableOnline(isChecked);
            SensorsCustomReport.INSTANCE.reportOnlineToolControl(isChecked);
            if(isChecked){
                CTOfflinePackageUtils.INSTANCE.cleanAllCache(BaseSettingActivity.this);
            }
        });
    }

    /**
     * This is the manual check started by a single tap on the version row. The result is handled
     * on the UI thread, and only a value of 2 shows the update toast; other values give no
     * feedback.
     */
    public final void updateVersion() {
        CMAppUpdate.INSTANCE.checkUpdate(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                runOnUiThread(() -> {
                    if (integer == 2) {
                        RxToastKt.toastSuccess(R.string.toast_update_msg);
                    }
                });

                return null;
            }
        });
    }

    /**
     * Asks SettingConfigHelper for the user's push switch status. The push row itself follows the
     * getUserPushStatus LiveData observed in initView.
     */
    @Override
    public void initData() {
        SettingConfigHelper.INSTANCE.getUserPushSwitchStatus();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Notification permission is re-read on every resume, so the row reflects changes made in
        // system settings while the user was away.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            crvCourseNotify.setSwitchIsChecked(true);
        } else {
            crvCourseNotify.setSwitchIsChecked(false);
        }
    }

    public String getAppVersionText() {
        // The digit is a minimum width, not an argument index: "%1s" leaves "5.1.7" as is, and
        // the empty second argument adds nothing, so this returns "V5.1.7".
        return String.format(Locale.CHINESE, "V%1s%s", "5.1.7", "");
    }

    /**
     * Delivered on the main thread, so it can change visibility directly. It checks the current
     * login state rather than reading the event's contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleLogin(LoginEvent message) {
        crvLogout.setVisibility(MelbeRixHelper.INSTANCE.isLogin() ? View.VISIBLE : View.GONE);
    }

    /**
     * Page title
     *
     * @return String
     */
    @Override
    public String viewName() {
        return "设置页面";
    }
}
