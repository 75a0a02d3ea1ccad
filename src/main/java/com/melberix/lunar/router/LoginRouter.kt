/*
 * Decides how a login request is served: the account SDK's one-key login page on a non-pad device
 * when it is enabled, otherwise the regular login activity. After a one-key success it fetches the
 * page config and the WeChat bind status in parallel. The result picks one of three next steps:
 * bind WeChat, fill in profile info, or finish by routing to the original uri. The uri passed
 * through every step is the destination to resume after login, and login-action uris are never
 * routed to again. The top-level functions re-key user-dependent components after an identity
 * change and manage three separate loading popups, each held in a file-level variable that blocks
 * a second show until its hide clears it.
 */
package com.melberix.lunar.router

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.net.Uri
import android.text.TextUtils
import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.BindStatusVO
import cn.melberix.android.account.bean.SilentLoginResultVO
import cn.melberix.android.account.util.PlatformConfig
import cn.melberix.android.onekeylogin.listener.QuickLoginListener
import cn.melberix.ui.web.MelberixWebConfig
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseEditActivity
import com.melberix.lunar.activity.BindWechatActivity
import com.melberix.lunar.activity.BindWechatWithCodeActivity
import com.melberix.lunar.activity.LoginNewActivity
import com.melberix.lunar.activity.UpdateInformationActivity
import com.melberix.lunar.bean.ConfigPage
import com.melberix.lunar.bean.LoginCompose
import com.melberix.lunar.checkForceLogin
import com.melberix.lunar.checkNeedLogin
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.isLoginAction
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.routerImmediate
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.AppConstants
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.isWechatInstalled
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.SPUtil
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.CenterPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.grow.push.PushManager
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.WebJumpToLiveHelper
import com.melberix.sensors.SensorsHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 跳转到登录页面 直接拉起登录
 */
class LoginRouter : IRouter {

    /**
     * A null context does nothing. Pad devices always get the normal login page, even when one-key
     * login is enabled.
     */
    override fun invoke(context: Context?, uri: Uri?) {
        context ?: return
        if (canOneKeyLogin() && !isPadDevice(context)) {
            onKeyLogin(context, uri)
        } else {
            normalLogin(context, uri, false)
        }
    }

    fun canOneKeyLogin(): Boolean {
        // The main-process branch evaluates to true. Other processes read the flag kept on
        // GeneralWebPage.
        val canOneKeyLogin: Boolean = if (MainApplication.isMainProcess()) {
            SettingConfigHelper.getCurrentSetting().clickLogin
            true
        } else {
            GeneralWebPage.showOneKeyLogin
        }
        return canOneKeyLogin
    }

