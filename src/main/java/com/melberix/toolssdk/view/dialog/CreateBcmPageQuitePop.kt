package com.melberix.toolssdk.view.dialog

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import com.lanreza.commonui.xpopup.core.CenterPopupView
import com.melberix.toolssdk.R

/**
 * The creation page's quit menu: quit (saving the work) and, where allowed, publish. Subclasses add more entries.
 */
open class CreateBcmPageQuitePop(
    context: Context,
    private val showPublishButton: Boolean,
    private val isPublished: Boolean,
    private val callBack: CallBack?
) : CenterPopupView(context) {

    interface CallBack {
        fun quite(view: View?)
        fun publishWork(view: View?)
        fun backpack(view: View?)
        fun openHistoryBackupDialog(view: View?)
    }

    override fun getImplLayoutId(): Int = R.layout.toolsdk_pop_create_bcm_quite

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.ll_quite)?.setOnClickListener { callBack?.quite(it) }
        findViewById<View>(R.id.publish)?.let {
            it.isVisible = showPublishButton
            it.isSelected = isPublished
            it.setOnClickListener { v -> callBack?.publishWork(v) }
        }
    }
}
