/*
 * Turns a debug-menu label into an action. doAction matches the exact label text and does one of
 * three things: runs the action at once, opens an input popup whose confirmed text drives a route
 * or page launch, or opens a nested list whose picked label goes to another router's doAction.
 * titles supplies the labels a caller can show in such a list, and the nested routers are used the
 * same way through their own titles and doAction pairs. Web-page launches read login data from app
 * helpers in the main process and from values held on GeneralWebPage elsewhere. getTestDeviceInfo
 * gathers two device identifiers, copies them to the clipboard as JSON and returns them.
 */
package com.melberix.lunar.router

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri

import cn.melberix.mediaplayer.core.player.CmVideoViewCore
import cn.melberix.mediaplayer.core.player.getCurrentVideoViewPlayerCore
import cn.melberix.mediaplayer.core.player.switchCmVideoViewPlayerCore

import com.melberix.lunar.MainApplication
import com.melberix.lunar.MainPopupLogic
import com.melberix.lunar.activity.H5LiveActivity
import com.melberix.lunar.activity.NoEditorExplanationActivity
import com.melberix.lunar.activity.SwitchEnvActivity
import com.melberix.lunar.activity.SwitchToolsSDKEnvActivity
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.coursemodule.data.CourseParser
import com.melberix.lunar.coursemodule.utils.CourseProgressManager
import com.melberix.lunar.download.CourseDownloadV2Manager
import com.melberix.lunar.hook.PrivacyProxyCall
import com.melberix.lunar.pop.ContactTeacherPop
import com.melberix.lunar.ui.KidsActivity
import com.melberix.lunar.util.BannerTopManager
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.MainPopMaxTimeManager
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.getOnlineParam
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.lunar.webview.LandGeneralWeb
import com.melberix.lunar.webview.TestWebPage
import com.melberix.lunar.encode
import com.melberix.lunar.goWeb
import com.melberix.lunar.router
import com.prinetia.xzz.utils.SPUtil
import com.lanreza.commonui.xpopup.XPopup
import com.umeng.commonsdk.statistics.common.DeviceConfig

/**
 * Holds no mutable state of its own; every action reads or writes state kept by other helpers, so
 * calls may come in any order.
 */
object TestRouter {
    /**
     * Matching is exact and case-sensitive on the whole label. The when has no else branch, so a
     * label with no case, such as one with a typo, does nothing and shows no message. The context
     * is passed on to every popup, route and activity launch.
     */
    fun doAction(text: String, context: Context) {
        when (text) {
            "跳转自定义网页" -> {
                // The typed address becomes the url query value after encode. The link sets
                // share=true, fullscreen=false and showclose=true.
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入自定义网页地址", null, null, "别输错了,认真点~") {
                        val uri =
                            Uri.parse("melberix://lunar/browser?url=${encode(it)}&share=true&fullscreen=false&showclose=true")
                        // In the main process, login data is read from MelbeRixHelper and
                        // SettingConfigHelper. In any other process, it comes from the values held
                        // on GeneralWebPage.
                        if (MainApplication.isMainProcess()) {
                            // Without a cached user, userId falls back to 0, so the page still
                            // launches, with id 0.
                            TestWebPage.startGeneralWeb(
                                context,
                                uri,
                                token = MelbeRixHelper.accountToken,
                                userId = MelbeRixHelper.getCachedUserInfo()?.id ?: 0,
                                userCode = SettingConfigHelper.userCode,
                                showOneKeyLogin = SettingConfigHelper.currentSetting.clickLogin
                            )
                        } else {
                            TestWebPage.startGeneralWeb(
                                context,
                                uri,
                                token = GeneralWebPage.baseToken,
                                userId = GeneralWebPage.baseUserId,
                                userCode = GeneralWebPage.baseUserCode,
                                showOneKeyLogin = GeneralWebPage.showOneKeyLogin
                            )
                        }
                    }
                    .show()
            }

            "跳转首页TAB页面" -> {
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入跳转的页面索引", null, null, "别输错了,认真点~") {
                        router(context, Uri.parse("melberix://lunar/main?index=$it"))
                    }
                    .show()
            }

