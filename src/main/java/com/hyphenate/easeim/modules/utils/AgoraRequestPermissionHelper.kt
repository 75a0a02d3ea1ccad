/*
 * Asks for Android runtime permissions on behalf of a context and reports the result through an
 * optional boolean callback. If permissions stay denied and the system will no longer show a
 * rationale, it opens a popup that leads the user to the settings screen. requestPermission first
 * resolves an Activity and checks the current grant. It then requests the permissions and, on the
 * result, closes any stored popup, applies grantCheck, and either reports false or calls
 * showSettingDialog. The single permissionDialog field is the state shared between
 * showSettingDialog and dismissDialog, so this object tracks at most one popup at a time. The
 * default text helpers look only at the first permission in the array.
 */
package com.hyphenate.easeim.modules.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import androidx.core.app.ActivityCompat
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cupermissions.Status
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.utils.util.CuActivityUtils
import io.agora.agoraeduuikit.R
import io.agora.agoraeduuikit.popup.PermissionSetPop

object AgoraRequestPermissionHelper {

    /**
     * Set by showSettingDialog and cleared by dismissDialog; every request result calls
     * dismissDialog first, so an earlier settings popup is closed before the new result is
     * handled.
     */
    private var permissionDialog: CustomPopup? = null

    /**
     * 请求权限
     * @param context 上下文
     * @param permissions 权限列表
     * @param title 标题
     * @param content 内容
     * @param setTitle 跳转到设置页面时的标题
     * @param grantCheck 权限检查
     * @param customGoSetting 自定义跳转到设置页面
     * @param callback 回调
     */
    fun requestPermission(
        context: Context,
        permissions: Array<String>,
        title: String = getPermissionTitle(context,permissions),
        content: String = getPermissionContent(context,permissions),
        setTitle: String = getSetTitle(context,permissions),
        grantCheck: (Status) -> Boolean = { it == Status.GRANT },
        customGoSetting: (Status) -> Boolean = { false },
        callback: ((Boolean) -> Unit)? = null
    ) {
        // The permission calls below need an Activity; if none can be resolved from the context,
        // the request is skipped and false is reported.
        val activity = CuActivityUtils.getActivityByContext(context)
        if (activity != null) {
            // If everything is already granted, true is reported at once with no request and no
            // popup.
            if (CuPermissions.isGrantedPermissions(activity, permissions)) {
                callback?.invoke(true)
            }else {
                CuPermissions.request(activity, permissions) { status ->
                    dismissDialog()
                    // grantCheck decides what counts as success; by default only Status.GRANT
                    // passes, and callers may pass a looser check.
                    if (grantCheck(status)) {
                        callback?.invoke(true)
                    }else {
                        // 任一未授予的权限不再显示申请说明时，视为用户已选择不再询问
                        val isNeverAskAgain = !permissions.all {
                            // Example: with CAMERA granted and RECORD_AUDIO denied and no
                            // rationale shown, all() is false, so isNeverAskAgain is true.
                            CuPermissions.isGrantedPermissions(activity, arrayOf(it)) ||
                                ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                        }
                        // False is reported without a popup when the user can still be asked, or
                        // when customGoSetting takes the status itself; in the popup branch the
                        // callback is not invoked here.
                        if (!isNeverAskAgain || customGoSetting(status)) {
                            callback?.invoke(false)
                        }else {
                            showSettingDialog(activity,permissions,setTitle,callback)
                        }
                    }
                }
            }
        } else {
            callback?.invoke(false)
        }
    }

