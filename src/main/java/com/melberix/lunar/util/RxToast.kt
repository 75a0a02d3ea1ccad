/*
 * Routes every toast through CvToastV2 with the application context, and each helper fixes the
 * toast type, the native-toast flag and the duration. Each helper looks up MainApplication.get()
 * at call time, so nothing is shown while there is no application instance. The text and
 * string-resource-id overloads differ only in which CvToastV2.toast overload they reach. The
 * receiver extensions at the end forward to these same helpers, and the Toast? extension hands off
 * to the library's Android 7 workaround.
 */
package com.melberix.lunar.util

import android.annotation.SuppressLint
import android.widget.Toast
import cn.melberix.cu.toast.CvToastV2
import cn.melberix.cu.toast.utils.fixToastErrorOnAndroid7 as fixCuToastErrorOnAndroid7
import com.melberix.lunar.MainApplication

/**
 * 使用 application 的 context 展示 toast，后台运行时同样可用；application 为空时不展示。
 */
fun toastSuccess(msg: String?) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.NORMAL, false, msg, Toast.LENGTH_SHORT) }
}

/**
 * Same as the text form, but passes a string resource id straight to CvToastV2.
 */
fun toastSuccess(msgId: Int) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.NORMAL, false, msgId, Toast.LENGTH_SHORT) }
}

/**
 * @param isUseNativeToast 是否使用基础的toast实现
 * true => 强制使用系统toast展示
 * false => 正常的跟随版本的toast实现
 */
fun toastSuccess(msg: String?, isUseNativeToast: Boolean) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.NORMAL, isUseNativeToast, msg, Toast.LENGTH_SHORT) }
}

/**
 * Uses the FAILED type on the non-native path with a short duration; the two-argument form below
 * lets the caller force the system toast.
 */
fun toastError(msg: String?) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.FAILED, false, msg, Toast.LENGTH_SHORT) }
}

fun toastError(msgId: Int) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.FAILED, false, msgId, Toast.LENGTH_SHORT) }
}

/**
 * @param isUseNativeToast 是否使用基础的toast实现
 * true => 强制使用系统toast展示
 * false => 正常的跟随版本的toast实现
 */
fun toastError(msg: String?, isUseNativeToast: Boolean) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.FAILED, isUseNativeToast, msg, Toast.LENGTH_SHORT) }
}

/**
 * Passes the same NORMAL type, flag and duration as toastSuccess, so the two make exactly the same
 * CvToastV2 call.
 */
fun toastNormal(msg: String?) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.NORMAL, false, msg, Toast.LENGTH_SHORT) }
}

fun toastNormal(msgId: Int) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.NORMAL, false, msgId, Toast.LENGTH_SHORT) }
}

fun toastWarn(msg: String?) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.WARN, false, msg, Toast.LENGTH_SHORT) }
}

fun toastWarn(msgId: Int) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.WARN, false, msgId, Toast.LENGTH_SHORT) }
}

/**
 * @param isUseNativeToast 是否使用基础的toast实现
 * true => 强制使用系统toast展示
 * false => 正常的跟随版本的toast实现
 */
fun toastWarn(msg: String?, isUseNativeToast: Boolean) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.WARN, isUseNativeToast, msg, Toast.LENGTH_SHORT) }
}

/**
 * @param isUseNativeToast 是否使用基础的toast实现
 * true => 强制使用系统toast展示
 * false => 正常的跟随版本的toast实现
 */
fun toastWarn(msgId: Int, isUseNativeToast: Boolean) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.WARN, isUseNativeToast, msgId, Toast.LENGTH_SHORT) }
}

/**
 * Only the two Long variants pass Toast.LENGTH_LONG; every other helper in this file uses
 * LENGTH_SHORT.
 */
fun toastNormalLong(msg: String?) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.NORMAL, false, msg, Toast.LENGTH_LONG) }
}

fun toastWarnLong(msg: String?) {
    MainApplication.get()?.let { CvToastV2.toast(it, CvToastV2.ToastType.WARN, false, msg, Toast.LENGTH_LONG) }
}

/**
 * 修复toast报错
 */
@SuppressLint(
    "DiscouragedPrivateApi",
    "SoonBlockedPrivateApi"
)
/**
 * A null receiver does nothing; otherwise the work goes to the library extension, which is
 * imported under an alias so the two same-named extensions stay apart.
 */
fun Toast?.fixToastErrorOnAndroid7() {
    this?.let { it.fixCuToastErrorOnAndroid7() }
}

/* The receiver forms that callers use: a text or a string resource id shows itself. */
@JvmName("toastErrorOf")
fun String?.toastError() = toastError(this)

/**
 * JvmName is required because each receiver form compiles to a static method with the same JVM
 * signature as its top-level helper; for example, String?.toastError() and toastError(String?)
 * would both become toastError(String).
 */
@JvmName("toastErrorOf")
fun Int.toastError() = toastError(this)

@JvmName("toastSuccessOf")
fun String?.toastSuccess() = toastSuccess(this)

@JvmName("toastSuccessOf")
fun Int.toastSuccess() = toastSuccess(this)

@JvmName("toastNormalOf")
fun String?.toastNormal() = toastNormal(this)

@JvmName("toastNormalOf")
fun Int.toastNormal() = toastNormal(this)

@JvmName("toastWarnOf")
fun String?.toastWarn() = toastWarn(this)

@JvmName("toastWarnOf")
fun Int.toastWarn() = toastWarn(this)
