/*
 * Base screen for the main tabbed page. It binds a ViewPager of fragments to a bottom navigation
 * bar and picks the opening tab from login state, device type and cached settings. Each bar tap
 * goes through MainPopupLogic ad checks, a click sound and analytics. In onCreate the order
 * matters: initView finds the views, the abstract initFragment fills the adapter before
 * setAdapter, and dealDefaultTabLogicWhenPageCreated sets laseIndex before the pager is
 * positioned. laseIndex and hadJudgeDefaultTab are shared by that first choice, the later settings
 * callback, bar taps and onNewIntent. Observers, a countdown and a network callback registered in
 * onCreate are released in onDestroy.
 */
package com.melberix.lunar;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.melberix.android.account.MelbeRixAccount;
import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.util.PlatformConfig;
import cn.melberix.ui.web.MelberixWebConfig;

import com.melberix.cmadview.CmAdView;
import com.melberix.cmadview.config.DataStatisticsType;
import com.melberix.cmlog.CMLog;
import com.melberix.creativecenter.utils.INotchScreen;
import com.melberix.creativestore.CreativeStoreConstants;
import com.melberix.grow.push.PushManager;
import com.melberix.live.LiveRoomManager;
import com.melberix.lunar.activity.BaseActivity2;
import com.melberix.lunar.bean.DeviceReportReq;
import com.melberix.lunar.bean.GoToLessonEvent;
import com.melberix.lunar.bean.LiveJumpAppPayload;
import com.melberix.lunar.bean.ObtainCpp;
import com.melberix.lunar.bean.ObtainKN;
import com.melberix.lunar.bean.ObtainKids;
import com.melberix.lunar.bean.ObtainMCode;
import com.melberix.lunar.bean.ObtainPython;
import com.melberix.lunar.bean.PurchaseCourseBean;
import com.melberix.lunar.bean.SplashConfigBean;
import com.melberix.lunar.bean.WorkDetailInfo;
import com.melberix.lunar.bean.course.LiveCourseBeginBean;
import com.melberix.lunar.componentbase.log.MLog;
import com.melberix.lunar.coursemodule.live.SynergyHelper;
import com.melberix.lunar.coursemodule.utils.AudioPlayer;
import com.melberix.lunar.coursemodule.utils.PreloadEditorHelper;
import com.melberix.lunar.dialog.pop.LiveClassPopUtil;
import com.melberix.lunar.event.LoginEvent;
import com.melberix.lunar.event.MainActivityTabChangeEvent;
import com.melberix.lunar.event.MainStartEvent;
import com.melberix.lunar.event.UpdateWorkInfoEvents;
import com.melberix.lunar.festival.FestivalPopManager;
import com.melberix.lunar.fragment.BaseFragment2;
import com.melberix.lunar.fragment.MineFragment;
import com.melberix.lunar.homecourse.ui.HomeCourseBaseFragment;
import com.melberix.lunar.pop.CppShareQrcodePop;
import com.melberix.lunar.pop.KnShareQrcodePop;
import com.melberix.lunar.pop.PythonQrcodePop;
import com.melberix.lunar.push.PushDispatcher;
import com.melberix.lunar.retro2.CommonService;
import com.melberix.lunar.retro2.scheduler.ThreadScheduler;
import com.melberix.lunar.sdk.stat.CmHelper;
import com.melberix.lunar.util.BcmHelperV2;
import com.melberix.lunar.util.MelbeRixHelper;
import com.melberix.lunar.util.CountdownManager;
import com.melberix.lunar.util.CountdownType;
import com.melberix.lunar.util.GlideUtils;
import com.melberix.lunar.util.GsonUtil;
import com.melberix.lunar.util.LocalJumpHelper;
import com.melberix.lunar.util.MiaoCodeHelper;
import com.melberix.lunar.util.NetWorkStatusImpl;
import com.melberix.lunar.util.NotchScreenManagerUtil;
import com.melberix.lunar.util.PadUtil;
import com.melberix.lunar.util.RxToastKt;
import com.melberix.lunar.util.ScreenUtils;
import com.melberix.lunar.util.SettingConfigHelper;
import com.melberix.lunar.util.WebJumpToLiveHelper;
import com.melberix.lunar.util.kids.KidsScanDialogUtils;
import com.melberix.lunar.util.sensors.SensorsCustomReport;
import com.melberix.lunar.util.zyb.ZybConfigHelper;
import com.melberix.lunar.view.IMainNavBarListener;
import com.melberix.lunar.view.NoScrollViewPager;
import com.melberix.oaid.utils.OAIDUtil;
import com.melberix.sensors.SensorsHelper;
import com.melberix.toolssdk.evolving.CMToolsManager2;
import com.melberix.utils.util.CuFileUtils;
import com.melberix.utils.util.CuSecurityUtil;
import com.melberix.utils.util.CuThreadUtils;
import com.melberix.utils.util.PadUtilKt;
import com.prinetia.xzz.adapter.vp.BaseFragmentAdapter;
import com.prinetia.xzz.http.OkHttpDns;
import com.prinetia.xzz.http.RetrofitManager;
import com.prinetia.xzz.utils.FileUtil;
import com.prinetia.xzz.utils.ThreadPoolUtil;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Response;

