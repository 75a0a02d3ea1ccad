/*
 * Drives the chain of popups on the main screen: doLogic runs the privacy agreement check for
 * logged-in users, then the app update check, and once that returns, checkAds picks a chain of
 * dialogs by tab index. Each check takes a continuation lambda and either shows its dialog and
 * runs the continuation later, or runs it at once, so dialogs appear one after another rather than
 * stacked. Shared state includes the account-and-type shown map, the single live ad popup, the
 * checkAds debounce pair and the class-reminder flag. Tab indexes follow the phone layout; pad
 * pages are shifted up by one before use.
 */
package com.melberix.lunar

import com.melberix.utils.util.isPadDevice
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import androidx.lifecycle.MutableLiveData

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.ProtocolInfo

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.callera.cutils.util.ActivityCollectorUtils
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.cmappupdate.ui.CMUpdateActivity
import com.melberix.lunar.bean.ClassReminderCompose
import com.melberix.lunar.bean.EcTeacherMsg
import com.melberix.lunar.bean.PopConfig
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.dialog.CommonDialog
import com.melberix.lunar.dialog.pop.AgreementPopV2
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.festival.FestivalPopManager
import com.melberix.lunar.pop.HomeAdPop
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.CMaccountHelper
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.MainPopMaxTimeManager
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.putTextIntoClip
import com.melberix.lunar.util.openWechat
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.string
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.view.ClassReminderPopupView
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.NoScrollViewPager
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

import retrofit2.Response

/**
 * viewPager may be null; then the update callback never reaches checkAds, the bind-phone condition
 * fails, and a loaded ad image is never shown.
 */
class MainPopupLogic(val mainActivity: MainBaseActivity, val viewPager: NoScrollViewPager?) {
    companion object {
        /**
         * The user id is appended on every read, so each account keeps its own last-reminder time
         * and a user switch picks up a different key.
         */
        val KEY_CLASS_START_REMINDER: String
            get() = "keyShouldShowClassStart" + MelbeRixHelper.userId
    }

    /**
     * Keys are the user code concatenated with the popup type; once a key is true, checkHasPopUrl
     * skips straight to its continuation for the life of this object, since the map is only in
     * memory.
     */
    private val hasShowAdById: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
    private val hasShowAd: ArrayList<String> = ArrayList()
    /**
     * At most one ad popup is held; showAdPop destroys the previous one before creating a new one.
     */
    private var mHomeAdPop: HomeAdPop? = null
    private var isFirstOpen = true
    private var intent: Intent? = null
    /**
     * lastCheckIndex and lastCheckTime together debounce checkAds for repeated calls on the same
     * tab.
     */
    private var lastCheckIndex = -1
    private var lastCheckTime = 0L
    /**
     * Set when the class reminder is dismissed, so it is not shown again by this object even if
     * the server still reports wasAlert.
     */
    private var hasAlertRemindPop = false
    /**
     * Posted true inside the update-check callback, letting observers know the update check has
     * returned.
     */
    val hasCheckedUpdateLiveData = MutableLiveData<Boolean>()

    // 广告埋点相关
    /** The home screen's tabs. The phone has all four; the pad has no home tab. */
    enum class TabType {
        HOME, COURSE, EXPAND, MINE;

        companion object {
            /** The tab at a page index of this device's home screen, or null past its last tab. */
            fun convertTabType(index: Int): TabType? =
                (if (isPadDevice()) listOf(COURSE, EXPAND, MINE) else listOf(HOME, COURSE, EXPAND, MINE)).getOrNull(index)
        }
    }

    /**
     * checkAds calls this before any of its guards, so it fires on every call, including debounced
     * ones and ones before the update check.
     */
    interface IMainPopupBuriedPointed {
        fun checkAdBp(index: Int)
    }

    var iMainPopupBuriedPointed: IMainPopupBuriedPointed? = null

    /**
     * Logged-in users go through the privacy check first, which leads to checkVersion; others go
     * to checkVersion directly.
     */
    fun doLogic(intent: Intent) {
        if (MelbeRixHelper.isLogin()) {
            checkPrivacy()
        } else {
            checkVersion()
        }
        this.intent = intent
    }