    /**
     * 显示设置对话框，引导用户去设置页面
     * @param activity 当前Activity
     * @param ss 权限列表
     * @param s 跳转到设置页面时的标题
     * @param callback 回调，当前未使用
     */
    private fun showSettingDialog(activity: Activity, ss:Array<String>, s: String?,callback: ((Boolean) -> Unit)?) {
        // The popup can be closed only through its own buttons, because back presses and outside
        // touches do not dismiss it; it also has no animation.
        val permissionConfigure = CvPopup.with(activity)
            .config(
                PopupOptions()
                    .hasNavigationBar(false)   //隐藏底部导航栏
                    .hasStatusBar(false)      //隐藏状态栏
                    .isDestroyOnDismiss(true)    //消失后销毁弹框对象
                    .isViewMode(true)
                    .popupAnimation(PopupAnimation.NoAnimation)  //无动画
                    .dismissOnBackPressed(false)   //点击返回键不关闭弹框
                    .dismissOnTouchOutside(false) //点击外部区域不关闭弹框
            )
        // A null title becomes an empty string in the popup.
        val customEdit = PermissionSetPop(activity, s ?: "")
        customEdit.setClickSetListener {
            // Opens the settings page for the same permission array, then closes the popup;
            // whatever the user does there is not reported back through any callback.
            CuPermissions.startPermissionActivity(customEdit.context,ss )
            dismissDialog()
        }
        customEdit.setClickCloseListener {
            dismissDialog()
        }
        // Stored before show so that the button listeners and later results can dismiss it through
        // dismissDialog.
        permissionDialog = permissionConfigure.asCustom(customEdit)
        permissionDialog?.show()
    }

    /**
     * 根据权限获取对应标题
     * @param context 上下文环境，用于获取字符串资源
     * @param ss 权限数组，只取第一个权限进行判断
     * @return 返回对应权限的标题字符串
     */
    private fun getPermissionTitle(context: Context,ss:Array<String>): String {
        // An empty array, or a first permission not listed below, gives an empty string;
        // arrayOf(CAMERA, RECORD_AUDIO) yields the camera title.
        var s = ""
        if (ss.isNotEmpty()) {
            s = when (ss.first()) {
                // All four storage and media permissions share the album text.
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    context.getString(R.string.live_camera_permission_apply_title_album)
                }

                Manifest.permission.CAMERA -> {
                    context.getString(R.string.live_camera_permission_apply_title_camera)
                }

                Manifest.permission.RECORD_AUDIO -> {
                    context.getString(R.string.live_camera_permission_apply_title_record_audio)
                }

                else -> {
                    ""
                }
            }
        }
        return s
    }

    /**
     * 根据权限获取对应内容
     *
     * @param context 上下文
     * @param ss 权限数组，只取第一个权限进行判断
     * @return 返回对应权限的内容描述字符串
     */
    private fun getPermissionContent(context: Context,ss:Array<String>): String {
        // Uses the same mapping as getPermissionTitle, but returns the content string resources.
        var s = ""
        if (ss.isNotEmpty()) {
            s = when (ss.first()) {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    context.getString(R.string.live_camera_permission_apply_content_album)
                }

                Manifest.permission.CAMERA -> {
                    context.getString(R.string.live_camera_permission_apply_content_camera)
                }

                Manifest.permission.RECORD_AUDIO -> {
                    context.getString(R.string.live_camera_permission_apply_content_record_audio)
                }

                else -> {
                    ""
                }
            }
        }
        return s
    }

    /**
     * 根据权限获取设置标题
     * @param context 上下文
     * @param ss 权限数组，只取第一个权限进行判断
     * @return 返回对应权限的设置标题文本
     */
    private fun getSetTitle(context: Context,ss:Array<String>): String {
        // Uses the same mapping again; the result is the default setTitle that is shown in the
        // settings popup.
        var s = ""
        if (ss.isNotEmpty()) {
            s = when (ss.first()) {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                    context.getString(R.string.live_camera_permission_go_setting_title_album)
                }

                Manifest.permission.CAMERA -> {
                    context.getString(R.string.live_camera_permission_go_setting_title_camera)
                }

                Manifest.permission.RECORD_AUDIO -> {
                    context.getString(R.string.live_camera_permission_go_setting_title_record_audio)
                }

                else -> {
                    ""
                }
            }

        }
        return s
    }

    /**
     * 关闭权限对话框
     */
    private fun dismissDialog(){
        // With no popup stored, this does nothing, and clearing the field afterwards makes a
        // repeated call do nothing as well.
        permissionDialog?.dismiss()
        permissionDialog = null
    }

}
