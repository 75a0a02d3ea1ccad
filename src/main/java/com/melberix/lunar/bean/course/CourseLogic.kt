/*
 * Asks the server whether a course link, or all links of a lesson, is finished, and turns the
 * answer into an Int code delivered through a callback. When the learner should be warned before
 * leaving, it shows a quit-confirmation popup instead. checkLinkHasCompleted and
 * checkAllLinkHasCompleted make the request. The two popup helpers choose the plain or audio
 * variant and map each button to a code. The predicates at the end let callers sort these codes
 * into "may leave", "popup shown" and "stay".
 */
package com.melberix.lunar.bean.course

import android.content.Context
import com.melberix.cmlog.CMLog
import com.melberix.lunar.bean.CourseLinkCompleteResp
import com.melberix.lunar.dialog.pop.commonpopup.CvAudioCenterPopupView
import com.melberix.lunar.dialog.pop.commonpopup.CvCommonCenterPopupViewV2
import com.melberix.lunar.dialog.pop.commonpopup.PopupViewParams
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.SettingConfigHelper
import com.prinetia.xzz.http.RetrofitManager

/**
 * Decides whether leaving the current link is allowed. isCall marks an active call with the
 * teacher, which forces a popup even when the link is done. With a null context no popup can
 * appear, so the helpers fall back to CheckLinkHasCompleted_TRUE.
 */
fun checkLinkHasCompleted(
    isCall: Boolean = false,
    context: Context?,
    courseId: Long?,
    linkId: Long?,
    lessonId: Long?,
    callback: ((Int) -> Unit)?
) {
    RetrofitManager.get()
        .create(CommonService::class.java)
        .courseLinkIsCompleted(courseId, linkId, lessonId)
        .compose(ThreadScheduler.compose())
        .subscribe(object : CommonSubcriber<CourseLinkCompleteResp>() {
            override fun onFailure(code: String?, msg: String?) {
                // Failures take the same path as network errors, so every kind of error is handled
                // alike.
                onNetError(code, msg)
            }

            override fun onNetError(code: String?, msg: String?) {
                CMLog.createCustomLog()
                    .addIndex("code", code)
                    .addIndex("msg", msg)
                    .commitLogAndException("checkLinkHasCompleted", "接口失败")
                // On error, an active call still gets the hang-up warning popup. Without a call
                // the error counts as completed and the caller receives
                // CheckLinkHasCompleted_TRUE.
                if (isCall) showQuitConfirmPopup(
                    context,
                    "退出将挂断当前与老师的通话",
                    null,
                    "仍要退出",
                    "继续通话",
                    callback = callback
                )
                else callback?.invoke(CheckLinkHasCompleted_TRUE)
            }

            override fun onSuccess(resp: CourseLinkCompleteResp?) {
                CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(resp))
                    .commitLogAndException("checkLinkHasCompleted", "接口成功")
                //返回为空或未标记为未完成时视为已完成
                if (resp == null || resp.linkCompleted != false) {
                    // In this branch linkCompleted is true or null, so each linkCompleted == false
                    // test below takes its else side. The popup shows the hang-up text as title,
                    // no content, and the 继续通话 button.
                    if (isCall) {
                        // Users flagged by isYoungerAgeUser get the audio popup playing
                        // linkNotCompletedWarningVoice. resp may be null here, so the audio URL
                        // can be null.
                        if (SettingConfigHelper.isYoungerAgeUser()) {
                            val linkAudio: String? = resp?.linkNotCompletedWarningVoice
                            val audioConfig: CvAudioCenterPopupView.AudioConfig? =
                                CvAudioCenterPopupView.AudioConfig.create().setAudioUrl(linkAudio)
                            showAudioQuitConfirmPopup(
                                context,
                                if (resp?.linkCompleted == false) {
                                    resp.linkNotCompletedWarningText
                                } else {
                                    "退出将挂断当前与老师的通话"
                                },
                                if (resp?.linkCompleted == false) {
                                    "退出将挂断当前与老师的通话"
                                } else {
                                    null
                                },
                                "仍要退出",
                                if (resp?.linkCompleted == false) {
                                    "继续学习"
                                } else {
                                    "继续通话"
                                },
                                callback = callback,
                                audioConfig = audioConfig
                            )
                        } else {
                            showQuitConfirmPopup(
                                context,
                                if (resp?.linkCompleted == false) {
                                    resp.linkNotCompletedWarningText
                                } else {
                                    "退出将挂断当前与老师的通话"
                                },
                                if (resp?.linkCompleted == false) {
                                    "退出将挂断当前与老师的通话"
                                } else {
                                    null
                                },
                                "仍要退出",
                                if (resp?.linkCompleted == false) {
                                    "继续学习"
                                } else {
                                    "继续通话"
                                },
                                callback = callback
                            )
                        }
                    } else {
                        // Link done and no call: there is nothing to warn about, so exit is
                        // allowed at once.
                        callback?.invoke(CheckLinkHasCompleted_TRUE)
                    }

                } else {
                    // linkCompleted is explicitly false, so a popup appears whether or not a call
                    // is active, titled with the server's linkNotCompletedWarningText.
                    if (SettingConfigHelper.isYoungerAgeUser()) {
                        val linkAudio: String? = resp?.linkNotCompletedWarningVoice
                        val audioConfig: CvAudioCenterPopupView.AudioConfig? =
                            CvAudioCenterPopupView.AudioConfig.create().setAudioUrl(linkAudio)
                        // With isCall false, the content is null and the buttons read 仍要退出 and
                        // 继续学习. With isCall true, the hang-up text is added as content.
                        showAudioQuitConfirmPopup(
                            context,
                            if (resp?.linkCompleted == false) {
                                resp.linkNotCompletedWarningText
                            } else {
                                "退出将挂断当前与老师的通话"
                            },
                            if (resp?.linkCompleted == false && isCall) {
                                "退出将挂断当前与老师的通话"
                            } else {
                                null
                            },
                            "仍要退出",
                            if (resp?.linkCompleted == false) {
                                "继续学习"
                            } else {
                                "继续通话"
                            },
                            callback = callback,
                            audioConfig = audioConfig
                        )
                    } else {
                        // Same texts as the audio branch above, without the voice.
                        showQuitConfirmPopup(
                            context,
                            if (resp?.linkCompleted == false) {
                                resp.linkNotCompletedWarningText
                            } else {
                                "退出将挂断当前与老师的通话"
                            },
                            if (resp?.linkCompleted == false && isCall) {
                                "退出将挂断当前与老师的通话"
                            } else {
                                null
                            },
                            "仍要退出",
                            if (resp?.linkCompleted == false) {
                                "继续学习"
                            } else {
                                "继续通话"
                            },
                            callback = callback
                        )
                    }
                }
            }
        })
}