    private val ctaCheck = MutableLiveData<Boolean>()
    /**
     * A new observer is added on each call, bound to the activity's lifecycle; a false value
     * closes every activity, a true value continues to checkVersion.
     */
    fun checkPrivacy() {
        ctaCheck.observe(mainActivity) {
            if (!(it!!)) {
                ActivityCollectorUtils.finishAll()
            } else {
                checkVersion()
            }
        }
        // A non-empty list of unsigned protocols opens the agreement dialog; a null or empty list
        // goes straight to the version check, and the error callback posts true so the flow still
        // proceeds.
        MelbeRixAccount.requestNoSignProtocols({
            if (it?.isNotEmpty() == true) {
                showPrivacyDialog(it)
            } else {
                checkVersion()
            }
        }) { code, _ ->
            ctaCheck.postValue(true)
        }
    }

    /**
     * Back, outside touch and auto-dismiss are all disabled, so the only way out is the click
     * result; a null result counts as a refusal and reaches the finishAll branch.
     */
    fun showPrivacyDialog(agreements: List<ProtocolInfo>) {
        XPopup.Builder(mainActivity)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(AgreementPopV2(mainActivity, agreements).listenClick {
                ctaCheck.postValue(it ?: false)
            })
            .show()
    }

    /**
     * 检查升级
     */
    fun checkVersion() {
        // The callback is posted onto the view pager so checkAds runs on the UI thread; on a pad
        // the page is shifted by one, so pad page 0 becomes index 1, matching the phone numbering
        // below.
        CMAppUpdate.checkUpdate {
            viewPager?.post {
                hasCheckedUpdateLiveData.postValue(true)
                val index = if (PadUtil.isPad(viewPager.context)) {
                    viewPager.currentItem + 1
                } else {
                    viewPager.currentItem
                }
                checkAds(true, index)
            }
        }
    }

    /**
     * 检查底部tab对于的各种乱七八糟的弹窗
     * @param hasCheckedUpdate 是否检查了版本升级
     * @param index tab index
     */
    fun checkAds(hasCheckedUpdate: Boolean, index: Int) {
        iMainPopupBuriedPointed?.checkAdBp(index)
        // Nothing is shown until the update check has returned; the tracking call above has
        // already fired.
        if (!hasCheckedUpdate) return
        val currentTimeMillis = System.currentTimeMillis()
        // Calls for the same index within 600 ms are dropped; for example calls at 1000 and 1400
        // ms for index 2 keep only the first, while a different index passes at once.
        if (currentTimeMillis - lastCheckTime < 600 && lastCheckIndex == index) return
        lastCheckTime = currentTimeMillis
        lastCheckIndex = index
        // Index 0 runs bind phone, then the HOME_TOAST ad, then festival event 104; index 1
        // fetches teacher data, which leads to the reminder, binding and the COURSE_TOAST ad; 2
        // and 3 show their ad, then a festival event; other indexes do nothing.
        when (index) {
            0 -> checkShowBindPhoneDialog {
                checkHasPopUrl("HOME_TOAST", 0) {
                    FestivalPopManager.instance
                        .activityEventhappen(mainActivity, 104)
                }
            }
            1 -> obtainEcTeacherMsg()
            2 -> checkHasPopUrl("EXTEND_TOAST", 2) {
                FestivalPopManager.instance
                    .activityEventhappen(mainActivity, 103)
            }
            3 -> checkHasPopUrl("MINE_TOAST", 3) {
                FestivalPopManager.instance
                    .activityEventhappen(mainActivity, 105)
            }
            else -> {
            }
        }
    }

