/*
 * Runs an in-app permission request with explanatory popups: requestPermission returns early when
 * there is no activity or all permissions are granted, otherwise starts the CuPermissions request
 * and shows a description popup 300 ms later on the main thread. When the request reports back,
 * the popup and pending posts are cleared, and a status passing grantCheck reports true; otherwise
 * customGoSetting may take over, or a settings popup is shown whose buttons report false.
 */
package cn.melberix.ui.common.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import cn.melberix.cupermissions.CuPermissions
import cn.melberix.cupermissions.Status
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup
import com.melberix.utils.util.CuActivityUtils
import java.lang.ref.WeakReference

object CvRequestPermissionHelper {

    /**
     * Single slot shared by the description and settings popups; each show assigns it, so
     * dismissDialog closes whichever popup was assigned last and then clears it.
     */
    private var dialog: CustomPopup? = null // 弹窗
    /**
     * Created on the first request that reaches this point and reused after that; dismissDialog
     * cancels its pending posts.
     */
    private var handler: Handler? = null
    /**
     * 应用内权限申请
     * @param permissions 权限列表，参考 [android.Manifest.permission]
     * @param descTitle 描述弹窗标题
     * @param descContent 描述弹窗内容
     * @param setTitle 设置弹框弹框内容
     * @param grantCheck 使用哪些状态判断是否授权，默认使用当前状态isGrant判断
     * @param customGoSetting 自定义跳转设置页，默认弹出弹框
     * @param function 回调方法（true 申请成功；false 申请失败）
     */
    fun requestPermission(
        context: Context,
        permissions: Array<String>,
        descTitle: String = getPermissionTitle(permissions),
        descContent: String = getPermissionContent(permissions),
        setTitle: String = getSetTitle(permissions),
        grantCheck: (status: Status) -> Boolean = { status -> status.isGrant() },
        customGoSetting: (status: Status, showDescriptionPermission: Boolean) -> Boolean = { _, _ -> false },
        function: ((isGranted: Boolean) -> Unit)? = null,
        isViewMode: Boolean = false
    ) {
        // Without a resolvable activity the callback gets false; the elvis to Unit lets the return
        // work whether or not function is null.
        val activity = CuActivityUtils.getActivityByContext(context) ?: return function?.invoke(false) ?: Unit

        // Already granted: report true at once, with no popup and no system request.
        if (CuPermissions.isGrantedPermissions(activity, permissions)) {
            return function?.invoke(true) ?: Unit
        }

        // In the result callback, whether the description popup is showing is read before
        // dismissDialog nulls the slot, because customGoSetting receives that flag.
        CuPermissions.request(activity, permissions, function = { status: Status ->
            val showDescriptionPermissionDialog = dialog?.isShow() == true
            // 关闭描述权限弹框
            dismissDialog()
            if (grantCheck.invoke(status)) {
                function?.invoke(true)
            } else {
                // 检查是否自定义处理逻辑，返回 false 时需要弹框
                val isCustomGoSetting = customGoSetting(status, showDescriptionPermissionDialog)
                // When customGoSetting returns true, the caller owns the denial path and function
                // is not invoked here.
                if (!isCustomGoSetting) {
                    showSettingDialog(activity, permissions, setTitle, function, isViewMode)
                }
            }
        })

        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        // The delayed task holds the activity only weakly; if the activity was collected,
        // showDescriptionDialog gets null and does nothing.
        val activityWeakReference = WeakReference(activity)
        // If the result callback runs after this post is queued but before 300 ms pass,
        // dismissDialog removes the post and the description popup never appears.
        handler?.postDelayed({
            showDescriptionDialog(
                activityWeakReference.get(),
                descTitle,
                descContent,
                isViewMode
            )
        }, 300) ?: return function?.invoke(false) ?: Unit
    }

