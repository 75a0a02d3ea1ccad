/*
 * Shows one row for each of three permissions, each with a tick and a request button. refresh sets
 * each row's visibility from the current grant state. refresh runs when the content is built,
 * again each time the popup shows, and after each permission request. PadPreStudyCheckDialog only
 * swaps the layout and inherits all of this behavior.
 */
package com.melberix.lunar.dialog

import android.Manifest
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.cv.popup.core.CenterPopupView
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.RequestPermissionHelperV2

/**
 * Before the first lesson: whether the microphone, the camera and saving to the album are allowed.
 * Each missing one has a button that asks for it; the row turns to a tick once it is granted.
 */
open class PreStudyCheckDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pre_study_check

    override fun initPopupContent() {
        super.initPopupContent()
        findViewById<View>(R.id.tv_pre_study_confirm)?.click { dismiss() }
        refresh()
    }

    /**
     * Checks again on every show, because a permission can change while the popup is hidden.
     */
    override fun onShow() {
        super.onShow()
        refresh()
    }

    private fun refresh() {
        bindRow(
            R.id.iv_pre_study_mic_state, R.id.tv_pre_study_mic_open,
            PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO),
            arrayOf(Manifest.permission.RECORD_AUDIO)
        )
        bindRow(
            R.id.iv_pre_study_camera_state, R.id.tv_pre_study_camera_open,
            PermissionUtils.hasPermission(context, Manifest.permission.CAMERA),
            arrayOf(Manifest.permission.CAMERA)
        )
        bindRow(
            R.id.iv_pre_study_storage_state, R.id.tv_pre_study_storage_open,
            PermissionUtils.hasPhotoPermission(context),
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        )
    }

    /**
     * The tick and the button never show together: a granted permission shows the tick and hides
     * the button. The click listener is replaced on each refresh, and its callback refreshes all
     * three rows, not only this one.
     */
    private fun bindRow(stateId: Int, buttonId: Int, granted: Boolean, permissions: Array<String>) {
        findViewById<ImageView>(stateId)?.visibility = if (granted) View.VISIBLE else View.GONE
        findViewById<TextView>(buttonId)?.apply {
            visibility = if (granted) View.GONE else View.VISIBLE
            click {
                RequestPermissionHelperV2.requestPermission(context, permissions) { refresh() }
            }
        }
    }
}

/** The pad's layout of the same check. */
class PadPreStudyCheckDialog(context: Context) : PreStudyCheckDialog(context) {
    override fun getImplLayoutId(): Int = R.layout.dialog_pre_study_check_pad
}
