package com.melberix.lunar.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.CenterPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.ui.web.MelberixWebConfig

import com.melberix.cmlog.CMLog
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.grow.push.PushManager
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.photocoding.PhotoCodingAccessHelper
import com.melberix.lunar.pop.LoadingPopup
import com.melberix.lunar.util.BcmHelperV2
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.WebJumpToLiveHelper
import com.melberix.sensors.SensorsHelper
import com.melberix.utils.util.isPadDevice
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.core.BasePopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.umeng.analytics.MobclickAgent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

var loading: BasePopupView? = null
var loadingV2: CustomPopup? = null
var loadingV3: CustomPopup? = null

// 身份变更 置空或重启 某些组件
fun notifyLoginEvent(context: Context?, isDelay: Boolean = true) {

    MelbeRixHelper.reset()

    CvIMManager.apply {
        if (isInitialized) {
            destroy()
        }
    }

    with(MelbeRixHelper) {

        val userInfo = cachedUserInfo
        if (userInfo != null) {
            BcmHelperV2.initPath(context, userInfo.id.toLong())
            PushManager.setAlias(MainApplication.context, userInfo.id.toString())
        }


        if (isLogin) {
            BcmHelperV2.initPath()

            // 神策埋点
            SensorsHelper.login(userId.toString())

            PushManager.setAlias(MainApplication.context, userId.toString())
            // 友盟
            MobclickAgent.onProfileSignIn(userId.toString())


        } else {
            MobclickAgent.onProfileSignOff()
            SensorsDataAPI.sharedInstance().logout()

            PushManager.deleteAlias(MainApplication.context)

            WebJumpToLiveHelper.dismissLiveTipPopup()
        }

        CMLog.updateUserId(MelbeRixHelper.userId.toString())

        var tokenNew = accountToken

        runCatching {
            MelberixWebConfig.clearCookies(null)
            if (!Build.MODEL.startsWith("BBL-")) {
                tokenNew = accountToken
            }
        }

        with(SettingConfigHelper) {
            settingConfig
            staticConfig
        }

        PhotoCodingAccessHelper.canAccessPhotoCoding

        CreativeCenterUtils.getInstance().setUserId(MelbeRixHelper.userId.toString())

        val intent = Intent("GeneralWebPage:Token")
        context?.let { intent.setPackage(it.packageName) }
        intent.putExtra("json", JSONObject().apply {
            put("token", tokenNew)
            put("userid", cachedUserInfo?.id ?: 0L)
            put("userCode", SettingConfigHelper.userCode)
        }.toString())
        context?.sendBroadcast(intent)

        privacy

    }

    // 刷新
    if (isDelay) {
        EventBus.getDefault().post(LoginEvent())
    }

}


fun showLoading(context: Context?, isPad: Boolean = false) {


    if (context is Activity && !context.isDestroy() && loading == null) {

        val customPopup =
            LoadingPopup(context, 0, context.isPadDevice())
        (context as? AppCompatActivity)?.lifecycle?.addObserver(customPopup)
        loading = XPopup.Builder(context)
            .hasShadowBg(false)
            // 点击水其他地方关闭
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(true)
            .asCustom(customPopup)
            .show()
    }


}

fun hideLoading() {

    loading?.dismiss()
    loading = null

}


fun showLoadingV2(context: Context?, isPad: Boolean) {

    if (context is Activity && !context.isDestroy() && loadingV2 == null) {

        val customPopup =
            object : CenterPopupView(context) {

                override fun getImplLayoutId(): Int {
                    return if (isPad) {
                        R.layout.dialog_loading_pad
                    } else {
                        R.layout.dialog_loading
                    }
                }

                override fun onShow() {
                    super.onShow()
                    (findViewById<ImageView>(R.id.loading)?.drawable as? AnimationDrawable)?.start()
                }

                override fun onDismiss() {
                    super.onDismiss()
                    (findViewById<ImageView>(R.id.loading)?.drawable as? AnimationDrawable)?.stop()
                }
            }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(customPopup)

        loadingV2 = CvPopup.with(context)
            .config(
                PopupOptions()
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
            ).asCustom(customPopup).show()
    }


}


fun hideLoadingV2() {

    loadingV2?.dismiss()
    loadingV2 = null

}

fun showLoadingV3(context: Context?, isPad: Boolean) {

    if (context is Activity && !context.isDestroy() && loadingV3 == null) {

        val customPopup =
            object : CenterPopupView(context) {

                override fun getImplLayoutId(): Int {
                    return if (isPad) {
                        R.layout.dialog_elite_loading_pad
                    } else {
                        R.layout.dialog_elite_loading
                    }
                }

                override fun onShow() {
                    super.onShow()
                }

                override fun onDismiss() {
                    super.onDismiss()
                }

            }
        (context as? AppCompatActivity)?.lifecycle?.addObserver(customPopup)

        loadingV3 = CvPopup.with(context)
            .config(
                PopupOptions()
                    .hasShadowBg(false)
                    .hasNavigationBar(false)
                    .hasStatusBar(false)
                    .isViewMode(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
            ).asCustom(customPopup).show()
    }


}

fun hideLoadingV3() {

    loadingV3?.dismiss()
    loadingV3 = null

}
