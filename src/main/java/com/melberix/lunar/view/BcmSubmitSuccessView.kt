/*
 * Shows a centered popup that plays a Lottie animation when it opens and reveals two buttons once
 * the animation finishes. onCreate wires the buttons and the animation listener, onShow starts the
 * animation, onDismiss stops it, and onDestroy drops the callback. The share button dismisses the
 * popup and then reports the tap to the callback, while the other button only dismisses it.
 */
package com.melberix.lunar.view

import android.animation.Animator
import android.content.Context
import android.view.View

import com.airbnb.lottie.LottieAnimationView
import cn.melberix.mediaplayer.R
import com.melberix.lunar.componentbase.log.MLog
import com.lanreza.commonui.xpopup.core.CenterPopupView

class BcmSubmitSuccessView(
    context: Context,
    var callback: BcmSubmitSuccessCallback?
) : CenterPopupView(context), View.OnClickListener {
    /**
     * Looked up in onCreate and null until then, so onShow and onDismiss reach it through safe
     * calls.
     */
    private var animationView: LottieAnimationView? = null
    override fun onCreate() {
        super.onCreate()
        MLog.d("BcmSubmitSuccess", "onCreate")
        findViewById<FontTextView>(R.id.ftvLookWork).let { ftvLookWork ->
            ftvLookWork.setOnClickListener(this)
            val ftvShareWork = findViewById<FontTextView>(R.id.ftvShareWork)
            ftvShareWork.setOnClickListener(this)
            animationView = findViewById(R.id.animationView)
            animationView?.addAnimatorListener(object : Animator.AnimatorListener {

                    // Restores full opacity, because the cancel branch below sets it to 0 when an
                    // earlier showing was dismissed.
                    override fun onAnimationStart(animation: Animator) {
                        animationView?.alpha = 1f
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        ftvLookWork.visibility = View.VISIBLE
                        ftvShareWork.visibility = View.VISIBLE
                    }

                    // Resets the popup to its look before the animation, so a later show keeps the
                    // buttons hidden until the next onAnimationEnd.
                    override fun onAnimationCancel(animation: Animator) {
                        MLog.d("BcmSubmitSuccess", "onAnimationCancel")
                        animationView?.alpha = 0f
                        ftvLookWork.visibility = View.INVISIBLE
                        ftvShareWork.visibility = View.INVISIBLE
                    }

                    override fun onAnimationRepeat(animation: Animator) {

                    }

                })
        }
    }

    override fun onShow() {
        super.onShow()
        animationView?.playAnimation()
    }

    override fun onDismiss() {
        super.onDismiss()
        // Stopping here lets the listener's cancel branch hide the buttons before the popup is
        // shown again.
        animationView?.cancelAnimation()
        animationView?.clearAnimation()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared so the popup keeps no reference to its caller once it is destroyed.
        callback = null
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ftvLookWork -> {
                this.dismiss()
            }
            R.id.ftvShareWork -> {
                this.dismiss()
                callback?.bcmShareWorks(v)
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.view_submit_success
    }

    interface BcmSubmitSuccessCallback {
        fun bcmShareWorks(v: View?)
    }
}