    /**
     * The SDK page is opened with the application context. The callbacks still capture the
     * original context, so they can reach the calling Activity when there is one.
     */
    fun onKeyLogin(context: Context?, uri: Uri?) {
        context ?: return
        MelbeRixAccount.openOnekeyLoginPage(
            context.applicationContext, MelbeRixHelper.agreementIds, object : QuickLoginListener() {
            // The loading flag drives the shared loading popup. The trackVisit flag reports a page
            // visit with the uri fragment, or the literal "null" when the uri has no fragment. The
            // try/catch keeps popup or analytics exceptions from escaping into the SDK callback.
            override fun onAuthPageOpen(loading: Boolean, trackVisit: Boolean) {
                super.onAuthPageOpen(loading, trackVisit)
                try {
                    if (loading) {
                        showLoading(context)
                    } else {
                        hideLoading()
                    }
                    if (trackVisit) {
                        val fragment: String = uri?.fragment ?: "null"
                        CmHelper.sendLoginPageVisit(context, fragment, 0, true)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // The click report is sent on both success and failure. The first-login flag is only
            // reported when the SDK returns a result object.
            override fun loginSuccess(info1: String?, vo: SilentLoginResultVO?, info2: String?) {
                SensorsCustomReport.loginButtonClick()
                vo?.also {
                    CmHelper.sendLoginEvent(context, "0", it.isIs_first_login)
                }
                //一键登录
                (getActivityFromContext(context))?.let {
                    showLoading(it)
                    queryUserRoleAndCheckWxBindStatusKT(it, uri)
                } ?: run {
                    if (uri != null) {
                        notifyLoginEvent(context)
                        if (!isLoginAction(uri)) {
                            routerImmediate(context, uri)
                        }
                    }
                }
            }

            // Every code except 14000 ends on some login page. Only 14001 passes otherLogin =
            // true; the error paths pass false.
            override fun loginFail(info: String?, code: Int, sdkCode: Int, msg: String?, info2: String?, failedCode: String?) {
                SensorsCustomReport.loginButtonClick()
                when (code) {
                    14000 -> {//用户取消登录
                        if (uri != null) {
                            // On cancel, the destination is still opened only when it needs login,
                            // is not forced, and is not itself a login action. Otherwise nothing
                            // is routed.
                            if (checkNeedLogin(uri) && !checkForceLogin(uri) && !isLoginAction(uri)) {
                                routerImmediate(context, uri)
                            }
                        }
                        MLog.e("LoginRouter", "用户取消登录")
                    }
                    14001 -> {//用户点击了其他方式登录
                        MLog.e("LoginRouter", "用户点击了其他方式登录")
                        normalLogin(context, uri, true)
                        val fragment: String = uri?.fragment ?: "null"
                        CmHelper.sendOneKeyLoginClick(context, fragment, 1)
                    }
                    in 13001..13003 -> {
                        // A failedCode of "AC3_77" gets its own toast text; every other failure in
                        // this range shows the generic string resource.
                        if (failedCode == "AC3_77") {
                            toastError("您已超过登录设备数，请用已登录设备上课或解绑其他设备")
                        } else {
                            toastError(R.string.msg_1p1_token_login_fail)
                        }
                        CmHelper.sendOnekeyLoginError(context, msg ?: "null")
                        MLog.e("LoginRouter", "登录失败 本地code：$code，sdkCode：$sdkCode，msg：$msg,failedCode = $failedCode")
                        normalLogin(context, uri, false)
                    }
                    else -> {
                        CmHelper.sendOnekeyLoginError(context, msg ?: "null")
                        MLog.e("LoginRouter", "登录失败 本地code：$code，sdkCode：$sdkCode，msg：$msg,failedCode = $failedCode")
                        normalLogin(context, uri, false)
                    }
                }
            }
        })
    }

    /**
     * Returns the context itself when it is an Activity. Otherwise it casts the baseContext of a
     * ContextWrapper, unwrapping one level only. For an Application context the base is not an
     * Activity, so the cast throws, the exception is caught, and null is returned.
     */
    fun getActivityFromContext(context: Context?): Activity? {
        var activity: Activity? = null
        try {
            if (context != null && (context is ContextWrapper)) {
                activity = if (context is Activity) (context as Activity) else (context.baseContext as Activity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return activity
    }

    /**
     * zip emits only after both sources emit. The bind-status source always emits, because its
     * errors are replaced by an empty list, so the combined stream fails only through the config
     * request.
     */
    @SuppressLint("CheckResult")
    fun queryUserRoleAndCheckWxBindStatusKT(context: Activity, uri: Uri?) {
        var observable: Observable<Response<LoginCompose>> = Observable.zip(
            RetrofitManager.get().create(CommonService::class.java).configPage.subscribeOn(Schedulers.io()),
            assembleCheckWxBindStatus(),
            BiFunction<Response<ConfigPage>, List<BindStatusVO?>, Response<LoginCompose>> { a1, a2 ->
                val contraction = LoginCompose()
                // For example, a 500 response sets code to "500". A 200 leaves code null. The body
                // is copied either way.
                if (a1.code() != 200) {
                    contraction.code = a1.code().toString()
                }
                contraction.configPage = a1.body()
                contraction.list = a2
                Response.success(contraction)
            })
        // The two checks are independent. Each one binds the subscription to the activity
        // lifecycle so it is disposed along with the activity.
        if (context is BaseEditActivity) {
            observable = observable.compose((context as BaseEditActivity).bindRxLifeCycle())
        }
        if (context is RxActivity) {
            observable = observable.compose((context as RxActivity).bindRxLifeCycle())
        }

        observable.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CommonSubcriber<LoginCompose>() {
                override fun onSuccess(data: LoginCompose) {
                    // Any recorded non-"200" code, and a missing config body, are routed through
                    // the same failure path as network errors.
                    if (data.code != null && !TextUtils.equals(data.code, "200")) {
                        onFailure(data.code, null)
                        return
                    }

                    if (data.configPage == null) {
                        onFailure(null, null)
                        return
                    }

                    // The course flag is stored both in AppConstants and as 1 or 0 under the
                    // "config_page" key, which clearUserInfo removes.
                    AppConstants.isNotB2CUser = data.configPage?.course ?: true
                    data.configPage?.also {
                        SPUtil.getInstance(SPUtil.NAME_COURSE).put("config_page", if (it.course) 1 else 0)
                    }

                    // Defaults to bound, so a null or empty list lets the user through. A failed
                    // bind check also yields an empty list. A non-empty list with no "wechat"
                    // entry counts as unbound and leads to the bind page.
                    var isBindWx = true

                    if (data.list?.isNotEmpty() == true) {
                        isBindWx =
                            (data.list)?.find { it?.name == "wechat" }?.isIs_bound ?: false
                    }

                    if (isBindWx) {
                        checkIsNeedFillInfo(context, uri)
                    } else {
                        goToBindWX(context, uri)
                    }
                }

                // Every failure clears the session that one-key login just created. The loading
                // popup and the toast are only touched while the activity is alive.
                override fun onFailure(code: String?, message: String?) {
                    onNetError(code, message)
                }

                override fun onNetError(code: String?, message: String?) {
                    clearUserInfo()
                    //如果activity已经被销毁
                    if (context.isDestroy()) {
                        return
                    }
                    hideLoading()
                    toastError(R.string.msg_1p1_net_error)
                }
            })
    }

    /**
     * Installed WeChat (package com.tencent.mm) leads to BindWechatActivity; otherwise the
     * code-based bind screen opens. The uri is handed on so that flow can resume it.
     */
    fun goToBindWX(activity: Activity, uri: Uri?) {
        hideLoading()
        if (isWechatInstalled(activity, "com.tencent.mm")) {
            BindWechatActivity.startAct(activity, uri)
        } else {
            BindWechatWithCodeActivity.startAct(activity, uri)
        }
    }

    /**
     * When checkStartActivity returns true, the login is only notified and the uri is not routed
     * from here. Otherwise loginEnd finishes the flow.
     */
    fun checkIsNeedFillInfo(context: Activity, uri: Uri?) {
        hideLoading()
        if (UpdateInformationActivity.checkStartActivity(context)) {
            notifyLoginEvent(context)
        } else {
            loginEnd(context, uri)
        }
    }

    /**
     * Notifies the identity change before routing, so the destination opens with the new user
     * state. Login-action uris are skipped to avoid reopening login.
     */
    fun loginEnd(activity: Activity, uri: Uri?) {
        hideLoading()
        notifyLoginEvent(activity)

        if (uri != null && !isLoginAction(uri)) {
            routerImmediate(activity, uri)
        }
    }

    /**
     * Logs out through the SDK with empty callbacks, then clears the platform config, web cookies
     * and the stored "config_page" flag, undoing what the success path wrote.
     */
    fun clearUserInfo() {
        MelbeRixAccount.logout({}, { _, _ -> })
        PlatformConfig.clear()
        MelberixWebConfig.clearCookies(null)
        SPUtil.getInstance(SPUtil.NAME_COURSE).remove("config_page")
    }

    /**
     * Bridges the callback API into an Observable. A null list or the failure callback both raise
     * an error, which onErrorResumeNext turns into a single empty list.
     */
    fun assembleCheckWxBindStatus(): Observable<List<BindStatusVO?>> {
        return Observable.create(ObservableOnSubscribe<List<BindStatusVO?>> { emitter ->
            MelbeRixAccount.checkBindStatusByOauths({
                if (it == null) {
                    emitter.onError(Throwable())
                } else {
                    emitter.onNext(it)
                    emitter.onComplete()
                }
            }, { result, msg ->
                emitter.onError(Throwable())
            })
        }).onErrorResumeNext(ObservableSource<List<BindStatusVO?>> { observer -> observer.onNext(ArrayList<BindStatusVO?>()) })
    }

    /**
     * Opens LoginNewActivity with the destination uri and the otherLogin flag that the one-key
     * failure paths supply.
     */
    fun normalLogin(context: Context, uri: Uri?, otherLogin: Boolean) {
        LoginNewActivity.startWithRouter(context, uri, otherLogin)
    }
}

/**
 * These popups are process-wide state shared across activities. Each show function creates one
 * only while its field is null, and only the matching hide function clears it.
 */
var loading: BasePopupView? = null
var loadingV2: CustomPopup? = null
var loadingV3: CustomPopup? = null

// 身份变更 置空或重启 某些组件
fun notifyLoginEvent(context: Context?, isDelay: Boolean = true) {

    // Runs after any identity change, in this order. It resets the helper, tears down IM if it was
    // initialized, and re-keys push, analytics and logging to the current user or signs them out.
    // It then refreshes settings and broadcasts the token.
    MelbeRixHelper.reset()

    CvIMManager.apply {
        if (isInitialized) {
            destroy()
        }
    }

    with(MelbeRixHelper) {

        val userInfo = cachedUserInfo
        // The cached user info is used for the storage path and push alias regardless of
        // isLogin(), so in the logged-in case the alias may be set twice.
        if (userInfo != null) {
            BcmHelperV2.initPath(context, userInfo.id.toLong())
            PushManager.setAlias(MainApplication.context, userInfo.id.toString())
        }

        // When logged in, the user id is registered with the analytics profiles and push alias.
        // When logged out, those profiles are signed off, the push alias is deleted and the live
        // tip popup is dismissed.
        if (isLogin()) {
            BcmHelperV2.initPath()

            // 神策埋点
            SensorsHelper.login(userId.toString())

            PushManager.setAlias(MainApplication.context, userId.toString())
            // 友盟
            MobclickAgent.onProfileSignIn(userId.toString())

        } else {
            MobclickAgent.onProfileSignOff()
            SensorsDataAPI.sharedInstance().logout()

            PushManager.deleteAlias(MainApplication.context)

            WebJumpToLiveHelper.dismissLiveTipPopup()
        }

        CMLog.updateUserId(MelbeRixHelper.userId.toString())

        var tokenNew = accountToken

        runCatching {
            MelberixWebConfig.clearCookies(null)
            if (!Build.MODEL.startsWith("BBL-")) {
                tokenNew = accountToken
            }
        }

        with(SettingConfigHelper) {
            getSettingConfig()
            getStaticConfig()
        }

        PhotoCodingAccessHelper.getCanAccessPhotoCoding()

        CreativeCenterUtils.getInstance().setUserId(MelbeRixHelper.userId.toString())

        // setPackage limits the broadcast to this app's own receivers. The JSON carries token,
        // userid (0 when there is no cached user) and userCode. Nothing is sent when the context
        // is null.
        val intent = Intent("GeneralWebPage:Token")
        context?.let { intent.setPackage(it.packageName) }
        intent.putExtra("json", JSONObject().apply {
            put("token", tokenNew)
            put("userid", cachedUserInfo?.id ?: 0L)
            put("userCode", SettingConfigHelper.userCode)
        }.toString())
        context?.sendBroadcast(intent)

        getPrivacy()

    }

    // 刷新
    if (isDelay) {
        // isDelay defaults to true, and only then is LoginEvent posted. Callers that pass false
        // skip this EventBus refresh.
        EventBus.getDefault().post(LoginEvent())
    }

}

fun showLoading(context: Context?, isPad: Boolean = false) {

    // Does nothing unless the context is a live Activity and no popup is already tracked. The
    // popup is registered as a lifecycle observer of an AppCompatActivity. Unlike V2 and V3, this
    // popup can be dismissed by back press or an outside touch.
    if (context is Activity && !context.isDestroy() && loading == null) {

        val customPopup =
            LoadingPopup(context, 0, context.isPadDevice())
        (context as? AppCompatActivity)?.lifecycle?.addObserver(customPopup)
        loading = XPopup.Builder(context)
            .hasShadowBg(false)
            // 点击水其他地方关闭
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(customPopup)
            .show()
    }

}

/**
 * Does nothing when nothing is tracked. Nulling the field lets the next showLoading create a fresh
 * popup.
 */
fun hideLoading() {

    loading?.dismiss()
    loading = null

}

fun showLoadingV2(context: Context?, isPad: Boolean) {

    // Picks the pad or phone layout from isPad. On show it starts the AnimationDrawable on the
    // ImageView with id loading, and on dismiss it stops it. Back press and outside touches cannot
    // dismiss it, so hideLoadingV2 is the way to close it.
    if (context is Activity && !context.isDestroy() && loadingV2 == null) {

        val customPopup =
            object : CenterPopupView(context) {

                override fun getImplLayoutId(): Int {
                    return if (isPad) {
                        R.layout.dialog_loading_pad
                    } else {
                        R.layout.dialog_loading
                    }
                }

                override fun onShow() {
                    super.onShow()
                    (findViewById<ImageView>(R.id.loading)?.drawable as? AnimationDrawable)?.start()
                }

                override fun onDismiss() {
                    super.onDismiss()
                    (findViewById<ImageView>(R.id.loading)?.drawable as? AnimationDrawable)?.stop()
                }
            }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(customPopup)

        loadingV2 = CvPopup.with(context)
            .config(
                PopupOptions()
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
            ).asCustom(customPopup).show()
    }

}

fun hideLoadingV2() {

    loadingV2?.dismiss()
    loadingV2 = null

}

fun showLoadingV3(context: Context?, isPad: Boolean) {

    // Same guard and options as V2, but uses the elite layouts and starts no animation.
    // hideLoadingV3 is the way to close it.
    if (context is Activity && !context.isDestroy() && loadingV3 == null) {

        val customPopup =
            object : CenterPopupView(context) {

                override fun getImplLayoutId(): Int {
                    return if (isPad) {
                        R.layout.dialog_elite_loading_pad
                    } else {
                        R.layout.dialog_elite_loading
                    }
                }

                override fun onShow() {
                    super.onShow()
                }

                override fun onDismiss() {
                    super.onDismiss()
                }

            }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(customPopup)

        loadingV3 = CvPopup.with(context)
            .config(
                PopupOptions()
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
            ).asCustom(customPopup).show()
    }

}

fun hideLoadingV3() {

    loadingV3?.dismiss()
    loadingV3 = null

}
