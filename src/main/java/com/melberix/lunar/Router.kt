package com.melberix.lunar

import android.content.Context
import android.net.Uri

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.sketch.utils.UiUtil

import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.router.AccountRouter
import com.melberix.lunar.router.AiEnglishSpeakingRouter
import com.melberix.lunar.router.AiRouter
import com.melberix.lunar.router.AiSolveRouter
import com.melberix.lunar.router.AiSpiritRouter
import com.melberix.lunar.router.BindPhoneRouter
import com.melberix.lunar.router.BrowserRouter
import com.melberix.lunar.router.BusinessRouter
import com.melberix.lunar.router.CourseDetailRouter
import com.melberix.lunar.router.CourseLiveRouter
import com.melberix.lunar.router.CoursePackageRouter
import com.melberix.lunar.router.CreationKidsRouter
import com.melberix.lunar.router.CreationPythonRouter
import com.melberix.lunar.router.CreationRouter
import com.melberix.lunar.router.CurriculumRouter
import com.melberix.lunar.router.DeviceManagerRouter
import com.melberix.lunar.router.IRouter
import com.melberix.lunar.router.KnPlayerRouter
import com.melberix.lunar.router.KnRouter
import com.melberix.lunar.router.LiveRouter
import com.melberix.lunar.router.LoginRouter
import com.melberix.lunar.router.MainRouter
import com.melberix.lunar.router.MiniProgramRouter
import com.melberix.lunar.router.MonitorRouter
import com.melberix.lunar.router.OrderRouter
import com.melberix.lunar.router.PlayerRouter
import com.melberix.lunar.router.ProjectsRouter
import com.melberix.lunar.router.ScanQRCodeRouter
import com.melberix.lunar.router.SettingRouter
import com.melberix.lunar.router.SpaceRouter
import com.melberix.lunar.router.SpiritRouter
import com.melberix.lunar.router.TartRouter
import com.melberix.lunar.router.TestSchemeRouter
import com.melberix.lunar.router.UpdateInfoRouter
import com.melberix.lunar.router.VideoDetailRouter
import com.melberix.lunar.router.VideoRouter
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.WebJumpToLiveHelper
import com.melberix.lunar.webview.GeneralWebPage

import java.net.URLDecoder
import java.net.URLEncoder

@JvmField
var lastUri: Uri? = null

/**
 * Parses the string and defers to the Uri overload with no protocol. A null url is only logged and
 * reported through routerErrorToast, and the callback is not invoked.
 */
fun router(context: Context?, url: String?, callback: ((Boolean) -> Unit)? = null) {
    url?.let {
        val uri = Uri.parse(it)
        router(context, uri, null, callback)
    } ?: run {
        MLog.e("Router", "router is null")
        routerErrorToast(context, "router is null")
    }
}

//路由入口：校验uri、登录与绑定状态后再分发给对应的IRouter
fun router(context: Context?, uri: Uri?, protocol: String? = null, callback: ((Boolean) -> Unit)? = null) {

    if (lastUri?.let { it.path == uri?.path } == true && UiUtil.isFastClick(500)) {
        println("jiguang:router shouldSkip")
        return//短暂时间内不要重复处理相同的deeplink
    }
    // This is recorded before validation, so a rejected uri still becomes the reference for the
    // next repeat check.
    lastUri = uri

    // An invalid scheme or host stops here, after the toast from checkUriRight.
    if (uri != null && checkUriRight(context, uri, protocol)) {

        // 处理只通过H5跳转的直播课信息
        WebJumpToLiveHelper.reportJumplinkResponseIfWebLiveJump(uri)

        //若需要登录且未登录时，弹登录提示并打开登录页面
        if (checkNeedLogin(uri) && !isLogin()) {
            WebJumpToLiveHelper.showLoginTips(uri)
            goLoginWithUri(context, uri)//带着uri打开登录页面
            // The callback reports true because a page was opened, even though it is the login
            // page rather than the requested target.
            callback?.invoke(true)
        }
        else {
            // This branch runs when login isn't needed or the user is logged in. checkNeedLogin
            // already includes checkNeedBind, so a link that needs binding only gets here when the
            // user is logged in.
            if (checkNeedBind(uri)) {
                //未绑定手机号时打开绑定页面
                if (MelbeRixAccount.getPhoneNumber().isNullOrEmpty()) {
                    goBindWithUri(context, uri)//带着uri打开绑定手机页面
                    callback?.invoke(true)
                    return
                }
            }

            routerImmediate(context, uri, callback)//最终路由，紧接着就是根据uri，调用指定的IRouter对象的接口操作
        }
    }
}