/**
 * Subclasses must fill the adapter in initFragment, and the content view must already hold views
 * with ids vp_main_container and nav_bar when onCreate calls initView, because both views are then
 * used without null checks.
 */
public abstract class MainBaseActivity extends BaseActivity2 implements EasyPermissions.PermissionCallbacks {
    public BaseFragmentAdapter adapter;
    /**
     * Index of the selected tab. The default-tab logic, bar taps and onNewIntent write it. The tap
     * handler reads it before overwriting it, so it still holds the previous tab during the ad
     * check and click report.
     */
    public int laseIndex = 0;
    public NoScrollViewPager viewPager;
    public IMainNavBarListener navBar;

    /**
     * Built in doMainLogic, which runs late in onCreate, so event handlers and the settings
     * observer null-check it.
     */
    public MainPopupLogic mainPopupLogic;
    /**
     * Mirrors MainPopupLogic's has-checked-update LiveData and is passed to every checkAds call
     * made on a bar tap.
     */
    public boolean hasCheckUpdate;

    /**
     * Becomes true once the default tab is decided from a non-default config, so
     * dealDefaultTabLogicWhenConfigGot changes the tab at most once.
     */
    public boolean hadJudgeDefaultTab = false;

    /**
     * Set by subclass fragment setup. Null-checked before onTabSelected is called when the MINE
     * tab is shown.
     */
    public MineFragment mineFragment;

    /**
     * Used without a null check whenever the tapped page is a HomeCourseBaseFragment, so
     * initFragment must assign it whenever it adds such a page.
     */
    public HomeCourseBaseFragment homeCourseFragment;
    //获取课程信息
    public PurchaseCourseBean courseInfo;
    //直播控制类(关联的直播通知)
    public LiveClassControl liveClassControl;
    // Kept so that onDestroy can remove it; it stays on while another screen is on top.
    private androidx.lifecycle.Observer<kotlin.Pair<Integer, LiveCourseBeginBean>> liveCourseBeginObserver;

    /**
     * Created lazily by playClickTabAudio and released and cleared in onDestroy.
     */
    public AudioPlayer audioPlayer;

    public NetworkRequest networkRequest;

    /**
     * Kept so unRegisterNetWorkChanged can pass the same callback object that was registered.
     */
    public NetWorkStatusImpl netWorkStatus;

    /**
     * Set by onLogin. The next settings emission clears it and runs one forced ad check on the
     * current tab.
     */
    public boolean refreshLoginStatus; //登录刷新弹窗

    public String[] deviceInfosPermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public void onResume() {
        super.onResume();
        immsersion();
        // Stores the shorter screen side, which is the height in landscape; for example, 1080 by
        // 2340 gives 1080.
        CreativeStoreConstants.SYSTEM_LAND_HEIGHT = Math.min(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
        //校验导航是否需要广告跳转
        checkNavAdRoute(s -> {
            RouterKt.router(this, s, null);
            return null;
        });
        // Only the channel the helper recognises gets the delayed-jump check.
        if (ZybConfigHelper.INSTANCE.isZybChannel()) {
            ZybConfigHelper.INSTANCE.checkLatencyJump(this);
        }
    }

    @Override
    public boolean needHandleFullScreen() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The purchased-course extra is copied onto the LiveClassControl object so the live-class
        // logic can read it.
        liveClassControl = LiveClassControl.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            courseInfo = intent.getParcelableExtra("is_purchased_course");
            liveClassControl.coursePurchaseInfo = courseInfo;
        }
        // Registered before anything else and removed in onDestroy; on any network change it
        // rechecks the live status.
        registerNetWorkChanged();
        immsersion();
        CmHelper.INSTANCE.sendStartEvent(this);
        // If install tracking throws, the error is logged and startup continues.
        try {
            SensorsHelper.INSTANCE.trackAppInstall();
        } catch (Exception exception) {
            MLog.e("MainBaseActivity", "trackAppInstall failed: " + exception.getMessage());
        }
        checkNotificationPermission();
        // Must run before viewPager and navBar are used further down.
        initView();
        initFestivalActivity();
        // Ad images with a positive corner radius are loaded as rounded center-crops, others as
        // plain loads with the given placeholder.
        CmAdView.INSTANCE.initImgLoad(null, (url, img, radius, defaultRes) -> {
            if (radius > 0)
                GlideUtils.loadConerCenterCrop(url, img, radius, defaultRes);
            else
                GlideUtils.load(url, img, defaultRes, 0);
            return null;
        });
        // Only ad-show statistics are forwarded. Each map loses its click_type entry in place
        // before being reported as a visit.
        CmAdView.INSTANCE.initDataStatistics((cmAdList, list, type) -> {
            if (type== DataStatisticsType.TYPE_AD_SHOW) {
                if (list!=null&&!list.isEmpty()){
                    for (Map<String, Object> map : list) {
                        map.remove("click_type");
                        SensorsCustomReport.INSTANCE.adVisit(map);
                    }
                }
            }
            return null;
        });

