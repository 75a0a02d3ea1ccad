/*
 * Handles business-type router URIs. It reads the action and data query parameters, turns the data
 * into a QrCodeResult, and dispatches on the action to show popups, start an app update or app
 * jump, save shared works, open a mini program or live page, or forward a live jump payload.
 * invoke does all parsing and checks first. It returns early on a missing action, blank data or no
 * top activity, so no branch runs without them. Share results come back through callbacks and are
 * posted on EventBus as ObtainKN or ObtainCpp events.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.callera.cutils.util.AppUtils
import com.melberix.cmappupdate.CMAppUpdate
import com.melberix.cmappupdate.CMAppUpdateHelper
import com.melberix.cmappupdate.model.custom.CustomUpdateConfig
import com.melberix.lunar.activity.NewBcmActivityV2
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.activity.QRCodeActivity
import com.melberix.lunar.bean.ObtainCpp
import com.melberix.lunar.bean.ObtainKN
import com.melberix.lunar.bean.QrCodeResult
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.decode
import com.melberix.lunar.interact.InteractActivity
import com.melberix.lunar.pop.ContactTeacherPop
import com.melberix.lunar.pop.KnShareFailedPop
import com.melberix.lunar.pop.PythonQrcodePop
import com.melberix.lunar.router
import com.melberix.lunar.ui.CppViewModel
import com.melberix.lunar.ui.KnViewModel
import com.melberix.lunar.util.ActivityUtils
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.MiaoCodeHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.util.WebJumpToLiveHelper
import com.melberix.lunar.util.isWeixinAvailable
import com.melberix.lunar.util.jumpToApp
import com.melberix.lunar.util.openWXMiniProgram
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.CuActivityUtils
import com.lanreza.commonui.xpopup.XPopup
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BusinessRouter : IRouter {

    companion object {
        // 业务类型：二维码
        // type = business, action = download
        const val ACTION_DOWNLOAD = "download" // 升级功能，下载、升级应用
        /**
         * Only ACTION_DOWNLOAD is public; the other action names here, plus the literals
         * "miaocode", "python" and "liveroom" matched in invoke, are private to this router.
         */
        private const val ACTION_CONTACT_TEACHER = "contactteacher" // 联系老师
        private const val ACTION_KNSHARE = "knShare" // kn文件分享
        private const val ACTION_STUDYSCH = "studyschedule" // 学习进度
        private const val ACTION_CPPSHARE = "cppShare" // cppShare
        /**
         * Shares the raw-data path with contactteacher in invoke and is then parsed separately by
         * handleLiveJumpApp.
         */
        private const val LIVE_JUMP_APP = "liveJumpApp"


        private const val TAG = "BusinessRouter"
    }

    override fun invoke(context: Context?, uri: Uri?) {
        // Without an action there is nothing to dispatch, so the URI is ignored; data may still be
        // null at this point.
        val bAction = decode(uri?.getQueryParameter("action")) ?: return
        val bData = decode(uri?.getQueryParameter("data"))
        MLog.d(TAG, "bAction = $bAction, bData = $bData")
        // download and the raw-data actions wrap the data as is, with download passing it through
        // decode once more. Every other action, including miaocode, python, liveroom and the share
        // actions, is parsed by QrCodeUtil and may yield null.
        val result: QrCodeResult? =
            when (bAction) {
                ACTION_DOWNLOAD -> {
                    QrCodeResult(decode(bData).orEmpty(), ACTION_DOWNLOAD)
                }

                ACTION_CONTACT_TEACHER, LIVE_JUMP_APP -> {
                    // liveJumpApp 由 handleLiveJumpApp 解析，勿调用 decodeQrCodeResult
                    QrCodeResult(bData.orEmpty())
                }

                else -> {
                    QrCodeUtil.decodeQrCodeResult(bData)
                }
            }
        // isNullOrBlank on result?.data is also true when result itself is null, so past this
        // check result is non-null, which the later !! uses rely on.
        if (result?.data.isNullOrBlank()) {
            MLog.d(TAG, "数据解析失败 result = $result")
            return
        }
        // The top activity is captured once here; the delayed popups use this instance even if
        // another activity comes to the front during the delay.
        val topActivity = ActivityUtils.get().topActivity ?: return
        when (bAction) {
            "miaocode" -> {
                // Only a MIAOCODE mode result is shown. After one second on the main looper, the
                // popup is skipped entirely when the captured activity is the work editor,
                // interactive lesson or course step page.
                if (result?.mode == "MIAOCODE") {
                    // 延迟显示；作品编辑、互动课、课程步骤页面内不弹出
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (topActivity !is NewBcmActivityV2 && topActivity !is InteractActivity
                            && topActivity !is NewCourseStepActivity
                        ) {
                            MiaoCodeHelper.getInstance().showMiaoCode(topActivity, 1, result.data)
                        }
                    }, 1000L)
                }
            }

            "python" -> {
                if (result?.mode == "PYTHON") {
                    // 作品编辑、互动课、课程步骤页面内以另一种方式弹出
                    Handler().postDelayed({
                        if (topActivity !is NewBcmActivityV2 && topActivity !is InteractActivity
                            && topActivity !is NewCourseStepActivity
                        ) {
                            PythonQrcodePop.showPop(topActivity, result.data, false)
                        } else {
                            PythonQrcodePop.showPop(topActivity, result.data, true)
                        }
                    }, 1000L)
                }
            }

            ACTION_DOWNLOAD -> {
                // A data string that is not JSON, or lacks an android object, leaves json null, so
                // every field below is null and the checks that follow see an empty package name.
                val json = try {
                    JSONObject(result?.data!!).optJSONObject("android")
                } catch (e: Exception) {
                    null
                }
                var downUrl = json?.optString("pkgUrl")
                var downPkg = json?.optString("pkg")
                var downPkgSize = json?.optLong("pkgSize")
                val appVersionCode = json?.optInt("versionCode")
                val downMD5 = json?.optString("md5")
                val downDesc = json?.optString("updateDesc")
                val newVersion = json?.optString("newVersion")
                val appName = json?.optString("appName")
                val onlyOpenApp = uri?.fragment
                // An installed package is opened instead of downloaded. Otherwise an update needs
                // a non-blank md5 and URL and a package size other than zero; for example, a
                // missing pkgSize becomes 0 and gives the error toast.
                if (AppUtils.isAppInstalled(topActivity, downPkg.orEmpty())) {
                    downPkg?.let { jumpToApp(null, it) }
                } else if (!downMD5.isNullOrBlank() && !downUrl.isNullOrBlank() && (downPkgSize ?: 0L) != 0L) {
                    // Callback type 2 is treated as already up to date and only shows a toast.
                    CMAppUpdate.checkUpdate(
                        CustomUpdateConfig(
                            false, true, true, true,
                            CustomUpdateConfig.CustomUpdateData(
                                appName, downUrl, downPkgSize, downDesc, newVersion,
                                appVersionCode, downMD5
                            )
                        )
                    ) { type ->
                        if (type == 2) {
                            ("已是最新版本").toastError()
                        } else {
                            // Any other callback type registers a success callback whose only
                            // action is to reset the field to null.
                            CMAppUpdateHelper.downloadSuccessCallback = {
                                CMAppUpdateHelper.downloadSuccessCallback = null
                            }
                        }
                    }
                } else {
                    "下载参数有误~".toastError()
                }
            }

            ACTION_CONTACT_TEACHER -> {
                // data 为 JSON，取其中的 phoneNumber
                if (context != null && !result?.data.isNullOrEmpty()) {
                    try {
                        val phoneNumber = JSONObject(result?.data!!).optString("phoneNumber")
                        // The popup closes neither on back nor on an outside touch, and
                        // autoDismiss is off.
                        XPopup.Builder(context)
                            .dismissOnBackPressed(false)
                            .dismissOnTouchOutside(false)
                            .autoDismiss(false)
                            .asCustom(ContactTeacherPop(context, phoneNumber))
                            .show()
                    } catch (e: Exception) {
                    }
                }
            }

            ACTION_KNSHARE -> {
                // runCatching swallows a JSON parse failure, so a malformed payload gives no
                // feedback; bcmUrl and previewUrl are passed through decode before saving.
                runCatching {
                    val bcmJson = JSONObject(result?.data!!)
                    val shareImageUrl = bcmJson.optString("previewUrl")
                    val bcmUrl = bcmJson.optString("bcmUrl")
                    val workName = bcmJson.optString("workName")
                    val workId = bcmJson.optLong("workId")
                    KnViewModel().saveSharedKnWork(
                        workName,
                        decode(bcmUrl),
                        decode(shareImageUrl),
                        workId
                    ) { item ->
                        if (item != null) {
                            // A saved item is broadcast as ObtainKN. A null item shows the failure
                            // popup with the original uri, on whichever activity is on top when
                            // the callback runs.
                            EventBus.getDefault().post(ObtainKN(item))
                        } else {
                            CuActivityUtils.getTopActivity()?.let {
                                KnShareFailedPop.showPop(it, uri)
                            }
                        }
                    }

                }
            }

            ACTION_CPPSHARE -> {
                runCatching {
                    val bcmJson = JSONObject(result?.data!!)
                    val workId = bcmJson.optString("workId")
                    val bcmUrl = bcmJson.optString("bcmUrl")
                    // Spaces in the work name become plus signs, so "my work" is sent as
                    // "my+work"; unlike knShare, workId stays a string.
                    val workName = bcmJson.optString("workName").replace(" ", "+")
                    CppViewModel().saveSharedCppWork(
                        workId,
                        workName,
                        decode(bcmUrl)
                    ) { response ->
                        // 通过EventBus 抛送返回结果到Cpp 接收
                        if (response != null) {
                            // A non-null response is posted as ObtainCpp; a null response shows
                            // the same failure popup as knShare.
                            EventBus.getDefault().post(ObtainCpp(response))
                        } else {
                            //分享cpp 不成功则弹出失败弹窗
                            CuActivityUtils.getTopActivity()?.let {
                                KnShareFailedPop.showPop(it, uri)
                            }
                        }
                    }
                }

            }

            ACTION_STUDYSCH -> {
                // This parse is not wrapped, so invalid JSON throws out of invoke. With WeChat
                // available the path opens a mini program; otherwise the router field is routed
                // in-app.
                val bcmJson = JSONObject(result?.data!!)
                val mpPath = bcmJson.optString("path")
                val routerurl = bcmJson.optString("router")
                if (topActivity.isWeixinAvailable()) {
                    topActivity.openWXMiniProgram(mpPath)
                } else {
                    router(topActivity, routerurl)
                }
            }

            "liveroom" -> {
                //直播大厅跳转常规直播间
                if (MelbeRixHelper.isLogin()) {
                    // Only logged-in users are sent to the live detail; otherwise this action does
                    // nothing.
                    QRCodeActivity.jumpCourseLiveDetail(topActivity, result!!)
                }
            }

            LIVE_JUMP_APP -> {
                // Receives the raw bData rather than result, because parseLiveJumpAppPayload does
                // its own parsing.
                handleLiveJumpApp(bData)
            }
        }
    }

    /**
     * Parses bData with WebJumpToLiveHelper and posts the resulting payload object on EventBus; a
     * null parse is logged and dropped. It is public, so it can also be called without going
     * through invoke.
     */
    fun handleLiveJumpApp(bData: String?) {
        MLog.i(TAG, "liveJumpApp bData=$bData")
        val payload = WebJumpToLiveHelper.parseLiveJumpAppPayload(bData)
        if (payload == null) {
            MLog.i(TAG, "liveJumpApp 数据解析失败 bData=$bData")
            return
        }
        EventBus.getDefault().post(payload)
    }
}
