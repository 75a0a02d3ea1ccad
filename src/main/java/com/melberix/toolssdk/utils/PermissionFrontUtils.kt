/*
 * Builds and shows a pre-permission notice dialog for five permission kinds, keyed by the string
 * constants at the bottom. showTips is the entry point: it checks the hosting Activity, asks
 * getDialog for a dialog, and shows it non-cancelable. getDialog picks one of three custom bound
 * layouts from the project code, or falls back to a framework AlertDialog built from getTitle and
 * getTips. Every variant reports the user's choice through the same result callback. Only the
 * system dialog dismisses itself; for custom layouts the dismiss comes from the wrapper callback
 * that showTips passes in.
 */
package com.melberix.toolssdk.utils

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import androidx.databinding.ViewDataBinding
import com.melberix.toolssdk.R
import com.melberix.toolssdk.databinding.ToolsdkDialogPermissionFrontTipsBinding
import com.melberix.toolssdk.databinding.ToolsdkDialogPermissionFrontTipsKnBinding
import com.melberix.toolssdk.view.toast.ToastUtil

/**
 * 权限告知弹窗
 */
object PermissionFrontUtils {

    /**
     * Inflates the Roki layout and sets both the icon and the tips text from drawables. For a
     * permission outside the five constants, both images keep whatever the layout declares. The
     * buttons only invoke result and do not close anything, so the caller must dismiss the dialog.
     */
    fun getRokiView(
        context: Context,
        permission: String,
        result: (Boolean) -> Unit
    ): ToolsdkDialogPermissionFrontTipsBinding {
        // Inflated with a null parent, so layout params come from getDialog's setContentView
        // rather than from any container.
        val view = ToolsdkDialogPermissionFrontTipsBinding
            .inflate(LayoutInflater.from(context), null, false)
        when (permission) {
            PERMISSION_TYPE_IMAGES -> {
                view.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_images)
                view.tipsText.setImageResource(R.drawable.toolsdk_permission_front_tips_images2)
            }
            PERMISSION_TYPE_RECORD -> {
                view.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_record)
                view.tipsText.setImageResource(R.drawable.toolsdk_permission_front_tips_record2)
            }
            PERMISSION_TYPE_CAMERA -> {
                view.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_camera)
                view.tipsText.setImageResource(R.drawable.toolsdk_permission_front_tips_camera2)
            }
            PERMISSION_TYPE_BLUETOOTH -> {
                view.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_bluetooth)
                view.tipsText.setImageResource(R.drawable.toolsdk_permission_front_tips_bluetooth2)
            }
            PERMISSION_TYPE_LOCATION -> {
                view.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_location)
                view.tipsText.setImageResource(R.drawable.toolsdk_permission_front_tips_location2)
            }
        }
        // Agree reports true. Which system permission is requested, and when, is left to the
        // result callback.
        view.sure.setOnClickListener {
            result.invoke(true)
        }
        // Deny reports false first. Only the images permission also shows the "some features may
        // not work" toast; other permissions are refused silently.
        view.forbid.setOnClickListener {
            result.invoke(false)
            if (permission == PERMISSION_TYPE_IMAGES) {
                ToastUtil.showCenterShortToast(
                    context, "权限未开启，部分功能可能无法使用", 0
                )
            }
        }
        return view
    }

    /**
     * Uses the same Kn binding as getWoodView; the two differ only in button backgrounds and the
     * deny text colour. Unlike the Roki layout, the tips text is a string from getNewTips, not an
     * image. For example, "camera" gives the camera_kn icon, the text "需要开启相机权限\n才能进行拍照哦", and a
     * grey deny label.
     */
    fun getKnView(
        context: Context,
        permission: String,
        result: (Boolean) -> Unit
    ): ToolsdkDialogPermissionFrontTipsKnBinding {
        val knView = ToolsdkDialogPermissionFrontTipsKnBinding
            .inflate(LayoutInflater.from(context), null, false)
        when (permission) {
            PERMISSION_TYPE_IMAGES -> {
                knView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_image_kn)
            }
            PERMISSION_TYPE_RECORD -> {
                knView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_record_kn)
            }
            PERMISSION_TYPE_CAMERA -> {
                knView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_camera_kn)
            }
            PERMISSION_TYPE_BLUETOOTH -> {
                knView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_ble_kn)
            }
            PERMISSION_TYPE_LOCATION -> {
                knView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_location_kn)
            }
        }
        // Button styling is applied in code because the Kn and Wood variants share one layout.
        knView.forbid.setBackgroundResource(R.drawable.toolsdk_selector_permission_front_button_kn_forbid)
        knView.forbid.setTextColor(Color.parseColor("#808080"))
        knView.sure.setBackgroundResource(R.drawable.toolsdk_selector_permission_front_button_kn_sure)

        // An unknown permission gets an empty string here, leaving the text view blank.
        knView.tipsText.text = getNewTips(permission)
        knView.sure.setOnClickListener {
            result.invoke(true)
        }
        knView.forbid.setOnClickListener {
            result.invoke(false)
            if (permission == PERMISSION_TYPE_IMAGES) {
                ToastUtil.showCenterShortToast(
                    context, "权限未开启，部分功能可能无法使用", 0
                )
            }
        }
        return knView
    }

    /**
     * Same flow as getKnView, but with the Wood button selectors and a purple (#7245FF) deny
     * label.
     */
    fun getWoodView(
        context: Context,
        permission: String,
        result: (Boolean) -> Unit
    ): ToolsdkDialogPermissionFrontTipsKnBinding {
        val woodView = ToolsdkDialogPermissionFrontTipsKnBinding
            .inflate(LayoutInflater.from(context), null, false)
        when (permission) {
            PERMISSION_TYPE_IMAGES -> {
                woodView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_image_kn)
            }
            PERMISSION_TYPE_RECORD -> {
                woodView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_record_kn)
            }
            PERMISSION_TYPE_CAMERA -> {
                woodView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_camera_kn)
            }
            PERMISSION_TYPE_BLUETOOTH -> {
                woodView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_ble_kn)
            }
            PERMISSION_TYPE_LOCATION -> {
                woodView.tipsIcon.setImageResource(R.drawable.toolsdk_permission_front_tips_location_kn)
            }
        }
        woodView.forbid.setBackgroundResource(R.drawable.toolsdk_selector_permission_front_button_wood_forbid)
        woodView.forbid.setTextColor(Color.parseColor("#7245FF"))
        woodView.sure.setBackgroundResource(R.drawable.toolsdk_selector_permission_front_button_wood_sure)

        woodView.tipsText.text = getNewTips(permission)
        woodView.sure.setOnClickListener {
            result.invoke(true)
        }
        woodView.forbid.setOnClickListener {
            result.invoke(false)
            if (permission == PERMISSION_TYPE_IMAGES) {
                ToastUtil.showCenterShortToast(
                    context, "权限未开启，部分功能可能无法使用", 0
                )
            }
        }
        return woodView
    }

    /**
     * Gives the short permission name used in the system dialog title. For example, "record"
     * yields the title "即将申请 麦克风 权限", and an unknown key yields "即将申请  权限".
     */
    fun getTitle(permission: String): String {
        return when {
            permission == PERMISSION_TYPE_IMAGES -> "相册"
            permission == PERMISSION_TYPE_RECORD -> "麦克风"
            permission == PERMISSION_TYPE_LOCATION -> "定位"
            permission == PERMISSION_TYPE_CAMERA -> "相机"
            permission == PERMISSION_TYPE_BLUETOOTH -> "蓝牙"
            else -> {
                ""
            }
        }
    }

    /**
     * Single-line message for the system AlertDialog. Unknown keys give an empty message.
     */
    fun getTips(permission: String): String {
        return when {
            permission == PERMISSION_TYPE_IMAGES -> {
                "需要开启相册权限，才能上传/保存图片哦"
            }
            permission == PERMISSION_TYPE_RECORD -> {
                "需要开启麦克风权限，才能使用录音或语音识别功能哦"
            }
            permission == PERMISSION_TYPE_LOCATION -> {
                "需要开启定位权限，才能连接蓝牙哦"
            }
            permission == PERMISSION_TYPE_CAMERA -> {
                "需要开启相机权限，才能进行拍照哦"
            }
            permission == PERMISSION_TYPE_BLUETOOTH -> {
                "需要开启蓝牙权限，才能连接其他设备哦"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Same wording as getTips, split onto two lines with "\n" for the narrower custom layouts.
     */
    fun getNewTips(permission: String): String {
        return when {
            permission == PERMISSION_TYPE_IMAGES -> {
                "需要开启相册权限\n才能上传/保存图片哦"
            }
            permission == PERMISSION_TYPE_RECORD -> {
                "需要开启麦克风权限\n才能使用录音或语音识别功能哦"
            }
            permission == PERMISSION_TYPE_LOCATION -> {
                "需要开启定位权限\n才能连接蓝牙哦"
            }
            permission == PERMISSION_TYPE_CAMERA -> {
                "需要开启相机权限\n才能进行拍照哦"
            }
            permission == PERMISSION_TYPE_BLUETOOTH -> {
                "需要开启蓝牙权限\n才能连接其他设备哦"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Both buttons call result before dismiss. When this dialog comes through showTips, the
     * wrapping callback dismisses it first, and the explicit dismiss then follows.
     */
    fun getSystemDialog(context: Context, permission: String, result: (Boolean) -> Unit): Dialog {
        val systemDialog = AlertDialog.Builder(context).setMessage(getTips(permission))
            .setTitle("即将申请 ${getTitle(permission)} 权限")
            .setPositiveButton("同意") { dialog, _ ->
                result(true)
                dialog.dismiss()
            }.setNegativeButton("拒绝") { dialog, _ ->
                result.invoke(false)
                if (permission == PERMISSION_TYPE_IMAGES) {
                    ToastUtil.showCenterShortToast(
                        context, "权限未开启，部分功能可能无法使用", 0
                    )
                }
                dialog.dismiss()
            }.create()
        return systemDialog
    }

    /**
     * The project checks run in order Roki, Kn, Wood, so the first match wins. A null or
     * unrecognised projectCode falls through to the system dialog.
     */
    fun getDialog(context: Context, projectCode: String?, permission: String, result: (Boolean) -> Unit): Dialog {
        // Typed as the common ViewDataBinding supertype so that one code path can take view.root
        // whichever layout was chosen.
        val view: ViewDataBinding? = if (CTEnvUrlUtils.isWorkRoki(projectCode)) {
            getRokiView(context, permission, result)
        } else if (CTEnvUrlUtils.isWorkKn(projectCode)) {
            getKnView(context, permission, result)
        } else if (CTEnvUrlUtils.isWorkWood(projectCode)) {
            getWoodView(context, permission, result)
        } else {
            null
        }
        if (view == null) {
            return getSystemDialog(context, permission, result)
        }
        // The transparent dialog style lets the layout draw its own card and background. The
        // returned dialog is not yet shown and is still cancelable.
        return Dialog(context, R.style.toolsdk_TransparentAlertDialog).apply {
            setContentView(view.root)
        }
    }

    @JvmField
    var locationDialog: Dialog? = null

    /**
     * Returns without showing anything, and without calling result, when no Activity can be
     * obtained from context or the Activity is finishing or destroyed.
     */
    fun showTips(context: Context, curServerProjectCode: String?, permission: String, result: (Boolean) -> Unit) {
        Log.d("front_permission", "要请求的权限：$permission")
        val activity: Activity? = DialogUtils.getActivityFromContext(context)
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            ExtLog.dPermission("Activity已销毁，不显示权限弹窗")
            return
        }

        // Declared before the callbacks that read it. They run only on a button click, after the
        // assignment below, so their dialog?.dismiss() closes this same dialog.
        var dialog: Dialog? = null
        // Each call builds a new location dialog with its own context and result callback, and
        // keeps it in locationDialog.
        if (permission == PERMISSION_TYPE_LOCATION) {
            val tempDialog = getDialog(
                context,
                curServerProjectCode,
                permission
            ) {
                // Reports the choice before dismissing, so the callback runs while the dialog is
                // still on screen.
                result(it)
                dialog?.dismiss()
            }
            locationDialog = tempDialog
            dialog = tempDialog
        } else {
            dialog = getDialog(context, curServerProjectCode, permission) {
                result(it)
                dialog?.dismiss()
            }
        }
        // Back presses and outside touches cannot close it, so the dialog ends only through a
        // button, which always delivers a result.
        dialog.setCancelable(false)

        // 再次检查Activity状态后再显示
        if (activity.isFinishing || activity.isDestroyed) {
            // Repeated because the Activity may have started finishing while the dialog was being
            // built. Showing a window on such an Activity can throw.
            ExtLog.dPermission("Activity已销毁，不显示权限弹窗")
            return
        }

        // Any exception from show() is only logged. In that case result is never called.
        try {
            dialog?.show()
        } catch (e: Exception) {
            ExtLog.dPermission("显示权限弹窗异常：$e")
        }
    }

    /**
     * Plain vals compared by string equality throughout. Callers must pass exactly these values
     * for the icons, titles and tips to match.
     */
    val PERMISSION_TYPE_IMAGES = "images"
    val PERMISSION_TYPE_RECORD = "record"
    val PERMISSION_TYPE_CAMERA = "camera"
    val PERMISSION_TYPE_BLUETOOTH = "bluetooth"
    val PERMISSION_TYPE_LOCATION = "location"
}
