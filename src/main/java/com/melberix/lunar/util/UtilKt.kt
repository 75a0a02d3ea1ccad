/*
 * Top-level Android helpers that share no state: each works only on its arguments or receiver.
 * Dialog setup writes window attributes and then keeps the window in sticky full-screen mode
 * through a visibility listener. Version comparison splits dotted strings and compares them
 * segment by segment, and checkNeedUpdateVersion passes its arguments straight to it. Each
 * receiver twin carries its own @JvmName because its JVM signature would otherwise clash with the
 * plain function it calls.
 */
@file:JvmName("UtilKt")

package com.melberix.lunar.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewOutlineProvider
import com.melberix.lunar.view.FontTextInputLayout
import kotlin.math.min

/**
 * 判断上下文是否活着
 * [context] 上下文，可以为 null
 * return true: 上下文销毁，false：上下文未销毁
 */
fun isDestroy(context: Context?): Boolean {
    // Only an Activity can be judged finishing or destroyed; any other non-null context counts as
    // alive, and null counts as destroyed.
    return if (context is Activity) {
        context.isFinishing || context.isDestroyed
    } else context == null
}

/** The receiver form of [isDestroy]. */
@JvmName("isDestroyOf")
fun Context?.isDestroy(): Boolean = isDestroy(this)

/**
 * 对话框弹出框架
 */
fun Dialog.setDialogWindow(context: Context, dimAmount: Float = 0.5f) {
    // The transparent background means the window itself paints nothing behind the dialog's
    // content.
    window?.setBackgroundDrawable(
        ColorDrawable(
            context.resources.getColor(
                android.R.color.transparent
            )
        )
    )
    // The attributes are read, changed and assigned back, because the assignment is what applies
    // the gravity; with a null window every step is skipped.
    val lp = window?.attributes
    lp?.gravity = Gravity.CENTER
    window?.attributes = lp
    window?.setDimAmount(dimAmount)
    setCanceledOnTouchOutside(false)
    // 粘性沉浸模式
    val decorView = window?.decorView
    if (decorView != null) {
        // These flags hide both system bars and lay content out beneath them; with
        // IMMERSIVE_STICKY, a swipe shows the bars only briefly.
        val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        decorView.systemUiVisibility = uiOptions
        // 为系统栏可见性变化添加监听
        decorView.setOnSystemUiVisibilityChangeListener { flags ->
            // 如果退出了全屏则重新隐藏
            if (flags and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                // The bars are shown again once the FULLSCREEN bit clears, so reapplying the same
                // flags hides them.
                decorView.systemUiVisibility = uiOptions
            }
        }
    }
}

/**
 * The result is positive when version1 is higher, negative when it is lower, and 0 when the two
 * are equal or version2 is null; a non-zero result is a length or character difference, not just
 * ±1. Example: "5.1.7" vs "5.1" gives 1; "5.1.0" vs "5.1" gives 0.
 */
fun compareVersion(version1: String, version2: String?): Int {
    if (version2 == null) return 0
    val vals1 = version1.split(".").toTypedArray()
    val vals2 = version2.split(".").toTypedArray()
    val minLength = min(vals1.size, vals2.size)
    var i = 0
    var diff = 0
    // 逐段比较：先比较段的长度，长度相同再按字符串比较
    while (i < minLength) {
        // Comparing lengths first puts digit strings in numeric order: "9" vs "10" gives -1,
        // whereas plain string order would rank "9" higher. A leading zero makes a segment longer,
        // so "01" ranks above "1".
        diff = vals1[i].length - vals2[i].length
        if (diff != 0) break
        // At equal length, character order matches numeric order for digits; "3" vs "5" returns
        // -2.
        diff = vals1[i].compareTo(vals2[i])
        if (diff != 0) break
        i++
    }
    if (diff != 0) return diff
    // 公共部分相同，剩余段中有大于 0 的一方版本更高
    for (j in i until vals1.size) {
        // A trailing segment that is not a number counts as 0, so "1.0.beta" equals "1.0".
        if ((vals1[j].toIntOrNull() ?: 0) > 0) return 1
    }
    for (j in i until vals2.size) {
        if ((vals2[j].toIntOrNull() ?: 0) > 0) return -1
    }
    return 0
}

/**
 * This is true whenever the package manager returns a launch intent for packageName, so an
 * installed package with no launchable activity counts as false.
 */
fun isWechatInstalled(context: Context, packageName: String) =
    context.packageManager.getLaunchIntentForPackage(packageName)?.let {
        true
    } ?: false

/**
 * 设置圆角
 */
fun View.setCorner(radius: Float) {
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val rect = Rect()
            // The size comes from the on-screen visible rectangle, so a partly clipped view gets
            // an outline only as large as its visible part.
            view.getGlobalVisibleRect(rect)
            // The rectangle is moved to the origin because an outline uses the view's own
            // coordinates.
            val selfRect = Rect(0, 0, rect.right - rect.left, rect.bottom - rect.top)
            outline.setRoundRect(selfRect, radius)
        }
    }
    // Without clipToOutline the rounded outline would not clip drawing.
    clipToOutline = true
}

/**
 * 根据屏幕显示宽高自适应缩放比率
 */
fun View.scale(scaleX: Float, scaleY: Float) {
    // scaleX and scaleY are fractions trimmed from each side of the screen: a 1080-pixel-wide
    // screen with scaleX 0.1 leaves 864.
    val realTotalWidth = ScreenUtils.getScreenWidth() * (1 - 2 * scaleX)
    val realTotalHeight = ScreenUtils.getScreenHeight() * (1 - 2 * scaleY)
    // The work is posted so that width and height are read after layout has measured them.
    post {
        // The smaller ratio keeps the aspect ratio and fits within both bounds. For example, a
        // 400×300 view within 864×1536 gets ratio 2.16 and becomes 864×648; the view can grow as
        // well as shrink.
        val ratio = min(realTotalWidth / width, realTotalHeight / height)
        layoutParams = layoutParams.apply {
            width = (this@scale.width * ratio).toInt()
            height = (this@scale.height * ratio).toInt()
        }
    }
}

/**
 * 判断是不是中国大陆手机号
 */
fun FontTextInputLayout.checkPhoneNumberValidate(): Boolean {
    // If the text is null, the check returns false.
    val phoneStr = etContent.text ?: return false
    // The number must have 11 digits, start with 1, and have a second digit from 3 to 9.
    return phoneStr.length == 11 && Regex("^1[3456789]\\d{9}$").matches(phoneStr)
}

/** The call form of [FontTextInputLayout.checkPhoneNumberValidate]. */
@JvmName("checkPhoneNumberValidateOf")
fun checkPhoneNumberValidate(layout: FontTextInputLayout): Boolean = layout.checkPhoneNumberValidate()

/**
 * 判断是否需要更新版本
 */
fun checkNeedUpdateVersion(version1: String = "5.1.7", version2: String?): Int {
    // version1 defaults to "5.1.7"; the sign follows compareVersion.
    return compareVersion(version1, version2)
}