    /**
     * 显示权限描述弹框
     */
    fun showDescriptionDialog(
        activity: Activity?,
        descTitle: String?,
        descContent: String?,
        isViewMode: Boolean
    ) {
        // A dead or null activity skips the popup silently; unlike showSettingDialog, no callback
        // is involved here.
        if (!CuActivityUtils.isActivityAlive(activity)) return
        activity ?: return
        dialog = CvPopup.with(activity)
            .config(
                PopupOptions()
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isDestroyOnDismiss(true)
                    .popupAnimation(PopupAnimation.ScrollAlphaFromTop)
                    .dismissOnBackPressed(false)
                    .isViewMode(isViewMode)
                    .dismissOnTouchOutside(true)
                    .hasShadowBg(true)
                    .shadowBgColor(Color.parseColor("#d9000000"))
            )
            .asCustom(
                CvPermissionDescriptionPop(
                    context = activity,
                    descTitle = descTitle,
                    descContent = descContent ?: ""
                )
            ).apply { show() }
    }

    fun showSettingDialog(
        activity: Activity?,
        permissions: Array<String>,
        title: String?,
        function: ((isGranted: Boolean) -> Unit)?,
        isViewMode: Boolean
    ) {
        if (!CuActivityUtils.isActivityAlive(activity)) {
            return function?.invoke(false) ?: Unit
        }

        activity ?: return
        //系统赋予权限弹框提示
        dialog = CvPopup.with(activity)
            .config(
                PopupOptions()
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isDestroyOnDismiss(true)
                    .isViewMode(isViewMode)
                    .popupAnimation(PopupAnimation.NoAnimation) //过场动画
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false) //不允许触摸外部关闭弹窗
            ).asCustom(
                CvPermissionSetPop(activity, title ?: "").apply {
                    // Opening settings reports false at once; any change the user makes there is
                    // not observed here, so a caller must check again later.
                    setClickSetListener {
                        //跳转设置
                        CuPermissions.startPermissionActivity(context, permissions)
                        function?.invoke(false)
                        dismissDialog()
                    }
                    setClickCloseListener {
                        //取消申请
                        function?.invoke(false)
                        dismissDialog()
                    }
                }
            ).apply { show() }
    }

    /**
     * The title follows only the first permission: [CAMERA, RECORD_AUDIO] yields the camera title,
     * while an empty array or an unlisted first permission yields an empty string.
     */
    fun getPermissionTitle(permissions: Array<String>): String {
        var title = ""
        if (permissions.isNotEmpty()) {
            when (permissions.first()) {
                Manifest.permission.CAMERA -> {
                    title = "相机权限使用说明"
                }

                Manifest.permission.RECORD_AUDIO -> {
                    title = "麦克风权限使用说明"
                }

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    title = "相册权限使用说明"
                }
            }
        }
        return title
    }

    /**
     * Uses the same first-permission mapping as getPermissionTitle and returns the text for the
     * description popup, or an empty string when nothing matches.
     */
    fun getPermissionContent(permissions: Array<String>): String {
        var title = ""
        if (permissions.isNotEmpty()) {
            when (permissions.first()) {
                Manifest.permission.CAMERA -> {
                    title = "当您在使用APP时，会在录制视频打卡、使用摄像头积木、扫一扫时访问摄像头（相机）权限。不授权上述权限不影响APP其他功能使用"
                }

                Manifest.permission.RECORD_AUDIO -> {
                    title = "当您在使用APP时，会在录制视频打卡、使用录音积木时访问麦克风权限。不授权上述权限不影响APP其他功能使用"
                }

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    title = "当您在使用APP时，会在上传图片时使用存储权限。不授权上述权限不影响APP其他功能使用"
                }
            }
        }
        return title
    }

    fun getSetTitle(permissions: Array<String>):String {
        // Unlike the other two helpers, the default here is a generic prompt, so an empty or
        // unmatched array still gets a settings title.
        var title = "请到设置中开启权限"
        if (permissions.isNotEmpty()) {
            when (permissions.first()) {
                Manifest.permission.CAMERA -> {
                    title = "请到设置中开启相机权限"
                }

                Manifest.permission.RECORD_AUDIO -> {
                    title = "请到设置中开启麦克风权限"
                }

                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO -> {
                    title = "请到设置中开启读写权限"
                }
            }
        }
        return title
    }

    /**
     * Closes the current popup, empties the slot and drops every pending post on the shared
     * handler, including a description popup not yet shown.
     */
    fun dismissDialog() {
        dialog?.dismiss()
        dialog = null
        handler?.removeCallbacksAndMessages(null)
    }
}