/** The receiver form of router(context, url), as views and adapters call it from their context. */
@JvmName("routerFrom")
fun Context?.router(url: String?, callback: ((Boolean) -> Unit)? = null) = router(this, url, callback)

/** The receiver form of router(context, uri). */
@JvmName("routerFrom")
fun Context?.router(uri: Uri?, callback: ((Boolean) -> Unit)? = null) = router(this, uri, null, callback)

fun isLogin(): Boolean {

    // In the main process, login state comes from MelbeRixHelper. In other processes it is taken
    // from a non-empty GeneralWebPage.baseToken.
    return if (MainApplication.isMainProcess()) {
        MelbeRixHelper.isLogin()
    } else {
        !GeneralWebPage.baseToken.isNullOrEmpty()
    }
}

fun checkUriRight(context: Context?, uri: Uri, protocol: String?): Boolean {
    // Both scheme "melberix" and host "lunar" are required. A right scheme with another host asks
    // for an update. protocol appears only in the error message.
    if ("melberix" == uri.scheme) {
        if ("lunar" == uri.host) {
            return true
        } else {
            toastError("请检查更新APP")
        }
    } else {
        routerErrorToast(context, "路由PROTOCOL参数错误:$protocol")
    }
    return false
}

//只检查路由是否需要强登录
fun checkForceLogin(uri: Uri): Boolean {
    // Android's getBooleanQueryParameter reads "false" or "0" as false and any other value as
    // true, so ?forcelogin=1 counts as true. A missing parameter gives the default, false.
    return uri.getBooleanQueryParameter("forcelogin", false)
}

//检查路由是否需要登录态
fun checkNeedLogin(uri: Uri) =
    uri.getBooleanQueryParameter("needlogin", false)
        || checkForceLogin(uri) //forcelogin和needlogin一样处理
        || checkNeedBind(uri) //需要绑定手机号时也需要登录

//只检查路由是否带 forcebind 参数
fun checkForceBind(uri: Uri): Boolean {
    return uri.getBooleanQueryParameter("forcebind", false)
}

//检查路由是否需要绑定手机号，需要且未绑定时路由会被取消打开，转而打开绑定页面
fun checkNeedBind(uri: Uri): Boolean {
    // Either needbind or forcebind also makes checkNeedLogin true, so binding is only checked once
    // the user is logged in.
    return uri.getBooleanQueryParameter("needbind", false)
        || checkForceBind(uri)//forcebind和needbind一样处理
}

//只是通过Uri的path来识别路由的class，表明这真的是一个登录路由
fun isLoginAction(uri: Uri?): Boolean {
    // Only an exact path of /login matches; /login/ does not. A null uri yields true.
    return uri?.let { uri.path == "/login" } ?: true
}

