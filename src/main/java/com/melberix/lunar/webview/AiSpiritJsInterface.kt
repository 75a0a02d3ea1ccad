/*
 * Declares the callbacks a host provides for the AI spirit web page: its activity, chat status,
 * page load result, feedback, HTML display and the audio reply switch.
 */
package com.melberix.lunar.webview

import android.app.Activity
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus

interface AiSpiritJsInterface {
    fun getActivity(): Activity?

    fun onChatStatusChange(status: AiSpiritChatStatus)

    fun onPageLoadSuccess()

    fun onPageLoadFail()

    fun openFeedbackPage(feedbackItems: List<String>)

    fun showHtml(html: String)

    fun displayAudioReplySwitch(show: Boolean, enable: Boolean)
}