/**
 * Shows a centred popup with dismissOnBackPressed(false). onCancel becomes the secondary button
 * and reports CheckLinkHasCompleted_FALSE_KEEP_QUITE. onConfirm becomes the primary button and
 * reports CheckLinkHasCompleted_FALSE_KEEP_LEARN. Callers pass the quit text as onCancel, so
 * tapping quit yields 1.
 */
fun showQuitConfirmPopup(
    context: Context?,
    title: String?,
    content: String? = null,
    onCancel: String? = null,
    onConfirm: String? = null,
    type: PopupViewParams.PopupHeadIconType? = PopupViewParams.PopupHeadIconType.TYPE_DEFAULT,
    callback: ((Int) -> Unit)?
) {
    if (context != null) {
        // FALSE is sent before the popup is built. If showPopup then returns null, the same
        // callback also receives TRUE from the last line.
        callback?.invoke(CheckLinkHasCompleted_FALSE)
        if (CvCommonCenterPopupViewV2.showPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false),
                PopupViewParams(
                    type ?: PopupViewParams.PopupHeadIconType.TYPE_DEFAULT,
                    title = title,
                    content = content,
                    secondaryText = onCancel,
                    secondaryCallback = {
                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_QUITE)
                    },
                    primaryText = onConfirm,
                    primaryCallback = {
                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_LEARN)
                    }
                )
            ) != null
        ) return
    }
    // Reached when context is null or no popup was returned, and exit is treated as allowed.
    callback?.invoke(CheckLinkHasCompleted_TRUE)
}

/**
 * 带有老师语音的提示
 */
fun showAudioQuitConfirmPopup(
    context: Context?,
    title: String?,
    content: String? = null,
    onCancel: String? = null,
    onConfirm: String? = null,
    type: PopupViewParams.PopupHeadIconType? = PopupViewParams.PopupHeadIconType.TYPE_DEFAULT,
    callback: ((Int) -> Unit)?,
    audioConfig: CvAudioCenterPopupView.AudioConfig? = null
) {
    // Mirrors showQuitConfirmPopup but passes audioConfig so a voice can play. The same codes,
    // order and TRUE fallback apply.
    if (context != null) {
        callback?.invoke(CheckLinkHasCompleted_FALSE)
        if (CvAudioCenterPopupView.showAudioPopup(
                context,
                CvCommonCenterPopupViewV2.defaultPopupOptions.dismissOnBackPressed(false),
                PopupViewParams(
                    type ?: PopupViewParams.PopupHeadIconType.TYPE_DEFAULT,
                    title = title,
                    content = content,
                    secondaryText = onCancel,
                    secondaryCallback = {
                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_QUITE)
                    },
                    primaryText = onConfirm,
                    primaryCallback = {
                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_LEARN)
                    }
                ),
                audioConfig
            ) != null
        ) return
    }
    callback?.invoke(CheckLinkHasCompleted_TRUE)
}

