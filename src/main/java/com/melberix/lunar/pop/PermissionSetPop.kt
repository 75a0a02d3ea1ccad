/*
 * A centered popup that asks the user to open a setting. It shows a title and an optional Lottie
 * animation, and reports taps on its set button and its close icon to callbacks the caller
 * registers.
 */
package com.melberix.lunar.pop

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import cn.melberix.cv.popup.core.CenterPopupView
import com.airbnb.lottie.LottieAnimationView
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice

@SuppressLint("ViewConstructor")
class PermissionSetPop(context: Context, val title: String, var lottieFileName: String?, var lottieRawRes: Int?) :
    CenterPopupView(context) {
    /**
     * Both callbacks are null until their setters are called. They are read only when a tap
     * happens, so a setter can be called before or after the content is built, and a tap does
     * nothing while its callback is still unset.
     */
    private var closelistener: (() -> Unit)? = null
    private var setlistener: (() -> Unit)? = null

    override fun getImplLayoutId() = if (context.isPadDevice()) {
        R.layout.dialog_permission_set_pad
    } else {
        R.layout.dialog_permission_set
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // The click only invokes the callback and does not dismiss the popup, so closing it is
        // left to the caller.
        findViewById<View>(R.id.tv_set).click { setlistener?.invoke() }
        findViewById<CvShapeTextView>(R.id.tv_title).text = title
        findViewById<View>(R.id.iv_close).click { closelistener?.invoke() }
        // The lookup is null-checked, so a layout without lottie_view just skips the animation. If
        // both a file name and a raw resource are given, both are applied in that order and the
        // raw resource is set last.
        findViewById<LottieAnimationView>(R.id.lottie_view)?.let { lottieView ->
            lottieFileName?.let {
                lottieView.setAnimation(it)
                lottieView.playAnimation()
            }
            lottieRawRes?.let {
                lottieView.setAnimation(it)
                lottieView.playAnimation()
            }
        }
    }

    fun setClickSetListener(listener: () -> Unit) {
        setlistener = listener
    }

    fun setClickCloseListener(listener: () -> Unit) {
        closelistener = listener
    }
}