        // Returning false removes the handler after one run, so this work runs once, the first
        // time the main queue goes idle: it handles the launch push intent, deletes the old camera
        // cache folder, reports DNS info and checks the token.
        Looper.myQueue().addIdleHandler(() -> { // 主线程空闲时执行
            handlePushIntent(getIntent());
            CuFileUtils.delete(new File(getFilesDir().getAbsolutePath() + File.separator + "Melberix_Camerax")); // 删除之前冗余的缓存
            reportDnsCheckResult();
            PlatformConfig.isTokenPassed();
            return false;
        });
        deleteAImgsRemain();

        PadUtil.isPad(this);
        // The GoToLessonEvent handler compares this limit with 4 and 2 to pick the lesson tab, so
        // changing the value changes that choice.
        viewPager.setOffscreenPageLimit(4);
        // initFragment fills this adapter, so it must exist before initFragment runs, and
        // setAdapter must come after.
        adapter = new BaseFragmentAdapter(getSupportFragmentManager());
        initFragment();
        viewPager.setAdapter(adapter);

        // Sets laseIndex, which the next two lines use to position the pager and the bar.
        dealDefaultTabLogicWhenPageCreated();

        viewPager.setCurrentItem(laseIndex);
        navBar.changeUIAtIndex(laseIndex);// 更改tab ui

        // Selecting the opening page does not fire the bar-tap handler, so the MINE fragment is
        // told directly when it is the first tab.
        if (MainPopupLogic.TabType.Companion.convertTabType(laseIndex) == MainPopupLogic.TabType.MINE) {
            if (mineFragment != null)
                mineFragment.onTabSelected();
        }

        //bcm路径
        UserInfoVO userInfoVO = MelbeRixHelper.INSTANCE.getCachedUserInfo();
        if (userInfoVO != null) {
            BcmHelperV2.initPath(this, userInfoVO.getId());
        }
        // Swipes only update the bar's look. Ad checks, the click sound and reporting happen only
        // on bar taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                navBar.changeUIAtIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // For a tap, the handler switches the page without animation, runs the ad check with the
        // old laseIndex still in place, plays the sound, and reports only a real change before
        // storing the new index.
        navBar.waiteChange(index -> {
            if (adapter.getItem(index) instanceof HomeCourseBaseFragment) {
                homeCourseFragment.changeTab();
            }
            viewPager.setCurrentItem(index, false);
            MLog.d("MainBaseActivity", "bottom bar index = " + index);
            if (PadUtil.isPad(this)) {
                mainPopupLogic.checkAds(hasCheckUpdate,index);
            } else {
                mainPopupLogic.checkAds(hasCheckUpdate,index);
            }
            playClickTabAudio();
            // For example, tapping tab 2 while on tab 2 skips the report; tapping it from tab 0
            // reports it.
            if (laseIndex != index) {
                reportTabClick(index); //切换tab上报
            }
            if (MainPopupLogic.TabType.Companion.convertTabType(index) == MainPopupLogic.TabType.MINE) {
                if (mineFragment != null)
                    mineFragment.onTabSelected();
            }
            laseIndex = index;

            return null;
        });
        // The index is checked against the fragment list before use, so an out-of-range tap is
        // ignored.
        navBar.doubleTap(index -> {
            if (index >= 0 && index < adapter.getFragments().size()) {
                Fragment fragment = adapter.getFragments().get(index);
                if (fragment instanceof BaseFragment2) {
                    ((BaseFragment2) fragment).getOnBottomDoubleTapListener();
                }
            }
            return null;
        });
        findViewById(R.id.tv_experience).setOnClickListener(v -> {
            onShake();
        });