//只是通过Uri的path来识别路由的class，表明这真的是一个绑定路由
fun isBindAction(uri: Uri?): Boolean {
    return uri?.let { uri.path == "/bind/phone" } ?: true
}
//路由映射表，新路由需在此注册
@JvmField
val mRouters: Map<String, IRouter> = mapOf(
    "/browser" to BrowserRouter(), //网页
    "/video" to VideoRouter(),
    "/video/detail" to VideoDetailRouter(),
    "/login" to LoginRouter(),  // supports a nested link after '#', e.g. melberix://lunar/login#melberix://lunar/creation
    "/projects" to ProjectsRouter(),
    "/account" to AccountRouter(),
    "/updateInfo" to UpdateInfoRouter(),
    "/order" to OrderRouter(),
    "/monitor" to MonitorRouter(),
    "/setting" to SettingRouter(),
    "/creation" to CreationRouter(),//创作路由（造物主创作）
    "/player" to PlayerRouter(),
    "/business" to BusinessRouter(),
    "/course/detail" to CourseDetailRouter(),
    "/bind/phone" to BindPhoneRouter(),
    "/device/manager" to DeviceManagerRouter(),
    "/main" to MainRouter(),
    "/spirit" to SpiritRouter(),//精灵
    "/python" to CreationPythonRouter(),
    "/openTart" to TartRouter(),
    "/space" to SpaceRouter(),
    "/test" to TestSchemeRouter(),
    "/miniprogram" to MiniProgramRouter(),
    "/kids" to CreationKidsRouter(),
    "/openKittenN" to KnRouter(),
    "/openKittenPlayer" to KnPlayerRouter(),
    "/course/timetable" to CurriculumRouter(),

    "/course/live-course" to CourseLiveRouter(),
    "/course/live" to LiveRouter(),
    "/ai/creation" to AiRouter(),//AI创作（AI创作工具）
    "/ai/photoSearch" to AiSolveRouter(),//AI解题
    "/ai/spirit" to AiSpiritRouter(),//AI精灵
    "/ai/talkPractice" to AiEnglishSpeakingRouter(),//AI口语陪练
    "/course/all-package" to CoursePackageRouter(),//课程包列表页
    "/scanQRCode" to ScanQRCodeRouter(),//扫一扫
)

//实现路由向对应的IRouter对象打开路由
fun routerImmediate(context: Context?, uri: Uri?, callback: ((Boolean) -> Unit)? = null) {

    // Three cases call back false: a null uri or path, a null context, and a path missing from
    // mRouters. The lookup is an exact string match, so /course/live and /course/live-course are
    // separate keys and a trailing slash misses.
    uri?.path?.let { path -> //通过uri获取path

        context?.let { ctx ->   //通过path来获取映射表中的路由IRouter，有了就可以push或**打开路由**
            (mRouters[path]?.let { router ->
                router.invoke(ctx, uri)//一切路由的最终实现点
                // Success only means an IRouter was found and invoked. Nothing the IRouter does
                // afterwards is reflected in the callback.
                true
            } ?: run {
                routerErrorToast(context, "Router传入的Path错误 path = $path")
                false
            }).apply {
                // apply runs on the Boolean from either branch, so the callback gets the lookup
                // outcome once.
                callback?.invoke(this)
            }
        } ?: run {
            // Here context is null, so routerErrorToast only logs, since its toast needs a
            // context.
            callback?.invoke(false)
            routerErrorToast(context, "传参有误,上下文为空")
        }
    } ?: run {
        callback?.invoke(false)
        routerErrorToast(context, "Router传入的Path参数为空")
    }
}

fun goLogin(context: Context?, nestedLink: String? = "") {
    val uri = if (nestedLink.isNullOrEmpty())
        Uri.parse("melberix://lunar/login")
    else
        Uri.parse("melberix://lunar/login#$nestedLink")
    goLoginWithUri(context, uri)
}

/** The receiver form of [goLogin]. */
@JvmName("goLoginFrom")
fun Context?.goLogin(nestedLink: String? = "") = goLogin(this, nestedLink)

fun goLoginWithUri(context: Context?, uri: Uri?) {
    // Invokes the login IRouter directly, which skips the repeat, scheme and login checks in
    // router.
    mRouters["/login"]?.invoke(context, uri)
}

/**
 * 导航至绑定手机页面
 *
 * @param context 上下文
 * @param uri 需要携带的uri，可为空
 */
fun goBindWithUri(context: Context?, uri: Uri? = null) {
    mRouters["/bind/phone"]?.invoke(context, uri)
}

/**
 * 跳转网页
 *
 * @param context 上下文
 * @param url 网页URL
 * @param share 是否显示分享按钮
 * @param fullscreen 是否全屏显示
 * @param isForceOrientationLands 是否强制横屏显示
 * @param title 网页标题
 */
