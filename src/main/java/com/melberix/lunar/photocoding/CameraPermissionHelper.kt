/*
 * Makes sure the camera permission is held, then calls back with whether it is available. If it is
 * already granted, the callback gets true at once. Otherwise an explanatory center popup is shown,
 * and only its right button starts the system request through RxPermissions, whose result goes to
 * the callback. The left button only shows a toast and never invokes the callback, so callers
 * cannot count on an answer in every case.
 */
package com.melberix.lunar.photocoding

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.util.PermissionUtils
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

object CameraPermissionHelper {

    val cameraPermission = arrayOf(Manifest.permission.CAMERA)


    fun checkPermission(activity: FragmentActivity, callback: ((Boolean) -> Unit)?) {
        // runCatching covers only the synchronous check and the popup setup; exceptions thrown
        // later inside the button handlers or the observer are outside it.
        runCatching {
                    if (PermissionUtils.checkPermission(activity, cameraPermission)) {
                        callback?.invoke(true)
                    } else {
                        val rxPermissions = RxPermissions(activity)
                        CvCommonCenterPopupViewV2.showPopup(activity, CvCommonCenterPopupViewV2.defaultPopupOptions.isDestroyOnDismiss(true),viewParams = PopupViewParams(
                                PopupViewParams.PopupHeadIconType.TYPE_NONE,
                                false,
                                string(R.string.common_camera_permission_title),
                                string(R.string.common_camera_permission_content_tip),
                                string(R.string.common_dialog_left_button), {
                            toastError(R.string.common_permission_cancel)
                        }, string(R.string.common_dialog_right_button), { _ ->
                            rxPermissions.request(*cameraPermission)
                                    .subscribe(object : Observer<Boolean> {
                                        override fun onComplete() {
                                        }

                                        override fun onSubscribe(d: Disposable) {}
                                        // The request for this single permission emits a Boolean,
                                        // and false covers a denial.
                                        override fun onNext(hasPermission: Boolean) {
                                            if (hasPermission) {
                                                callback?.invoke(true)
                                            } else {
                                                callback?.invoke(false)
                                            }
                                        }

                                        // Request errors are dropped, so the callback is not
                                        // invoked in that case.
                                        override fun onError(e: Throwable) {

                                        }
                                    })
                        }))
                    }
                }.onFailure {
                    // A failure during setup is only logged, and the callback is not called.
                    MLog.d("CameraPermissionHelper","授权异常..")
                }
    }

}
