/*
 * Centered popup that implements the rotation hint dialog, picks a pad or phone layout, and keeps
 * its HarmonyDialogBean as JSON in shared preferences under one key. The tick box only flips its
 * own selected state, and the confirm button reads that state and passes it to onNotHint before
 * dismissing. The close button, the confirm button and an outside touch all dismiss. The popup
 * callback registered in showDialog then forwards the dismissal to onDismiss, so after a confirm
 * tap onNotHint runs before onDismiss.
 */
package com.melberix.lunar.util.harmonyos

import android.content.Context
import android.view.View
import android.widget.TextView

import cn.melberix.cv.imview.R

import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.SPUtil
import com.google.gson.Gson
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.lanreza.commonui.xpopup.interfaces.SimpleCallback

class HarmonyAutoRotateDialogImpl(context: Context) : CenterPopupView(context),
    HarmonyAutoRotateDialog {
    var tvCheck: TextView? = null
    var tvKnow: TextView? = null
    var harmonyCallback: HarmonyAutoRotateCallBack? = null

    override fun getImplLayoutId(): Int {
        // Pads get their own layout, and both layouts must contain the ids looked up in onCreate
        // for the listeners to be attached.
        return if (isPadDevice(context)) {
            R.layout.view_harmony_guide_pad
        } else {
            R.layout.view_harmony_guide_phone
        }
    }

    override fun onCreate() {
        findViewById<View>(R.id.ivClose)?.setOnClickListener {
            dismiss()
        }
        tvCheck = findViewById<TextView>(R.id.tvCheck)?.apply {
            setOnClickListener {
                // The selected flag is the only record of the tick, and it is what tvKnow reports
                // as the do-not-remind choice.
                tvCheck?.isSelected = !(tvCheck?.isSelected ?: false)
            }
        }
        tvKnow = findViewById<TextView>(R.id.tvKnow)?.apply {
            setOnClickListener {
                // 勾选框的选中状态即“不再提示”
                harmonyCallback?.onNotHint(tvCheck?.isSelected ?: false)
                dismiss()
            }
        }
    }

    override fun showDialog() {
        XPopup.Builder(context).setPopupCallback(
            object : SimpleCallback() {
                override fun onDismiss(popupView: BasePopupView) {
                    harmonyCallback?.onDismiss()
                }
            }
        ).dismissOnTouchOutside(true).asCustom(this).show()
    }

    override fun setCallBack(callBack: HarmonyAutoRotateCallBack) {
        harmonyCallback = callBack
    }

    override fun getBean(): HarmonyDialogBean {
        // With nothing saved yet, "{}" parses to a bean with unset fields, which callers turn into
        // defaults with ?:.
        val beanStr = SPUtil.getInstance().getString("HARMONY_OS_UTIL_BEAN", "{}")
        return Gson().fromJson(beanStr, HarmonyDialogBean::class.java)
    }

    override fun saveBean(bean: HarmonyDialogBean) {
        SPUtil.getInstance().put("HARMONY_OS_UTIL_BEAN", Gson().toJson(bean))
    }
}
