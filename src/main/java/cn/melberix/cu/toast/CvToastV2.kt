/*
 * Shows one custom toast at a time, built from a text, a string resource or a caller's view, and
 * replaces any toast it showed before. Text and resource calls skip null, empty or -1 input.
 * Otherwise they inflate a pad or phone layout styled by ToastType and pass it to innerToast.
 * innerToast runs on the UI thread. It cancels the toast held in sToast, attaches the view,
 * applies the caller's position or a top-of-screen default, shows the toast and stores it back in
 * sToast. A detach listener on each view clears sToast if that toast still holds the view when it
 * leaves its window.
 */
package cn.melberix.cu.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cu.toast.utils.fixToastErrorOnAndroid7
import cn.melberix.cv.toast.R
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.CuThreadUtils
import com.melberix.utils.util.isPadDevice

object CvToastV2 {

    @JvmField
    var sToast: Toast? = null

    /**
     * FAILED, WARN and NORMAL each get their own background and icon. The three V2 types share one
     * background, differ only by icon, and are the only ones that get explicit padding.
     */
    enum class ToastType {
        FAILED, WARN, NORMAL, FAILED_V2, WARN_V2, NORMAL_V2
    }

    /**
     * The three values go straight to Toast.setGravity. A null position makes setPosition use its
     * default instead.
     */
    data class CustomToastPosition(
        val gravity: Int,
        var xOffset: Int,
        var yOffset: Int
    )

    fun toast(
        context: Context,
        toastType: ToastType = ToastType.NORMAL,
        hideIcon: Boolean = false,
        stringRes: Int? = null,
        duration: Int = Toast.LENGTH_SHORT,
        position: CustomToastPosition? = null
    ) {
        /**
         * A null resource or the value -1 shows nothing. Any other id is resolved to a string and
         * sent to the text overload.
         */
        stringRes?.takeIf { stringRes != -1 }?.let { it ->
            toast(context, toastType, hideIcon, context.getString(it), duration, position)
            return
        }
    }

    fun toast(
        context: Context,
        toastType: ToastType = ToastType.NORMAL,
        hideIcon: Boolean = false,
        text: String? = null,
        duration: Int = Toast.LENGTH_SHORT,
        position: CustomToastPosition? = null
    ) {
        // Null or empty text shows no toast at all.
        if (text.isNullOrEmpty()) return
        innerToastDefaultView(context, toastType, hideIcon, text, duration, position)
    }

    /**
     * The caller's view is shown as given, with none of the default styling.
     */
    fun toast(context: Context, customView: View, duration: Int, position: CustomToastPosition?) {
        innerToast(context, customView, duration, position)
    }

    fun innerToastDefaultView(
        context: Context,
        toastType: ToastType,
        hideIcon: Boolean,
        text: String?,
        duration: Int,
        position: CustomToastPosition?
    ) {
        // The default view is inflated against the application context, not the caller's context.
        val ac = context.applicationContext
        // Building the view and showing it both happen inside this posted block.
        CuThreadUtils.runOnUiThread {
            innerToast(
                ac,
                getDefaultToastView(ac, toastType, hideIcon, text),
                duration,
                position
            )
        }
    }

    fun innerToast(
        context: Context,
        view: View,
        duration: Int,
        position: CustomToastPosition?
    ) {
        val ac = context.applicationContext
        CuThreadUtils.runOnUiThread {
            // Cancelling first keeps only one toast from this object on screen.
            sToast?.cancel()
            // The empty text is never seen, because the next steps replace the toast's view.
            val toast = Toast.makeText(ac, "", duration)
            // The listener is registered before show, so the view's later detach from the toast
            // window is caught.
            observeView(view)
            toast.view = view
            setPosition(ac, toast, position)
            // The handler is patched before show, so the show and hide messages pass through the
            // wrapped handler.
            toast.fixToastErrorOnAndroid7()
            toast.show()
            // Kept so that the next call or the detach listener can cancel it.
            sToast = toast
        }
    }