        // Both drawables get 30dp square bounds from the Resources lookups.
        getResources().getDrawable(R.drawable.ic_main_seu_d).setBounds(0, 0, ScreenUtils.dp2px(this, 30), ScreenUtils.dp2px(this, 30));
        getResources().getDrawable(R.drawable.ic_main_seu_l).setBounds(0, 0, ScreenUtils.dp2px(this, 30), ScreenUtils.dp2px(this, 30));


        // The pending outside jump is cleared after use so a later onCreate does not replay it.
        if (MainApplication.sApplication.getOutJumUri() != null) {
            LocalJumpHelper.jump(MainApplication.sApplication.getOutJumUri(), this, false, true);
            MainApplication.sApplication.setOutJumUri(null);
        }
        // Tells other components that the main screen has started, before the popup logic is
        // built.
        EventBus.getDefault().post(MainStartEvent.obtain());
        doMainLogic();
        // On each settings emission it may correct the default tab once, consumes the
        // login-refresh flag with a forced ad check, and then queries the notch again before
        // preloading the editor.
        SettingConfigHelper.INSTANCE.getCurrentData().observe(this, it -> {
            dealDefaultTabLogicWhenConfigGot();
            if (viewPager != null && mainPopupLogic != null && refreshLoginStatus) {
                refreshLoginStatus = false;
                if (PadUtil.isPad(this)) {
                    mainPopupLogic.checkAds(true, viewPager.getCurrentItem());
                } else {
                    mainPopupLogic.checkAds(true, viewPager.getCurrentItem());
                }
            }
            checkPreloadPythonEditorAfterNotchReady();
        });
        // Posted so it runs after the current main-thread work. It closes other activities,
        // keeping the main class that matches the device type.
        viewPager.post(() -> {
            MainApplication.finishAllActivityExceptOne(getMainActivity());
        });
        NotchScreenManagerUtil.INSTANCE.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(@Nullable INotchScreen.NotchScreenInfo notchScreenInfo) {
                applyNotchScreenInfo(notchScreenInfo);
            }
        });
        // observeForever is not tied to the lifecycle, so the observer is kept in a field and
        // removed in onDestroy. A status of 0 shows the live dialog at once. Any other status is
        // used as the countdown value under key 257. When the tip fires, it reads the LiveData's
        // current value rather than this emission.
        liveClassControl.liveCourseBeginLiveData.observeForever(liveCourseBeginObserver = beans -> {
            Integer status = beans.getFirst();
            if (status == 0) {
                // 直播状态
                LiveClassPopUtil.INSTANCE.showLiveClassBeginDialog(beans.getSecond());
            } else {
                //离开直播还有多久
                CountdownManager.releaseTypeLiveCourseTips(257L, MainBaseActivity.this);
                CountdownManager.startCountdown(257L, CountdownType.TYPE_LIVE_COURSE_TIPS_COUNTDOWN, status);
                CountdownManager.observeLiveCourseTip(257L, isShowPop -> {
                    if (isShowPop) {
                        LiveClassPopUtil.INSTANCE.showLiveClassBeginDialog(liveClassControl.liveCourseBeginLiveData.getValue().getSecond());
                    }
                });
            }
        });
        // Lifecycle-bound, so hints stop arriving once the activity is destroyed.
        liveClassControl.livePermissionLiveData.observe(this, hint -> {
            showLivePermissionDelay(hint);
        });
        MelberixWebConfig melberixWebConfig = MelberixWebConfig.INSTANCE;
        melberixWebConfig.listenX5HttpDnsResult(cmWebDnsResult -> {
            // Logs only when the DNS type is "2" and the error code is not "0".
            if (TextUtils.equals(cmWebDnsResult.getDnstype(), "2")
                    && !TextUtils.equals(cmWebDnsResult.getHttpdnserror(), "0")) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("value", cmWebDnsResult.toString())
                        .commitLog("X5Dns解析失败");
            }
        });
        melberixWebConfig.listenLogCallback(log -> {
            CMLog.INSTANCE.createCustomLog()
                    .addIndex("msg",log)
                    .commitLog("MelberixWeb");
        });

        // When HTTP DNS is on, the tools manager gets the same OkHttpDns instance the app uses.
        if (RetrofitManager.httpDnsFlag) {
            CMToolsManager2.Companion.setExternalOkHttpDns(OkHttpDns.getInstance());
        }

        SettingConfigHelper.INSTANCE.reportDomainDnsCheck();
        ZybConfigHelper.INSTANCE.checkAndJumpZybClaimCourse(this);
        reportDeviceOAID();
    }

    /**
     * Asks for a device ID asynchronously. The callback fills the OAID or IMEI field by type, so
     * other types send an empty request. The report uses the HTTP-DNS Retrofit client with the
     * thread scheduler and is bound to the activity lifecycle. Success, error and any exception
     * while building the call are each logged with the ID fields.
     */
    public final void reportDeviceOAID() {
        OAIDUtil.INSTANCE.getDeviceOAID(this, (type, id) -> {
            Log.d(MainBaseActivity.class.getSimpleName(), "invoke: 获取到数据,类型："
                    + type.name() + ", id = " + id);
            DeviceReportReq req = new DeviceReportReq();
            switch (type) {
                case OAID: {
                    req.setOaid(id);
                    break;
                }
                case IMEI: {
                    req.setImei(id);
                    break;
                }
            }
            try {
                RetrofitManager.get().httpDnsCreate(CommonService.class)
                        .deviceReport(req)
                        .compose(ThreadScheduler.compose())
                        .compose(bindRxLifeCycle())
                        .subscribe(new Observer<Response<Object>>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(@NonNull Response<Object> baseResponseResponse) {
                                CMLog.INSTANCE.createCustomLog()
                                        .addIndex("isSuccess", String.valueOf(baseResponseResponse.isSuccessful()))
                                        .addIndex("message", baseResponseResponse.message())
                                        .addIndex("code", String.valueOf(baseResponseResponse.code()))
                                        .addIndex("oaid", req.getOaid())
                                        .addIndex("imei", req.getImei())
                                        .addIndex("response", GsonUtil.parseGson(baseResponseResponse.body()))
                                        .addIndex("detailMsg", baseResponseResponse.toString())
                                        .commitLog("首次启动设备信息上报");
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                CMLog.INSTANCE.createCustomLog()
                                        .addIndex("error", e.getMessage())
                                        .addIndex("oaid", req.getOaid())
                                        .addIndex("imei", req.getImei())
                                        .commitLog("首次启动设备信息上报出错");
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            } catch (Exception e) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("oaid", req.getOaid())
                        .addIndex("imei", req.getImei())
                        .addIndex("exception", e.getMessage())
                        .commitLog("首次启动设备信息上报异常");
            }
            return null;
        });
    }

    /**
     * Reads the splash-ad route and overwrites the extra with an empty string, so later onResume
     * calls find nothing to route. The callback is posted to the main handler and dropped if the
     * activity is finishing or destroyed by then. A null intent or callback does nothing.
     */
    public final void checkNavAdRoute(Function1<String, Void> callback) {
        Intent intent = getIntent();
        if (intent == null) return;
        if (callback == null) return;
        String route = intent.getStringExtra("SPLASH_AD");
        if (TextUtils.isEmpty(route)) {
            return;
        }
        intent.putExtra("SPLASH_AD", "");
        CuThreadUtils.getMainHandler().post(() -> {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            callback.invoke(route);
        });
    }

    /**
     * Rules: a logged-out user gets tab 0 and a pad gets tab 1, both final. A phone with only the
     * default config gets tab 1 but stays undecided. Otherwise the tab is 1 if the study-center
     * tab is shown, else 0. For example, a logged-in phone whose real config hides study center
     * starts on 0.
     */
    public final void dealDefaultTabLogicWhenPageCreated() {
        if (!MelbeRixHelper.INSTANCE.isLogin()) {
            hadJudgeDefaultTab = true;
            laseIndex = 0;
        } else if (PadUtil.isPad(this)) {
            hadJudgeDefaultTab = true;
            laseIndex = 1;
        } else {
            SplashConfigBean configBean = SettingConfigHelper.INSTANCE.getCurrentSetting();
            if (configBean.isDefaultClientConfig()) {
                hadJudgeDefaultTab = false;
                laseIndex = 1;
            } else {
                hadJudgeDefaultTab = true;
                if (!configBean.getShowStudyCenterTab()) {
                    laseIndex = 0;
                } else {
                    laseIndex = 1;
                }
            }
        }
    }

    /**
     * Only a logged-in phone still undecided reaches the config check. While the config is still
     * the default it returns and waits for the next emission. Once a real config arrives it is
     * final, and it moves from tab 1 to tab 0 only if study center is hidden and the user is still
     * on tab 1.
     */
    public final void dealDefaultTabLogicWhenConfigGot() {
        if (!MelbeRixHelper.INSTANCE.isLogin()) return;
        if (PadUtil.isPad(this)) return;
        if (hadJudgeDefaultTab) return;
        SplashConfigBean configBean = SettingConfigHelper.INSTANCE.getCurrentSetting();
        if (configBean.isDefaultClientConfig()) return;
        hadJudgeDefaultTab = true;
        if ((!configBean.getShowStudyCenterTab()) && laseIndex == 1) {
            laseIndex = 0;
            if (viewPager != null && mainPopupLogic != null) {
                viewPager.setCurrentItem(0, false);
                mainPopupLogic.checkAds(hasCheckUpdate, laseIndex);
            }
        }
    }


    /**
     * Pads use MainPadActivity, phones MainActivityV2; the same rule is used by startActivity
     * below.
     */
    public final Class<? extends Activity> getMainActivity() {
        Class<? extends Activity> clazz;
        if (PadUtil.isPad(this)) {
            clazz = MainPadActivity.class;
        } else {
            clazz = MainActivityV2.class;
        }
        return clazz;
    }

    // 上报DNS检测结果
    public final void reportDnsCheckResult() {
        // The callback result is logged as a custom log entry.
        CuSecurityUtil.INSTANCE.getIPAndDNSIInfo(new Function1<String, Unit>() {
            @Override
            public Unit invoke(String s) {
                CMLog.INSTANCE.createCustomLog()
                        .addIndex("DnsCheckResult", s)
                        .commitLog("网易DNS检测结果");
                return null;
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (PadUtilKt.isPadDevice(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    // =============================================弹窗检查相关=========================================
    public final void doMainLogic() {
        mainPopupLogic = new MainPopupLogic(this, viewPager);
        mainPopupLogic.setIMainPopupBuriedPointed(new MainPopupLogic.IMainPopupBuriedPointed() {
            @Override
            public void checkAdBp(int index) {
                CmHelper.INSTANCE.sendBottomBarEvent(MainBaseActivity.this, laseIndex, index);
            }
        });
        mainPopupLogic.getHasCheckedUpdateLiveData().observe(this, new androidx.lifecycle.Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                hasCheckUpdate = aBoolean;
            }
        });
        mainPopupLogic.doLogic(getIntent());
    }


    /**
     * Pads hide both system bars. Phones hide only the navigation bar and use a dark status-bar
     * font.
     */
    public final void immsersion() {
        if (PadUtilKt.isPadDevice(this)) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_BAR)
                    .init();
        } else {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    public void initView() {
        viewPager = findViewById(R.id.vp_main_container);
        navBar = findViewById(R.id.nav_bar);
    }

    @Override
    public void initData() {

    }

    public abstract void initFragment();

    /**
     * Sets the component on the caller's intent, replacing any class already set, before starting
     * it from the given activity.
     */
    public static void startActivity(Intent i, Activity activity) {
        if (PadUtil.isPad(activity)) {
            i.setClass(activity, MainPadActivity.class);
        } else {
            i.setClass(activity, MainActivityV2.class);
        }
        activity.startActivity(i);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlePushIntent(intent);
        int templateType = intent.getIntExtra("template_type", -1);
        if (templateType != -1) {
            if (adapter == null) {
                laseIndex = templateType;
            } else {
                viewPager.post(() -> {
                    updateCurrentItem(templateType);
                });
            }
            return;
        }
        WorkDetailInfo workDetail = (WorkDetailInfo) intent.getSerializableExtra("workDetail");
        if (workDetail == null) {
            return;
        }
        updateCurrentItem(1);
    }

    /**
     * Routes the URI if present. When extra JSON exists, the intent's "extra" string is parsed and
     * sent to PushDispatcher; parse failures are only printed. The intent is then cleared, so
     * later getIntent calls return null, which checkNavAdRoute handles.
     */
    public final void handlePushIntent(Intent intent) {
        PushManager.INSTANCE.analyticalIntent(intent, (uri, extraJsonObject) -> {
            if (uri != null) {
                RouterKt.router(MainBaseActivity.this, uri, null, null);
            }
            if (extraJsonObject != null) {
                try {
                    //切换到相应页面
                    String extras = intent.getStringExtra("extra");
                    if (extras != null) {
                        JSONObject json = new JSONObject(extras);
                        PushDispatcher.dispatch(MainBaseActivity.this, json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    System.out.println("jiguang:JSONException = " + e.getLocalizedMessage());
                }
            }
            setIntent(null);
            return null;
        });
    }


    @Subscribe
    public void onUpdateWorkInfoEvent(UpdateWorkInfoEvents event) {
        throw null;
    }


    @Subscribe
    public void onTabChangeEvent(MainActivityTabChangeEvent event) {
        if (viewPager != null) {
            viewPager.setCurrentItem(event.getFirstTab(), true);
        }
    }

    @Subscribe
    public void onTabChangeEvent(GoToLessonEvent event) {
        if (viewPager != null) {
            if (viewPager.getOffscreenPageLimit() == 4) {
                viewPager.setCurrentItem(1, true);
            } else if (viewPager.getOffscreenPageLimit() == 2) {
                viewPager.setCurrentItem(0, true);
            }
        }
    }

    //喵码
    @Subscribe
    public void onEventArrived(ObtainMCode event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getToken())) {
                MiaoCodeHelper.getInstance().showMiaoCode(this, 1, event.getToken());
            }
        }
    }

    @Subscribe
    public void onPythonArrived(ObtainPython event) {
        if (event != null && !TextUtils.isEmpty(event.getData())) {
            PythonQrcodePop.Companion.showPop(this, event.getData(), false);
        } else {
            RxToastKt.toastError(R.string.creative_share_url_error);
        }
    }

    @Subscribe
    public void onKidsArrived(ObtainKids obtainKids) {
        KidsScanDialogUtils.INSTANCE.showKidsDialog(this, obtainKids.getWorkId(), obtainKids.getTitle());
    }


    @Subscribe
    public void onKnArrived(ObtainKN obtainKN) {
        KnShareQrcodePop.Companion.showPop(this, obtainKN.getData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebJumpToLive(LiveJumpAppPayload data) {
        WebJumpToLiveHelper.INSTANCE.showLiveTipPopWindow(this, data);
    }

    @Override
    public void onBackPressed() {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

    }

    /**
     * Runs on the thread pool: it deletes each path saved under toDeleteImgs in the "nemo"
     * preferences, then puts null under that key, which removes it so the paths are not processed
     * again.
     */
    public final void deleteAImgsRemain() {
        ThreadPoolUtil.post(new Runnable() {
            @Override
            public void run() {
                Set<String> set = getSharedPreferences("nemo", MODE_PRIVATE).getStringSet("toDeleteImgs", new HashSet<String>());
                if (set.size() > 0) {
                    for (String path : set) {
                        FileUtil.deleteFile(path);
                    }
                }
                getSharedPreferences("nemo", MODE_PRIVATE).edit().putStringSet("toDeleteImgs", null).apply();
            }
        });
    }


    @Override
    public boolean dispatchShake() {
        return true;
    }

    @Override
    public String viewName() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                return "首页";
            }

            if (position == 1) {
                return "我的课程";
            }

            if (position == 2) {
                return "探索";
            }

            if (position == 3) {
                return "个人中心";
            }
        }
        return "";
    }

    @Override
    public boolean needUploadUm() {
        return false;
    }

    /**
     * Reads the index back from the pager because ViewPager clamps it. With four pages, 7 becomes
     * 3, and the bar then shows 3.
     */
    public final void updateCurrentItem(int index) {
        viewPager.setCurrentItem(index);
        navBar.changeUIAtIndex(viewPager.getCurrentItem());
    }


    @Subscribe
    public void onLogin(LoginEvent event) {
        refreshLoginStatus = true;
        liveClassControl.resetLiveRequest();
        if (MelbeRixHelper.INSTANCE.isLogin()) {
            MelbeRixAccount.requestNoSignProtocols(
                    protocols -> {
                        if (protocols != null && protocols.size() > 0) {
                            if (mainPopupLogic != null) {
                                mainPopupLogic.showPrivacyDialog(protocols);
                            }
                        }
                    },
                    (code, msg) -> MLog.e("MainBaseActivity", msg));
            SynergyHelper.getInstance().init(RetrofitManager.get().getRetrofit());
            liveClassControl.checkLiveStatus();
            ZybConfigHelper.INSTANCE.requestZybClaimCourse(this);
        }
    }

    @Subscribe
    public void onCppArrived(ObtainCpp obtainCpp) {
        CppShareQrcodePop.Companion.showPop(this, obtainCpp.getData());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        MLog.w("MainBaseActivity", "onPermissionsGranted = " + perms);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // For request code 101 the live-permission-requested flag is cleared, then
        // showLivePermissionDelay is called with true.
        if (requestCode == 101) {
            liveClassControl.hasRequestLivePermission = false;
            showLivePermissionDelay(true);
        }
        MLog.w("MainBaseActivity", "onPermissionsDenied = " + perms);
    }

    public final void showLivePermissionDelay(boolean hasReject) {
    }


    /**
     * ConnectivityManager callbacks do not run on the UI thread, so the live check is posted with
     * runOnUiThread. Exceptions from registering are caught, and the screen carries on without the
     * callback.
     */
    public final void registerNetWorkChanged() {
        netWorkStatus = new NetWorkStatusImpl(it -> {
            runOnUiThread(() -> {
                // 监听网络状态变化时，检查直播状态
                liveClassControl.checkLiveStatus();
            });
            return null;
        });
        networkRequest = new NetworkRequest.Builder().build();
        ConnectivityManager connectivityManager = ((ConnectivityManager) (getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)));
        if (null != connectivityManager) {
            try {
                //注册网络回调
                connectivityManager.registerNetworkCallback(networkRequest, netWorkStatus);
            } catch (Exception e) {
            }
        }
    }

    public final void initFestivalActivity() {
        FestivalPopManager.getInstance().initManager();
    }

    public final void unRegisterNetWorkChanged() {
        ConnectivityManager connectivityManager = ((ConnectivityManager) (getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)));
        if (null != connectivityManager && netWorkStatus != null) {
            connectivityManager.unregisterNetworkCallback(netWorkStatus);
        }
    }


    /**
     * Only reports whether notifications are enabled; it does not request permission.
     */
    public final void checkNotificationPermission() {
        boolean permission = NotificationManagerCompat.from(this).areNotificationsEnabled();
        CmHelper.INSTANCE.sendPushPermissionEvent(this, permission);

    }

    /**
     * Resets the margin to 0 first so a device without a notch never keeps an earlier value. With
     * a notch, the margin is the bottom edge of the first notch rectangle, for example 80 when
     * that rectangle ends at y = 80. That margin is also given to LiveRoomManager.
     */
    public final void applyNotchScreenInfo(INotchScreen.NotchScreenInfo info) {
        CreativeStoreConstants.NOTCHMARGIN = 0;
        boolean hasNotch = info.hasNotch && info.notchRects != null && info.notchRects.size() > 0;
        if (hasNotch) {
            CreativeStoreConstants.NOTCHMARGIN = info.notchRects.get(0).bottom;
            LiveRoomManager.INSTANCE.setNotchMargin(CreativeStoreConstants.NOTCHMARGIN);
        }
    }

    /**
     * The editor preload is started inside the notch callback, so it runs after NOTCHMARGIN has
     * been set.
     */
    public final void checkPreloadPythonEditorAfterNotchReady() {
        NotchScreenManagerUtil.INSTANCE.getNotchInfo(this, notchScreenInfo -> {
            applyNotchScreenInfo(notchScreenInfo);
            PreloadEditorHelper.INSTANCE.checkPreloadEditor();
        });
    }




    @Override
    public void onDestroy() {
        liveClassControl.liveCourseBeginLiveData.removeObserver(liveCourseBeginObserver);
        CountdownManager.cancelCountdown(257L, CountdownType.TYPE_LIVE_COURSE_TIPS_COUNTDOWN);
        CountdownManager.releaseTypeLiveCourseTips(257L, this);
        unRegisterNetWorkChanged();
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Creates the player on first use and reuses it for later tab clicks.
     */
    public final void playClickTabAudio() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }
        audioPlayer.startPlay(R.raw.soundtrack_ceart_menu_click, null, null);
    }

    //点击事件上报
    public final void reportTabClick(int tabIndex) {
        // Tabs with no matching type return early without a report. Each known type reports its
        // own label.
        MainPopupLogic.TabType convertTabType = MainPopupLogic.TabType.Companion.convertTabType(tabIndex);

        if (convertTabType == null) return;
        switch (convertTabType) {
            case MINE:
                SensorsCustomReport.reportTabClick("个人中心");
                break;
            case COURSE:
                SensorsCustomReport.reportTabClick("学习中心");
                break;
            case HOME:
                SensorsCustomReport.reportTabClick("首页");
                break;
            case EXPAND:
                SensorsCustomReport.reportTabClick("创作页");
                break;
        }

    }
}