/**
 * Asks about the whole lesson by sending a null linkId. It warns only when allLinkCompleted is
 * explicitly false. A null response, a missing flag or an error all resolve to
 * AllLinkHasCompleted_TRUE. Unlike the link check, no FALSE code is sent before the popup.
 */
fun checkAllLinkHasCompleted(
    context: Context?,
    courseId: Long?,
    lessonId: Long?,
    callback: ((Int) -> Unit)?
) {
    RetrofitManager.get()
        .create(CommonService::class.java)
        .courseLinkIsCompleted(courseId, null, lessonId)
        .compose(ThreadScheduler.compose())
        .subscribe(object : CommonSubcriber<CourseLinkCompleteResp>() {
            override fun onSuccess(resp: CourseLinkCompleteResp?) {
                CMLog.createCustomLog().addIndex("data", GsonUtil.parseGson(resp))
                    .commitLogAndException("checkAllLinkHasCompleted", "接口成功")
                if (resp?.allLinkCompleted == false) {
                    if (context != null) {
                        // These popups use view-mode options rather than disabling Back. Button
                        // taps report the CheckLinkHasCompleted keep codes, whose values 1 and 2
                        // equal the AllLinkHasCompleted ones.
                        val popup = if (SettingConfigHelper.isYoungerAgeUser()) {
                            val linkAudio: String? = resp.allLinkCompletedWarningVoice
                            val audioConfig: CvAudioCenterPopupView.AudioConfig? =
                                CvAudioCenterPopupView.AudioConfig.create().setAudioUrl(linkAudio)
                            CvAudioCenterPopupView.showAudioPopup(
                                context,
                                CvCommonCenterPopupViewV2.defaultPopupOptions.isViewMode(true),
                                commonParams = PopupViewParams(
                                    title = resp.allLinkCompletedWarningText,
                                    secondaryText = "仍要退出",
                                    secondaryCallback = {
                                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_QUITE)
                                    },
                                    primaryText = "继续学习",
                                    primaryCallback = {
                                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_LEARN)
                                    }
                                ),
                                audioConfig = audioConfig
                            )
                        } else {
                            CvCommonCenterPopupViewV2.showPopup(
                                context,
                                CvCommonCenterPopupViewV2.defaultPopupOptions.isViewMode(true),
                                PopupViewParams(
                                    title = resp.allLinkCompletedWarningText,
                                    secondaryText = "仍要退出",
                                    secondaryCallback = {
                                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_QUITE)
                                    },
                                    primaryText = "继续学习",
                                    primaryCallback = {
                                        callback?.invoke(CheckLinkHasCompleted_FALSE_KEEP_LEARN)
                                    }
                                )
                            )
                        }
                        // A null popup means nothing was shown, so control falls through to TRUE,
                        // just as with a null context.
                        if (popup != null) return
                    }
                    callback?.invoke(AllLinkHasCompleted_TRUE)
                } else {
                    callback?.invoke(AllLinkHasCompleted_TRUE)
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                onNetError(code, msg)
            }

            override fun onNetError(code: String?, msg: String?) {
                CMLog.createCustomLog()
                    .addIndex("code", code)
                    .addIndex("msg", msg)
                    .commitLogAndException("checkAllLinkHasCompleted", "接口失败")
                // Errors never block leaving: the lesson is treated as fully completed.
                callback?.invoke(AllLinkHasCompleted_TRUE)
            }
        })
}

/**
 * Callback codes: -1 means a popup is now showing, and 0 means exit may proceed. 1 means the user
 * chose to quit anyway, and 2 means they chose to keep going.
 */
const val CheckLinkHasCompleted_FALSE = -1
const val CheckLinkHasCompleted_TRUE = 0
const val CheckLinkHasCompleted_FALSE_KEEP_QUITE = 1
const val CheckLinkHasCompleted_FALSE_KEEP_LEARN = 2

/**
 * These share the values 0, 1 and 2 with the codes above, so the predicates below give the same
 * answer for either set.
 */
const val AllLinkHasCompleted_TRUE = 0
const val AllLinkHasCompleted_FALSE_KEEP_QUITE = 1
const val AllLinkHasCompleted_FALSE_KEEP_LEARN = 2

/**
 * 0 and 1 return true; -1 and 2 return false.
 */
fun checkLinkCanFinish(it: Int) = it == CheckLinkHasCompleted_TRUE || it == CheckLinkHasCompleted_FALSE_KEEP_QUITE
/**
 * -1 arrives when a popup appears, and 2 when the user taps its keep-learning button.
 */
fun checkLinkCannotFinishPopShow(it: Int) = it == CheckLinkHasCompleted_FALSE
fun checkLinkCannotFinishPopDismiss(it: Int) = it == CheckLinkHasCompleted_FALSE_KEEP_LEARN