            "跳转横屏自定义网页" -> {
                // Same input and the same main-process split as the first custom page, but the
                // link sets share=false and fullscreen=true, and the page opens in LandGeneralWeb.
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入自定义网页地址", null, null, "别输错了,认真点~") {
                        val uri =
                            Uri.parse("melberix://lunar/browser?url=${encode(it)}&share=false&fullscreen=true&showclose=true")
                        if (MainApplication.isMainProcess()) {
                            LandGeneralWeb.startGeneralWeb(
                                context,
                                uri,
                                token = MelbeRixHelper.accountToken,
                                userId = MelbeRixHelper.getCachedUserInfo()?.id ?: 0,
                                userCode = SettingConfigHelper.userCode,
                                showOneKeyLogin = SettingConfigHelper.currentSetting.clickLogin
                            )
                        } else {
                            LandGeneralWeb.startGeneralWeb(
                                context,
                                uri,
                                token = GeneralWebPage.baseToken,
                                userId = GeneralWebPage.baseUserId,
                                userCode = GeneralWebPage.baseUserCode,
                                showOneKeyLogin = GeneralWebPage.showOneKeyLogin
                            )
                        }
                    }
                    .show()
            }

            "跳转小程序" -> {
                // The confirmed text is handed to router verbatim as the whole route string;
                // nothing here adds a scheme, encodes it or checks it.
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("输入小程序路由", null, null, "别输错了,认真点~") {
                        router(context, it)
                    }
                    .show()
            }

            "跳转直播" -> {
                // Starts the live page with fixed zero arguments and a null last argument, with no
                // user input.
                H5LiveActivity.startActivity(context, 0, 0, 0, 0, null)
            }

            "跳转Player" -> {
                // The fixed work id appears twice: inside the player address and as the outer
                // workid parameter. Only the player address, which has its own ? and &, is passed
                // through encode.
                val workId = 73564694L
                val url = "https://player.example/qrcode?type=1&workid=${workId}"
                router(context, "melberix://lunar/player?url=${encode(url)}&workid=${workId}")
            }

            "跳转自定义独立进程网页" -> {
                // Same input flow as the first custom page, but the link asks for fullscreen with
                // sharing, and GeneralWebPage.startGeneralWeb also receives isSoft and
                // leftCountdownSecond.
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入自定义网页地址", null, null, "别输错了,认真点~") {
                        val uri =
                            Uri.parse("melberix://lunar/browser?url=${encode(it)}&share=true&fullscreen=true&showclose=true")
                        if (MainApplication.isMainProcess()) {
                            // In the main process the page always opens with isSoft false and a
                            // countdown of 0 seconds, whatever GeneralWebPage currently holds.
                            GeneralWebPage.startGeneralWeb(
                                context,
                                uri,
                                token = MelbeRixHelper.accountToken,
                                userId = MelbeRixHelper.getCachedUserInfo()?.id ?: 0,
                                userCode = SettingConfigHelper.userCode,
                                showOneKeyLogin = SettingConfigHelper.currentSetting.clickLogin,
                                isSoft = false,
                                leftCountdownSecond = 0
                            )
                        } else {
                            // Outside the main process, isSoft and leftCountdownSecond are copied
                            // from GeneralWebPage along with the session values, so the new page
                            // gets the current ones.
                            GeneralWebPage.startGeneralWeb(
                                context,
                                uri,
                                token = GeneralWebPage.baseToken,
                                userId = GeneralWebPage.baseUserId,
                                userCode = GeneralWebPage.baseUserCode,
                                showOneKeyLogin = GeneralWebPage.showOneKeyLogin,
                                isSoft = GeneralWebPage.isSoft,
                                leftCountdownSecond = GeneralWebPage.leftCountdownSecond
                            )
                        }
                    }
                    .show()
            }

            "打开Kids作品" -> {
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入URL", null, null, "别输错了,认真点~") {
                        // Login is checked only when the URL is confirmed, not when the popup
                        // opens. A logged-out user types the URL, then gets an error toast and no
                        // page.
                        if (MelbeRixHelper.isLogin()) {
                            KidsActivity.start(context, bcmUrl = it)
                        } else {
                            toastError("请先登录~")
                        }
                    }
                    .show()
            }

            "清空弹窗显示记录" -> {
                MainPopMaxTimeManager.clearAllPopRecord()
                // The toast is shown unconditionally after the clear call; nothing the call
                // returns is checked.
                toastSuccess("清除成功")
            }

            "清除banner置顶记录" -> {
                BannerTopManager.clearAllBannerRecord()
                toastSuccess("清除成功")
            }

            "清空开课前三天弹框记录" -> {
                // Writes 0L under the reminder key in the course preferences instead of removing
                // the key, so readers find a stored 0 rather than a missing entry.
                SPUtil.getInstance(SPUtil.NAME_COURSE)
                    .put(MainPopupLogic.KEY_CLASS_START_REMINDER, 0L)
                toastSuccess("清除成功")
            }

            "关闭网页httpdns" -> {
                // Stores false under canNetDns in the same course preferences. Unlike the clear
                // actions, no toast confirms it, and nothing in this router sets it back to true.
                SPUtil.getInstance(SPUtil.NAME_COURSE)
                    .put("canNetDns", false)
            }

            "获取友盟在线参数" -> {
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm("请输入在线参数key", null, null, "别输错了,认真点~") {
                        // The value returned for the typed key is shown in a success toast.
                        toastSuccess(getOnlineParam(it))
                    }
                    .show()
            }

            "复制友盟设备信息" -> {
                // The returned array is ignored here; this action relies only on the clipboard
                // copy and toast inside the call.
                getTestDeviceInfo(context)
            }

            "切换Tools SDK环境" -> {
                context.startActivity(Intent(context, SwitchToolsSDKEnvActivity::class.java))
            }

            "切换环境" -> {
                context.startActivity(Intent(context, SwitchEnvActivity::class.java))
            }

            "切换视频播放器内核" -> {
                // autoDismiss(false) keeps the list open after a choice, so cores can be switched
                // several times in a row. Each tap switches, then toasts the core read back from
                // getCurrentVideoViewPlayerCore after the switch.
                XPopup.Builder(context)
                    .autoDismiss(false)
                    .isCenterHorizontal(true)
                    .asCenterList("选择内核", arrayOf("IJK", "EXO")) { position, text ->
                        when (text) {
                            "IJK" -> {
                                switchCmVideoViewPlayerCore(
                                    context,
                                    CmVideoViewCore.IJK
                                )
                            }

                            "EXO" -> {
                                switchCmVideoViewPlayerCore(
                                    context,
                                    CmVideoViewCore.EXO
                                )
                            }

                            else -> {
                                switchCmVideoViewPlayerCore(context)
                            }
                        }
                        toastSuccess("当前内核是${getCurrentVideoViewPlayerCore(context)}")
                    }
                    .show()
            }

            "云舒配置" -> {
                // Unlike the other nested lists, this one uses autoDismiss(true). It closes once a
                // label is picked, and that label goes to XiannianRouter.doAction.
                XPopup.Builder(context)
                    .autoDismiss(true)
                    .isCenterHorizontal(true)
                    .asCenterList(
                        "云舒配置",
                        XiannianRouter.titles
                    ) { _, text ->
                        XiannianRouter.doAction(text, context)
                    }
                    .show()
            }

            "联系老师弹窗" -> {
                // Shows ContactTeacherPop built with a fixed string argument. It is the only
                // custom popup constructed directly in this router.
                XPopup.Builder(context)
                    .asCustom(ContactTeacherPop(context, "400-000000000")).show()

            }

            "公共弹窗示范" -> {
                // The nested lists from here on follow one pattern: the list shows another
                // router's titles, the tapped label is forwarded to that router's doAction, and
                // the list stays open because autoDismiss is false.
                XPopup.Builder(context)
                    .autoDismiss(false)
                    .isCenterHorizontal(true)
                    .asCenterList("模板弹窗示例", PopRouter.titles) { _, text ->
                        PopRouter.doAction(text, context)
                    }
                    .show()
            }

            "子墨配置" -> {
                XPopup.Builder(context)
                    .autoDismiss(false)
                    .isCenterHorizontal(true)
                    .asCenterList("子墨弹窗", RFRouter.titles) { _, text ->
                        RFRouter.doAction(text, context)
                    }
                    .show()
            }

            "青禾配置" -> {
                XPopup.Builder(context)
                    .autoDismiss(false)
                    .isCenterHorizontal(true)
                    .asCenterList("青禾功能弹窗", YangliuRouter.titles) { _, text ->
                        YangliuRouter.doAction(text, context)
                    }
                    .show()
            }

            "明轩配置" -> {
                XPopup.Builder(context)
                    .autoDismiss(false)
                    .isCenterHorizontal(true)
                    .asCenterList(
                        "林明轩弹窗",
                        BingHaoRouter.titles
                    ) { _, text ->
                        BingHaoRouter.doAction(text, context)
                    }
                    .show()
            }

            "打开视频拍摄" -> {
                NoEditorExplanationActivity.start(context)
            }

            "Alex Config" -> {
                XPopup.Builder(context)
                    .autoDismiss(false)
                    .isCenterHorizontal(true)
                    .asCenterList("Alex Config Popup", ZakRouter.titles) { _, text ->
                        ZakRouter.doAction(text, context)
                    }
                    .show()
            }

            "清除步骤进度" -> {
                // A new CourseProgressManager is built over a CourseParser created with null, just
                // to call clearAllForTest; no instance is kept afterwards.
                val c = CourseProgressManager(CourseParser(null))
                c.clearAllForTest()
            }

            "清除新课包下载数据" -> {
                // A fresh CourseDownloadV2Manager is created for the single removeAllData call and
                // then dropped.
                CourseDownloadV2Manager().removeAllData()
            }

            "查看是否是X5内核" -> {
                // Opens a fixed http address with goWeb instead of a scheme link through router.
                goWeb(context, "http://debugx5.qq.com")
            }

            "识别外部业务链接" -> {
                // Routes a fixed link whose scheme differs from the melberix links above. Its data
                // parameter is raw JSON and is not passed through encode.
                router(context, "codemao://lunar/business?action=miaocode&data={\"data\":\"ZAy7VN7GB9\",\"mode\":\"MIAOCODE\"}")
            }
        }
    }

    /**
     * Returns a two-slot array: index 0 holds the general device id and index 1 the MAC address,
     * both read from DeviceConfig. With a null context both slots stay null.
     */
    fun getTestDeviceInfo(context: Context?): Array<String?> {
        val deviceInfo = arrayOfNulls<String>(2)
        // Any exception ends the work at that point, including the cast failure below. The array
        // is still returned with whatever slots were filled, and no toast is shown.
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context)
                deviceInfo[1] = DeviceConfig.getMac(context)
            }
            // Logs every slot, null ones included.
            for (i in deviceInfo.indices) {
                MLog.d("hahahah", "deviceInfo = ${deviceInfo[i]}")
            }
            // Built with string templates, so a null slot becomes the text null inside quotes,
            // e.g. {"device_id":"null","mac":"null"}.
            val json = "{\"device_id\":\"${deviceInfo[0]}\",\"mac\":\"${deviceInfo[1]}\"}"
            // With a null context the safe calls yield null and the cast to ClipboardManager
            // throws, so nothing is copied.
            val cmb = context?.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The clip is set through PrivacyProxyCall.Proxy rather than by calling the
            // ClipboardManager directly.
            PrivacyProxyCall.Proxy.setPrimaryClip(cmb, ClipData.newPlainText("Label", json))
            toastSuccess("复制成功啦～")
        } catch (e: Exception) {
        }
        return deviceInfo
    }

    /**
     * Built once, on first access. Every entry matches a case in doAction, so a list of these
     * labels can pass the picked one straight back. Some cases in doAction have no entry here.
     */
    val titles by lazy {
        arrayOf(
            "切换环境",
            "切换Tools SDK环境",
            "公共弹窗示范",
            "青禾配置",
            "跳转自定义网页",
            "跳转横屏自定义网页",
            "清除步骤进度",
            "清除新课包下载数据",
            "获取友盟在线参数",
            "云舒配置",
            "跳转小程序",
            "打开视频拍摄",
            "切换视频播放器内核",
            "联系老师弹窗",
            "打开Kids作品",
            "关闭网页httpdns",
            "查看是否是X5内核",
        )
    }
}
