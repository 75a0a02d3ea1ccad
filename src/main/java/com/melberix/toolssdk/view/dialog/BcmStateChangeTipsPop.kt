/*
 * Centered tips popup built from the work-change save layout. Once the popup is created, its
 * publish and save views are wired to the two listeners the caller supplies.
 */
package com.melberix.toolssdk.view.dialog

import android.content.Context
import android.view.View

import com.melberix.toolssdk.R
import com.lanreza.commonui.xpopup.core.CenterPopupView

class BcmStateChangeTipsPop(context: Context, private val save: View.OnClickListener, private val publish: View.OnClickListener) : CenterPopupView(context) {
    override fun getImplLayoutId(): Int = R.layout.toolsdk_dialog_work_change_save_tips

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.publish).setOnClickListener(publish)
        findViewById<View>(R.id.save).setOnClickListener(save)
    }
}
