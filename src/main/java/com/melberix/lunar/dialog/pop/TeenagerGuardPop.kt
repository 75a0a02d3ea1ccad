/*
 * Shows a full-screen teenager-guardian notice in one of two modes, chosen by isRequiringGuardian,
 * and stores agreement in LocalPreferences. In the first mode, agree stores agreement with the
 * below-14 flag set false, while deny closes this popup and opens a second instance in guardian
 * mode that reuses the same callback and ignores back presses and outside touches. In guardian
 * mode the texts are replaced with guardian-consent wording; agree stores the below-14 flag as
 * true and deny reports false. listenClick has to run before the buttons are used so the callback
 * reaches the guardian popup.
 */
package com.melberix.lunar.dialog.pop

import android.content.Context
import android.widget.TextView

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.data.LocalPreferences
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView

class TeenagerGuardPop(context: Context, private val isRequiringGuardian: Boolean) :
    FullScreenPopupView(context) {

    /**
     * Receives true after agreement has been stored, and false only from deny in guardian mode.
     */
    private var mCallback: ((Boolean) -> Unit)? = null

    /**
     * Pad devices get their own layout, which also keeps its own text sizes below.
     */
    override fun getImplLayoutId(): Int {
        return if (isPadDevice(context)) R.layout.dialog_teenager_guardian_pop_pad
        else R.layout.dialog_teenager_guardian_pop
    }

    override fun initPopupContent() {
        super.initPopupContent()
        // Deny in the first mode does not call the callback; the result comes from the guardian
        // popup it opens.
        val denyBt = dialog.findViewById<CvShapeTextView>(R.id.btn_cancel)!!.apply {
            addClickScale(0.95f, 150L)
            setOnClickListener {
                if (isRequiringGuardian) {
                    onDenyPolicy()
                } else {
                    dialog.dismiss()
                    showGuardianAgreementPop()
                }
            }
        }
        val agreeBt = dialog.findViewById<CvShapeTextView>(R.id.btn_ok).apply {
            if (isRequiringGuardian) {

                val tvTitle = dialog.findViewById<TextView>(R.id.tv_title)
                val tvContent = dialog.findViewById<TextView>(R.id.tv_content)
                tvTitle.text = "征求监护人意见"
                tvContent.text = "由于您未满14岁，请确保您已获得监护人的同意，再使用App内功能"
                text = "监护人已同意"
                denyBt.text = "不同意并退出"

                // The 16f size is applied only on phones.
                if (!isPadDevice(context)) {
                    textSize = 16f
                    denyBt.textSize = 16f
                }
            }
            addClickScale(0.95f, 150L)
            // onAgree dismisses before the callback runs.
            setOnClickListener {
                onAgree(isRequiringGuardian)
                mCallback?.invoke(true)
            }
        }
    }

    /**
     * Both branches amount to storing isBelow14, so a later launch can tell which mode was
     * accepted.
     */
    fun onAgree(isBelow14: Boolean) {
        LocalPreferences.setTeenagerGuardAgreed(true)
        if (isBelow14) {
            LocalPreferences.setTeenagerBelow14(true)
        } else {
            LocalPreferences.setTeenagerBelow14(false)
        }
        dialog.dismiss()
    }

    /**
     * The new popup takes the current mCallback at this moment, so a callback set afterwards is
     * not passed on.
     */
    fun showGuardianAgreementPop() {
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(TeenagerGuardPop(context, true).listenClick(mCallback)).show()
    }

    fun onDenyPolicy() {
        mCallback?.invoke(false)
        dialog.dismiss()
    }

    fun listenClick(callback: ((Boolean) -> Unit)?): TeenagerGuardPop {
        this.mCallback = callback
        return this
    }
}