fun goWeb(
    context: Context?,
    url: String?,
    share: Boolean = false,
    fullscreen: Boolean = false,
    isForceOrientationLands: Boolean = false,
    title: String? = null
) {
    url?.let {
        try {
            var router =
                "melberix://lunar/browser?url=${url.encode()}&share=${share}&fullscreen=$fullscreen&showclose=true" +
                "&isForceOrientationLands=${isForceOrientationLands}"
            title?.let {
                router += "&title=${title.encode()}"
            }

            router(context, router)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

/**
 * An overload without a title, callable from Java. It passes null, so no title parameter is
 * appended.
 */
fun goWeb(
    context: Context?,
    url: String?,
    share: Boolean,
    fullscreen: Boolean,
    isForceOrientationLands: Boolean) {
    goWeb(context, url, share, fullscreen, isForceOrientationLands, null)
}

fun goVideo(context: Context?, url: String?) {
    url?.let {
        try {
            // Like goWeb, but it targets /video and carries only the encoded url.
            router(context, "melberix://lunar/video?url=${url.encode()}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

fun goDeviceManager(context: Context?) {
    context?.let {
        // needlogin=true makes router send a logged-out user to the login page, carrying this
        // link.
        router(it, "melberix://lunar/device/manager?needlogin=true")
    }
}

/** Tells a malformed link outside the release environment (a toast and the log). */
fun routerErrorToast(context: Context?, message: String) {
    MLog.w("Router", message)
    // A toast appears only when there is a context and configVO is not marked release. A null
    // configVO counts as not release.
    if (context != null && MainApplication.configVO?.isRelease != true) toastError(message)
}

/** The receiver form of the same toast. */
@JvmName("routerErrorToastFrom")
fun Context?.routerErrorToast(message: String) = routerErrorToast(this, message)

// 跳转KN
fun goKnByRouter(
    context: Context?,
    url: String? = null, workId: String? = null, workName: String? = null, courseUrl: String? = null
) {
    // Every value is encoded. A null argument is passed as an empty value.
    router(
        context,
        "melberix://lunar/openKittenN?work_id=${workId.encode() ?: ""}&work_url=${url.encode() ?: ""}" +
            "&work_name=${workName.encode() ?: ""}&course_url=${courseUrl.encode() ?: ""}"
    )
}

// 跳转CPP
fun goCppByRouter(
    context: Context?, url: String? = null, workId: String? = null, workName: String? = null
) {
    // Builds an /openTart link whose url and workName go through encode.
    router(
        context, "melberix://lunar/openTart?work_id=$workId&work_url=${url.encode()}&work_name=${workName.encode()}"
    )
}

fun String?.encode(): String? {
    return this?.let {
        // Null in, null out. URLEncoder uses form encoding, so "a b&c" becomes "a+b%26c", with a
        // space as '+' rather than %20.
        URLEncoder.encode(it, "utf-8")
    }
}

fun String?.decode(): String? {
    return this?.let {
        // Reverses encode, so '+' decodes to a space. A malformed % sequence makes URLDecoder
        // throw IllegalArgumentException.
        URLDecoder.decode(it, "utf-8")
    }
}

/** The call forms encode(s) and decode(s) of the same. */
@JvmName("encodeOf")
fun encode(s: String?): String? = s.encode()

@JvmName("decodeOf")
fun decode(s: String?): String? = s.decode()

/**
 * 返回是否为 lunar scheme
 *
 * @param url 传入的需要判断的链接
 * @return true:lunar scheme, false:非lunar scheme
 */
inline fun isLunarScheme(url: String): Boolean {
    val uri = Uri.parse(url)
    // The same scheme and host test as checkUriRight, but with no toast, so a link can be checked
    // before it is routed.
    return "melberix" == uri.scheme && "lunar" == uri.host
}

@JvmName("isLunarSchemeOf")
fun String.isLunarScheme(): Boolean = isLunarScheme(this)
