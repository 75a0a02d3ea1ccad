/*
 * Runs course, recording and popup test actions picked by label: callers show titles and pass the
 * chosen label to doAction, which matches it exactly. Each branch builds its own inputs, such as a
 * browser deep link, a default EnterClassBean or a PySettingBean. It hands them to the screen or
 * popup it opens, and text matching no branch does nothing.
 */
package com.melberix.lunar.router

import android.content.Context
import android.net.Uri
import com.melberix.lunar.R
import com.melberix.lunar.activity.screenrecord.ScreenRecordPreviewActivity
import com.melberix.lunar.bean.EnterClassBean
import com.melberix.lunar.bean.PySettingBean
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.presenter.CourseNavigationHelper
import com.melberix.lunar.sdk.screenrecorder.FrontCameraPreviewActivity
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.string
import com.melberix.lunar.encode
import com.melberix.lunar.view.PythonGuidePopupView
import com.melberix.lunar.view.PythonSettingPopupView
import com.melberix.lunar.webview.LandGeneralWeb
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import java.io.File

object ZakRouter {

    /**
     * Built on first access; every entry has a same-named branch in doAction.
     */
    val titles: Array<String> by lazy {
        arrayOf(
            "跳转 python 课",
            "视频预览",
            "空 nemo 预览",
            "确认弹窗测试",
            "前置摄像头",
            "python setting popup",
            "python guide popup",
        )
    }

    fun doAction(text: String, context: Context) {
        when (text) {
            "跳转 python 课" -> {
                val url = "https://course-test.example"
                // The target URL is encoded into the url query parameter of a melberix scheme
                // link, with the share, fullscreen and showclose flags all set to true.
                val uri = Uri.parse("melberix://lunar/browser?url=${encode(url)}&share=true&fullscreen=true&showclose=true")
                // Session data comes from the helpers; with no cached user info the user id falls
                // back to 0L.
                LandGeneralWeb.startGeneralWeb(
                    context,
                    uri,
                    MelbeRixHelper.getAccountToken(),
                    MelbeRixHelper.getCachedUserInfo()?.id ?: 0L,
                    SettingConfigHelper.getUserCode(),
                    SettingConfigHelper.getCurrentSetting().clickLogin
                )
            }

            "视频预览" -> {
                ScreenRecordPreviewActivity.start(
                    context,
                    File(""),
                )
            }

            "空 nemo 预览" -> {
                // The helper is bound to this context, and the same context is passed again to
                // create.
                val courseNavigationHelper = CourseNavigationHelper(context)
                // Every field keeps its default value (EnterClassBean has no preview flag).
                val enterClassBean = EnterClassBean()
                courseNavigationHelper.create(
                    context,
                    enterClassBean,
                    "空 nemo 预览",
                )
            }

            "确认弹窗测试" -> {
                // Uses the default popup options; the params set only the texts and a head icon
                // type of none, with cancel as the primary text and confirm as the secondary.
                CvCommonCenterPopupViewV2.showPopup(
                    context,
                    CvCommonCenterPopupViewV2.getDefaultPopupOptions(),
                    PopupViewParams(
                        headIconType = PopupViewParams.PopupHeadIconType.TYPE_NONE,
                        title = string(R.string.desc_popup_title_force_close_live),
                        content = string(R.string.desc_popup_content_force_close_live),
                        primaryText = string(R.string.cancel),
                        secondaryText = string(R.string.confirm),
                    ),
                )
            }

            "前置摄像头" -> {
                FrontCameraPreviewActivity.startActivity(context)
            }

            "python setting popup" -> {
                val pySettingBean = PySettingBean()
                // let only rebinds the non-null context as it; no null check happens here.
                context.let {
                    val pythonSettingPopupView = PythonSettingPopupView(it, pySettingBean)
                    // Back press, outside touch and autoDismiss are all off, so none of the usual
                    // dismiss paths close it; closing is left to the view or to other code.
                    XPopup.Builder(it).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .autoDismiss(false).popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(pythonSettingPopupView)
                        .show()
                }
            }

            "python guide popup" -> {
                context.let {
                    val pythonGuidePopupView = PythonGuidePopupView(it)
                    // Configured the same way as the setting popup, so it also stays open until it
                    // is dismissed programmatically.
                    XPopup.Builder(it).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                        .autoDismiss(false).popupAnimation(PopupAnimation.NoAnimation)
                        .asCustom(pythonGuidePopupView)
                        .show()
                }
            }
        }
    }
}