    /**
     * type2 is the tab index the ad belongs to. The continuation runs at once when nothing is
     * attempted; when an image load is started it runs on load failure or, for COURSE_TOAST only,
     * on popup dismissal.
     */
    fun checkHasPopUrl(
        type: String,
        type2: Int,
        function: (() -> Unit)? = null
    ) {
        // A destroyed activity ends the whole chain here without running the continuation.
        if (mainActivity.isDestroyed)
            return
        // 同一账号同一类型的弹窗已经显示过,不再显示
        val account = SettingConfigHelper.getUserCode()
        // Example key: a user code followed by "HOME_TOAST"; a shown ad of that type blocks
        // further ones for the same account only.
        if (hasShowAdById.containsKey(account + type) && hasShowAdById[account + type] == true) {
            function?.invoke()
            return
        }

        // 没有弹窗配置,不显示弹窗
        val currentSetting = SettingConfigHelper.currentSetting
        if (currentSetting.toastConfig == null) {
            function?.invoke()
            return
        }
        var hasShow = false
        // The first config of this type that is still under its show limit wins; configs over
        // their limit are skipped and the loop moves on.
        for (config in currentSetting.toastConfig!!) {
            if (type == config.type) {
                val imgUrl = config.imgUrl

                // 没有图片链接,不显示弹窗
                if (TextUtils.isEmpty(imgUrl)) {
                    function?.invoke()
                    return
                }

                // 记录弹窗最大展示次数
                if (MainPopMaxTimeManager.isNeedCreateRecord(config.id) || config.maxClickTimes == 0) {
                    MainPopMaxTimeManager.savePopMaxTimeRecord(
                        config.id,
                        config.maxClickTimes
                    )
                }
                // A true result means the limit is reached and this config is skipped; otherwise
                // the image is preloaded first, and the popup opens from the load callbacks.
                if (!MainPopMaxTimeManager.isShowMaxTimesCondition(config.id, config.maxClickTimes)) {
                    Glide.with(mainActivity)
                        .load(imgUrl)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // On failure the continuation runs and the view event is reported
                                // with false as its shown flag; returning true tells Glide the
                                // failure is handled.
                                function?.invoke()
                                // 弹窗埋点
                                CmHelper.sendAdPopView(
                                    MainApplication.context,
                                    getPage(type),
                                    config.imgUrl ?: "",
                                    config.router ?: "",
                                    false,
                                    config.id ?: "",
                                    config.title ?: ""
                                )
                                return true
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                //加载完图片就执行的代码, 可以在这里更新UI
                                viewPager?.run {
                                    // && binds tighter than ||: the phone branch needs currentItem
                                    // == type2 on MainActivityV2, the pad branch needs currentItem
                                    // + 1 == type2 on MainPadActivity or CMUpdateActivity. For
                                    // example, pad page 1 with type2 2 passes. If the tab changed
                                    // during loading, nothing is shown and the continuation is not
                                    // run.
                                    if (currentItem == type2
                                        && ActivityUtils.get().currentActivity is MainActivityV2
                                        || currentItem + 1 == type2
                                        && (ActivityUtils.get()
                                            .currentActivity is MainPadActivity
                                                || ActivityUtils.get().currentActivity is CMUpdateActivity)
                                    ) {
                                        showAdPop(type, config, function, account)
                                    }
                                }
                                return true
                            }
                        })
                        .preload()
                    // The continuation now waits for the load callbacks, so the fallback call
                    // below is skipped.
                    hasShow = true
                    break
                }
            }
        }
        // Reached when no config has this type or all are over their limit.
        if (!hasShow) {
            function?.invoke()
        }
    }

    fun showAdPop(
        type: String,
        config: PopConfig,
        function: (() -> Unit)?,
        account: String
    ) {
        // Marked before showing, so a repeat check for this account and type skips it even after
        // the popup closes.
        hasShowAdById[account + type] = true
        // 弹窗埋点
        CmHelper.sendAdPopView(
            MainApplication.context,
            getPage(type),
            config.imgUrl ?: "",
            config.router ?: "",
            true,
            config.id ?: "",
            config.title ?: ""
        )
        if (mHomeAdPop != null) {
            destroyPopView()
        }
        mHomeAdPop = HomeAdPop(mainActivity, type).bindImgFile(config)
        // The popup follows the activity lifecycle only while attached; the detach listener
        // removes the observer once it leaves the window.
        mHomeAdPop?.also { mHomeAdPop ->
            mHomeAdPop.getViewTreeObserver().addOnWindowAttachListener(object :
                ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {
                }

                override fun onWindowDetached() {
                    mainActivity.lifecycle.removeObserver(mHomeAdPop)
                }
            })
            mainActivity.lifecycle.addObserver(mHomeAdPop)
            val build = XPopup.Builder(mainActivity)
                .setPopupCallback(object : SimpleCallback() {
                    override fun onDismiss(popupView: BasePopupView?) {
                        // Each dismissal updates the show-count record; only COURSE_TOAST resumes
                        // its chain here, so the other types' continuations do not run after a
                        // shown ad.
                        MainPopMaxTimeManager.updatePopMaxTimeRecord(config.id)
                        if (type == "COURSE_TOAST") {
                            function?.invoke()
                        }
                        // 弹窗埋点
                        SensorsCustomReport.mktClick(
                            getPage(type), "弹窗", config.id,
                            config.title, config.router, "关闭", config.starTime
                        )
                    }

                })
            build.asCustom(mHomeAdPop).show()
        }
    }

    /**
     * Maps a popup type to the page name used in reports; HOME_TOAST and any unknown type fall to
     * the home page.
     */
    fun getPage(type: String) = when (type) {
        "EXTEND_TOAST" -> "探索"
        "COURSE_TOAST" -> "学习中心"
        "MINE_TOAST" -> "个人中心"
        else -> "首页"
    }

    /**
     * Removes the lifecycle observer before destroying the popup, and does nothing when no popup
     * is held.
     */
    fun destroyPopView() {
        if (null != mHomeAdPop) {
            mainActivity.lifecycle.removeObserver(mHomeAdPop!!)
            mHomeAdPop?.destroy()
            mHomeAdPop = null
        }
    }

    /**
     * 获取体验课老师信息
     */
    fun obtainEcTeacherMsg() {
        // zip waits for both requests, each subscribed on the io scheduler, and merges their
        // bodies, which may be null, into one wrapped success response; an error in either fails
        // the whole zip.
        val commonService = RetrofitManager.get().create<CommonService>(CommonService::class.java)
        Observable.zip(
            commonService.obtainEcTeacherMsg().subscribeOn(Schedulers.io()),
            commonService.obtainServerTime().subscribeOn(Schedulers.io())
        ) { t1: Response<EcTeacherMsg>, t2: Response<String> ->
            val composed = ClassReminderCompose()
            composed.teacherMsg = t1.body()
            composed.serverTime = t2.body()
            Response.success(composed)
        }
            .compose(ThreadScheduler.compose())
            .compose(mainActivity.bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<ClassReminderCompose>() {
                override fun onSuccess(result: ClassReminderCompose?) {
                    judgeShowClassStartPopup(result?.teacherMsg, result?.serverTime)
                }

                // Failure is routed to onNetError, so both error paths fall back to
                // judgeShowClassStartPopup(null), which still continues to the binding check.
                override fun onFailure(code: String?, msg: String?) {
                    onNetError(code, msg)
                }

                override fun onNetError(code: String?, msg: String?) {
                    judgeShowClassStartPopup(null)
                    MLog.d("MainPopupLogic", "获取体验课老师信息失败 code = $code, msg = $msg")
                }
            })
    }

    /**
     * 判断是否需要显示上课添加老师的弹窗
     */
    fun judgeShowClassStartPopup(msg: EcTeacherMsg?, serverTime: String? = null) {
        // The reminder shows when none was saved or at least 86400000 ms (24 hours) have passed,
        // using server time when given and the device clock otherwise. Example: saved 1,000,000
        // and server 87,400,000 gives a gap of exactly 86,400,000, so it shows; server 50,000,000
        // does not.
        if (msg != null) {
            val savedClassStartReminder = SPUtil.getInstance(SPUtil.NAME_COURSE)
                .getLong(KEY_CLASS_START_REMINDER, 0L)
            val shouldShowClassStart = savedClassStartReminder == 0L ||
                    ((if (serverTime.isNullOrEmpty()) System.currentTimeMillis() else serverTime.toLong()) - savedClassStartReminder) >= 86400000
            if (msg.wasAlert && shouldShowClassStart && !hasAlertRemindPop) {
                // Pads never show the reminder dialog and go straight to the binding chain.
                if (PadUtil.isPad(mainActivity)) {
                    checkShowBinding()
                } else {
                    XPopup.Builder(mainActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .hasStatusBar(false)
                        .hasNavigationBar(false)
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .isDestroyOnDismiss(true)
                        .setPopupCallback(object : SimpleCallback() {
                            override fun onCreated(popupView: BasePopupView?) {
                                super.onCreated(popupView)

                                // The layout is adjusted on creation: the crMeet and crAdd texts
                                // are hidden and centerAdd is shown in their place.
                                val remindView = popupView as ClassReminderPopupView
                                remindView.findViewById<FontTextView>(R.id.crMeet).gone()
                                remindView.findViewById<FontTextView>(R.id.crAdd)
                                    ?.gone()
                                val centerAdd =
                                    remindView.findViewById<FontTextView>(R.id.centerAdd)
                                centerAdd.visible()
                            }

                            // Teacher avatar, name, QR code and method are filled on each show,
                            // then a dialog visit event is sent.
                            override fun onShow(popupView: BasePopupView?) {
                                (popupView as? ClassReminderPopupView)?.apply {
                                    updateCrAvatar(msg.teacherAvatar)
                                    updateCrTeacherName(msg.teacherName)
                                    updateCrQrCode(msg.qrCode)
                                    updateCrMethod(msg.type)
                                }
                                // 埋点
                                CmHelper.sendDialogVisitEvent(
                                    mainActivity,
                                    msg.type.toString(),
                                    msg.classTime.toString()
                                )
                            }

                            override fun onDismiss(popupView: BasePopupView?) {
                                // The dismissal time uses the same source as the check above, so
                                // the next 24-hour comparison uses the same clock.
                                val realTime = if (serverTime.isNullOrEmpty()) System.currentTimeMillis() else serverTime.toLong()
                                SPUtil.getInstance(SPUtil.NAME_COURSE)
                                    .put(KEY_CLASS_START_REMINDER, realTime)
                                hasAlertRemindPop = true
                                // 检查绑定手机号弹窗
                                checkShowBinding()
                            }
                        })
                        .asCustom(ClassReminderPopupView(mainActivity, object :
                            ClassReminderPopupView.IReminderControlListener {
                            // The add button runs the reminder action and reports a click; it does
                            // not close the dialog.
                            override fun doAddWx(view: View) {
                                doReminderLogic(msg)
                                CmHelper.sendClickAddTeacher(
                                    mainActivity,
                                    msg.type.toString(),
                                    msg.classTime.toString(),
                                    "1"
                                )
                            }
                        }))
                        .show()

                }
            } else {
                // Also reached when the reminder is not due or was already shown.
                checkShowBinding()
            }
        } else {
            checkShowBinding()
        }
    }

    /**
     * 检查绑定手机号弹窗
     */
    fun checkShowBinding() {
        // Chain: bind phone, then notification permission, then the COURSE_TOAST ad for tab 1,
        // which has no further continuation.
        checkShowBindPhoneDialog {
            checkShowNotificationAuthDialog {
                checkHasPopUrl("COURSE_TOAST", 1)
            }
        }
    }

    /**
     * 检查绑定手机号弹窗
     */
    fun checkShowBindPhoneDialog(function: (() -> Unit)?) {
        // Stores the day the dialog was last dismissed; it shows at most once per calendar day and
        // only when the day differs, no phone number is bound, the user code starts with "3-", the
        // pager is on page 0 or 1, the user is logged in and bind-phone mode is on.
        val sharepreferences = SPUtil.getInstance().getString("date", "")
        if (!TextUtils.equals(sharepreferences, getCurrentDate())
            && TextUtils.isEmpty(MelbeRixAccount.getPhoneNumber())
            && SettingConfigHelper.getUserCode().startsWith("3-")
            && (viewPager != null && (viewPager.currentItem == 0 || viewPager.currentItem == 1))
            && CMaccountHelper.isLogin()
            && SettingConfigHelper.isBindPhoneMode()
        ) {
            CvCommonCenterPopupViewV2.showPopup(
                mainActivity,
                CvCommonCenterPopupViewV2.getDefaultPopupOptions().isDestroyOnDismiss(true).setOnDismissCallback {
                    // The continuation runs first, then today's date is saved; if the dialog is
                    // never dismissed, the date is not saved and it can show again.
                    function?.invoke()
                    SPUtil.getInstance().put("date", getCurrentDate())
                },
                PopupViewParams(
                    PopupViewParams.PopupHeadIconType.TYPE_CUSTOMIZE,
                    true,
                    string(R.string.bind_phone_title),
                    string(R.string.bind_phone_des),
                    null,
                    null,
                    string(R.string.bind_phone_),
                    { goBindWithUri(mainActivity) },
                    2131231366,
                    2131232628
                )
            )
        } else {
            // Any failed condition skips the dialog and continues the chain at once.
            function?.invoke()
        }
    }

    fun checkShowNotificationAuthDialog(function: (() -> Unit)?) {
        // Shows no dialog; the chain continues immediately.
        function?.invoke()
    }

    @SuppressLint("SimpleDateFormat")
    fun getCurrentDate(): String {
        // The day string uses the device's default time zone and is compared to the stored value
        // as plain text, so any day change makes them differ.
        val sdf = SimpleDateFormat("yyyy年MM月dd日")
        val date = Date(System.currentTimeMillis())
        Log.d("当前日期", "getCurrentDate: ---------" + sdf.format(date))
        return sdf.format(date)
    }

    fun doReminderLogic(data: EcTeacherMsg) {
        // Type 1 copies the WeChat id and opens WeChat; type 2 first shows an instruction dialog
        // whose button copies the phone number and opens WeChat at once; other types do nothing.
        when (data.type) {
            1 -> {
                copyWxNumAndLaunchWx(data.teacherWeChatId)
                CmHelper.sendAddTeacherWeChat(
                    mainActivity,
                    data.packageId.toString(),
                    data.termId.toString(),
                    data.teacherWeChatId
                )
            }
            2 -> {
                XPopup.Builder(mainActivity)
                    .asCustom(CommonDialog(mainActivity, 2,
                        object : CommonDialog.IControlListener {
                            override fun onCenterButtonClick(view: View) {
                                copyWxNumAndLaunchWx(data.phoneNumber, false)
                                CmHelper.sendAddTeacherWeChat(
                                    mainActivity,
                                    data.packageId.toString(),
                                    data.termId.toString(),
                                    data.teacherWeChatId
                                )
                            }
                        }).also {
                        it.setTitle("请按照动图所示一步步添加班主任企业微信哦")
                        it.setCenterButtonText("懂啦，去添加")
                    })
                    .show()
            }
        }
    }

    /**
     * The text is copied to the clipboard in both branches; addWeChat and addCompanyWeChat are
     * always stored as opposite values.
     */
    fun copyWxNumAndLaunchWx(num: String?, isWechat: Boolean = true) {
        val context = MainApplication.get()
        putTextIntoClip(context, num)
        if (isWechat) {
            toastSuccess(R.string.wx_copy_sucess)
            // Handler() binds to the calling thread's looper, and WeChat opens 2000 ms after the
            // success toast.
            Handler().postDelayed({
                val context = MainApplication.get()
                openWechat(context)
            }, 2000)
            SPUtil.getInstance().put("addWeChat", true)
            SPUtil.getInstance().put("addCompanyWeChat", false)
        } else {
            // The non-WeChat branch shows no toast and opens WeChat at once.
            val context = MainApplication.get()
            openWechat(context)
            SPUtil.getInstance().put("addWeChat", false)
            SPUtil.getInstance().put("addCompanyWeChat", true)
        }
    }
}
