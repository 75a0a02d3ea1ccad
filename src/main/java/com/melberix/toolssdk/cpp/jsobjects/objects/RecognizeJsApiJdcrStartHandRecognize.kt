/*
 * Reuses or creates a draggable preview view and a camera helper held on the receiver, then moves
 * the view into the container, positions it, notifies the web side and returns the camera start
 * result.
 */
package com.melberix.toolssdk.cpp.jsobjects.objects

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.evolving.android.function.ViewDragMoveConfig
import com.melberix.toolssdk.evolving.android.kotlinext.dragMove
import com.melberix.toolssdk.evolving.android.kotlinext.webDp2Px
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.func.camera.ljwx.CameraCustomPreviewConfig
import com.melberix.toolssdk.model.dsbridge.pet.CameraPreviewPosition
import com.melberix.toolssdk.utils.ExtLog
import com.taltaria.jdcrcamerabase.JdcrCameraHelper
import com.taltaria.jdcrcamerabase.JdcrCustomPreviewView

internal suspend fun RecognizeJsApiJdcr.startHandRecognize(
    option: CameraPreviewPosition,
    containerView: ViewGroup,
    activity: FragmentActivity
): Result<Boolean> {
    val previewConfig = CameraCustomPreviewConfig.getJdcrHand(option)
    // The view is created only once, so later calls keep the first previewConfig; its drag left
    // inset is safeLeftWidth, or 50 when absent, passed through webDp2Px.
    previewView = previewView ?: JdcrCustomPreviewView(containerView.context, previewConfig).apply {
        dragMove(
            ViewDragMoveConfig(
                (handConfig?.safeLeftWidth ?: 50f).webDp2Px(150),
                0f,
                0f,
                0f
            )
        ) {
            previewMoved = true
        }
    }
    // The helper is built after the preview view exists, so the non-null assertion holds.
    cameraManager = cameraManager ?: JdcrCameraHelper(
        activity,
        activity,
        previewView!!,
    )
    ExtLog.dHandGesture("添加预览view:" + previewView.toString())
    previewView?.visibility = View.INVISIBLE
    //先从原父布局中移除预览view
    (previewView?.parent as? ViewGroup)?.removeView(previewView)
    // addView throws if the view still has a parent, which is why it is removed from its old
    // parent above.
    containerView.addView(previewView)
    setupPreviewPosition(option = option)
    // This is reset after positioning, so only a later drag sets it true again.
    previewMoved = false
    // A failed notification is only logged, and the camera still starts.
    kotlin.runCatching {
        launchNotifyWeb(option)
    }.onFailure {
        CTLog.w("通知前端出现异常", it)
    }
    return startCamera(option)
}