    fun getDefaultToastView(
        context: Context,
        toastType: ToastType,
        hideIcon: Boolean,
        text: String?
    ): View {
        // isPad chooses the layout, the paddings, the background drawables and the width
        // percentages below.
        val isPad = context.isPadDevice()
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(
            if (isPad) {
                R.layout.custom_view_toast_tv_pad
            } else {
                R.layout.custom_view_toast_tv
            }, null
        )
        val llToastContent = view.findViewById<View>(R.id.ll_toast_content)
        val ivContent = view.findViewById<ImageView>(R.id.iv_toast_content)
        val tvContent = view.findViewById<TextView>(R.id.tv_toast_content)
        // Pads get the larger dimension resources. These paddings are applied only to the V2
        // types.
        val defPaddingHor: Int = if (isPad) {
            context.resources.getDimensionPixelOffset(R.dimen.pad_dp_40)
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.pad_dp_20)
        }
        val defPaddingVer: Int = if (isPad) {
            context.resources.getDimensionPixelOffset(R.dimen.pad_dp_20)
        } else {
            context.resources.getDimensionPixelOffset(R.dimen.dp_13)
        }
        when (toastType) {
            ToastType.FAILED -> {
                llToastContent.setBackgroundResource(if (isPad) R.drawable.toast_bg_red_pad else R.drawable.toast_bg_red)
                ivContent.setImageResource(R.drawable.toast_ic_red)
            }

            ToastType.WARN -> {
                llToastContent.setBackgroundResource(if (isPad) R.drawable.toast_bg_yellow_pad else R.drawable.toast_bg_yellow)
                ivContent.setImageResource(R.drawable.toast_ic_yellow)
            }

            ToastType.NORMAL -> {
                llToastContent.setBackgroundResource(if (isPad) R.drawable.toast_bg_green_pad else R.drawable.toast_bg_green)
                ivContent.setImageResource(R.drawable.toast_ic_green)
            }

            ToastType.FAILED_V2 -> {
                llToastContent.setBackgroundResource(
                    if (isPad) R.drawable.toast_ic_common_pad_v2_bg else R.drawable.toast_ic_common_v2_bg
                )
                ivContent.setImageResource(R.drawable.toast_ic_failed_v2)
                llToastContent.setPadding(defPaddingHor, defPaddingVer, defPaddingHor, defPaddingVer)
            }

            ToastType.WARN_V2 -> {
                llToastContent.setBackgroundResource(
                    if (isPad) R.drawable.toast_ic_common_pad_v2_bg else R.drawable.toast_ic_common_v2_bg
                )
                ivContent.setImageResource(R.drawable.toast_ic_warn_v2)
                llToastContent.setPadding(defPaddingHor, defPaddingVer, defPaddingHor, defPaddingVer)
            }

            ToastType.NORMAL_V2 -> {
                llToastContent.setBackgroundResource(
                    if (isPad) R.drawable.toast_ic_common_pad_v2_bg else R.drawable.toast_ic_common_v2_bg
                )
                ivContent.setImageResource(R.drawable.toast_ic_normal_v2)
                llToastContent.setPadding(defPaddingHor, defPaddingVer, defPaddingHor, defPaddingVer)
            }
        }
        // GONE removes the icon's space as well, so the text takes the freed room.
        ivContent.visibility = if (hideIcon) View.GONE else View.VISIBLE
        tvContent.text = text
        // This applies only when the content uses ConstraintLayout params. For example, a phone in
        // portrait gives the content 84% of the parent's width, and a pad in landscape gives it
        // 62%.
        llToastContent.layoutParams?.let {
            (it as? ConstraintLayout.LayoutParams)?.let {
                // 按横竖屏和设备类型调整内容宽度占比
                it.matchConstraintPercentWidth = if (CuScreenUtils.isLandscape()) {
                    if (isPad) 0.62f else 0.64f
                } else {
                    if (isPad) 0.82f else 0.84f
                }
                view.layoutParams = it
            }
        }
        return view
    }

    @Suppress("DEPRECATION")
    fun setPosition(context: Context, toast: Toast, position: CustomToastPosition?) {
        // A given position replaces the default gravity and offsets entirely.
        position?.run {
            toast.setGravity(gravity, xOffset, yOffset)
        } ?: run {
            // Both branches stretch the toast across the width at the top. Pads use a fixed
            // dimension offset. Phones use 5% of screen height, so a 2400 px tall screen places it
            // 120 px down.
            if (context.isPadDevice()) {
                toast.setGravity(
                    Gravity.TOP or Gravity.FILL_HORIZONTAL,
                    0,
                    context.resources.getDimensionPixelOffset(R.dimen.pad_dp_35)
                )
            } else {
                toast.setGravity(
                    Gravity.TOP or Gravity.FILL_HORIZONTAL,
                    0,
                    (context.resources.displayMetrics.heightPixels * 0.05f).toInt()
                )
            }
        }
    }

    fun observeView(view: View) {
        view.viewTreeObserver.apply {
            // Only detach matters, so the attach callback does nothing.
            addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
                override fun onWindowAttached() {

                }

                // 视图脱离窗口时取消仍持有该视图的 Toast
                override fun onWindowDetached() {
                    // The listener removes itself, so it runs at most once for each observeView
                    // call.
                    view.viewTreeObserver?.removeOnWindowAttachListener(this)
                    // The check leaves a newer toast alone when it holds a different view.
                    if (sToast?.view == view) {
                        sToast?.cancel()
                        sToast = null
                    }
                }
            })
        }
    }
}
