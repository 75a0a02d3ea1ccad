/*
 * Full-screen share sheet with WeChat, QQ, save-image and share-code actions, showing the app's
 * icon and name. The WeChat and QQ actions first require a network connection. Those two and
 * save-image then run a storage permission check with the permissions array and dismiss only when
 * permission is granted. The share-code action dismisses directly. Each time the sheet is shown,
 * the stored WeChat share result is cleared.
 */
package com.melberix.lunar.view

import android.content.Context
import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import cn.melberix.android.account.util.WechatManager
import cn.melberix.android.account.util.PlatformConfig
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.RequestPermissionHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuAppUtils
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.impl.FullScreenPopupView
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.tauth.Tencent

/**
 * 分享弹板框架类
 * @property mIsSupportEnginCourse Boolean
 * @property permissions Array<String>?
 * @property tx Tencent
 * @property wxApi IWXAPI
 */
@SuppressLint("ViewConstructor")
class KnSharePopupView(context: Context) : FullScreenPopupView(context) {
    companion object {}
    /**
     * Only switches the permission explanation text between the program wording and the work
     * wording.
     */
    var mIsSupportEnginCourse: Boolean = false
    fun setIsSupportEnginCourse(mIsSupportEnginCourse: Boolean) {
        this.mIsSupportEnginCourse = mIsSupportEnginCourse
    }
    @JvmField
    var permissions: Array<String>? = null
    interface KnShareCallback
    fun getCallback(): KnShareCallback? = null
    private val tx by lazy { Tencent.createInstance("QQ_APP_ID", context) }
    private val wxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(context, PlatformConfig.getWechatAppId()) }
    fun setCallback(callback: KnShareCallback?) {
    }

    override fun getImplLayoutId(): Int {
        return R.layout.share_popup_view
    }

    override fun onCreate() {
        super.onCreate()
        initListener()
        GlideUtils.load(R.drawable.app_logo, findViewById<ImageView>(R.id.iv_share_app_icon))
        // Not null-checked, so the layout must contain this view or this call throws.
        findViewById<FontTextView>(R.id.tv_share_app_name).text = CuAppUtils.getAppName()
    }


    /**
     * 初始化监听器。
     *
     * 此函数为视图中的按钮、按钮以及其他交互元素设置点击监听器，以处理如分享操作、关闭视图等用户交互。
     * 它确保当用户与视图上的不同元素交互时，相应的操作会被触发。
     */
    fun initListener() {
        //<editor-fold desc="点击事件">
        /**
         * 关闭视图
         */
        findViewById<ImageView>(R.id.iv_share_close).click {
            dismiss()
        }
        /**
         * 分享到微信
         */
        findViewById<View>(R.id.v_share_wx).click {
            // The network is checked before permission, so a tap while offline shows the error and
            // never prompts for permission.
            if (!NetworkHelper.isConnect(context)) {
                toastError(string(R.string.network_anomaly))
                return@click
            }
            RequestPermissionHelper.checkPermission(
                context,
                "需要存储权限",
                if (mIsSupportEnginCourse) "分享程序需要存储权限" else "分享作品需要存储权限",
                permissions = permissions ?: emptyArray()
            ) {
                // When permission is refused the sheet stays open; only a granted result reaches
                // dismiss.
                if (it == false) return@checkPermission
                getCallback()
                dismiss()
            }
        }
        /**
         * 分享到qq
         */
        findViewById<View>(R.id.v_share_qq).click {
            if (!NetworkHelper.isConnect(context)) {
                toastError(string(R.string.network_anomaly))
                return@click
            }
            RequestPermissionHelper.checkPermission(
                context,
                "需要存储权限",
                if (mIsSupportEnginCourse) "分享程序需要存储权限" else "分享作品需要存储权限",
                permissions = permissions ?: emptyArray()
            ) {
                if (it == false) return@checkPermission
                getCallback()
                dismiss()
            }
        }

        /**
         * 保存分享图片
         */
        findViewById<View>(R.id.v_share_save_img).click {
            // Unlike the WeChat and QQ actions, saving the image has no network check.
            RequestPermissionHelper.checkPermission(
                context,
                "需要存储权限",
                if (mIsSupportEnginCourse) "分享程序需要存储权限" else "分享作品需要存储权限",
                permissions = permissions ?: emptyArray()
            ) {
                if (it == false) return@checkPermission
                getCallback()
                dismiss()
            }
        }


        /**
         * 分享口令
         */
        findViewById<View>(R.id.v_share_code_link)?.click {
            // Dismisses before calling getCallback, the opposite order from the other actions.
            dismiss()
            getCallback()
        }
        //</editor-fold>
    }

    override fun onShow() {
        super.onShow()
        // Clears the shared WeChat share result on every showing, so each session starts with no
        // stored result.
        WechatManager.getInstance().setIshareResult(null)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
