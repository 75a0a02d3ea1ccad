/*
 * Runs network and web-engine diagnostics picked by label: callers show titles and hand the chosen
 * label to doAction. Branches either toast a value, open an input popup whose confirmed text is
 * preloaded through QbWebViewUtil, or change DNS flags. Some of those flags are written through
 * SPUtil and some are set only on HttpDnsHelper.
 */
package com.melberix.lunar.router

import android.content.Context
import cn.melberix.ui.web.util.CmDataStoreUtil
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.bean.PythonEntryBean
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.util.webview.QbWebViewUtil
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.HttpDnsHelper
import com.prinetia.xzz.utils.SPUtil
import com.lanreza.commonui.xpopup.XPopup
import com.tencent.smtt.sdk.QbSdk

object YangliuRouter {
    /**
     * The Python编程 branch of doAction has no entry here, so it runs only when that text is passed
     * in directly.
     */
    val titles: Array<String> by lazy {
        arrayOf(
            "isPad",
            "预抓取网址",
            "启用阿里DNS",
            "启用腾讯DNS",
            "开启HTTPDNS",
            "开始模拟阿里DNS超时",
            "开始模拟腾讯DNS超时",
            "关闭HTTPDNS",
            "X5相关配置参数",
        )
    }

    fun doAction(text: String, context: Context) {
        when (text) {
            "isPad" -> {
                toastSuccess(context.isPadDevice().toString())
            }

            "预抓取网址" -> {
                XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .autoOpenSoftInput(true)
                    .isDarkTheme(false)
                    .asInputConfirm(
                        "请输入自定义网页地址",
                        null,
                        null,
                        "别输错了,认真点~",
                        {
                            QbWebViewUtil.preloadUrl(it)
                        },
                    )
                    .show()
            }

            "启用阿里DNS" -> {
                // The same aliDns key serves both DNS choices: true selects Ali and false selects
                // Tencent, and each choice is stored and applied to HttpDnsHelper at once.
                SPUtil.getInstance().put("aliDns", true)
                HttpDnsHelper.setUseAliDnsBlock(true)
            }

            "启用腾讯DNS" -> {
                SPUtil.getInstance().put("aliDns", false)
                HttpDnsHelper.setUseAliDnsBlock(false)
            }

            "开启HTTPDNS" -> {
                // Only the flag in the NAME_COURSE store changes; nothing here applies it to
                // HttpDnsHelper at runtime.
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("canNetDns", true)
            }

            "关闭HTTPDNS" -> {
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("canNetDns", false)
            }

            "开始模拟阿里DNS超时" -> {
                // Each mock timeout is only ever switched on from this menu, never off.
                HttpDnsHelper.setMockAliTimeOut(true)
            }

            "开始模拟腾讯DNS超时" -> {
                HttpDnsHelper.setMockTencentTimeOut(true)
            }

            "Python编程" -> {
                val entry =
                    PythonEntryBean(work_source = "")
                PythonActivity.start(context, entry)
            }

            "X5相关配置参数" -> {
                // Shows the server setting, the local flag (true when unset) and whether QbSdk
                // reports the X5 core, so the three can be compared.
                val enableX5 =
                    SettingConfigHelper.getCurrentSetting().x5BrowserEngineSwitch
                val enableX5Local = CmDataStoreUtil.getBoolean("ct_sdk_enable_x5", true)
                val result=QbSdk.isX5Core()
                toastSuccess("后台开关:$enableX5   本地开关:$enableX5Local X5初始化结果:$result")
            }
        }
    }
}
