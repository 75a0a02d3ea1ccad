/*
 * Adds a further set of per-tag debug loggers beneath ExtLogFeature, keeping some tags in a
 * companion object so other code can read them without an instance.
 */
package com.melberix.toolssdk.utils

import android.util.Log

open class ExtLogFeature2 : ExtLogOther() {

    /**
     * Reachable as ExtLogFeature2.FULL_EMOJI and so on; the private fields below copy these
     * values, so the methods log under exactly these tags.
     */
    companion object {
        val FULL_EMOJI = "ctl_hard_full_emoji"
        val AI_CAHT = "ctl_hard_ai_chat"

        val KEYWORDS = "ctl_hard_keywords"

        val GESTURE = "ctl_camera_gesture"
    }

    private val NETWORK_CHECK = "ctl_ntwk_check"

    private val WEB_PRE_LOAD = "ctl2_pre_load"

    private val CDN_UPLOAD = "ctl_cdn_upload"

    private val KEYBOARD = "ctl_keyboard"

    private val FULL_EMOJI_LOCAL = FULL_EMOJI

    private val AI_CHAT = AI_CAHT

    private val KEYWORDS_LOCAL = KEYWORDS

    /**
     * Named like a type, but it only holds the tag string for dSpeechRecognize, as HandGesture
     * does for dHandGesture.
     */
    private val SpeechRecognizer = "ctl_speech_recognizer"

    private val HandGesture = GESTURE

    fun dNetworkCheck(content: String) {
        Log.d(NETWORK_CHECK, content)
    }

    fun dPreLoad(content: String) {
        Log.d(WEB_PRE_LOAD, content)
    }

    fun dCdnUpload(content: String) {
        Log.d(CDN_UPLOAD, content)
    }

    fun dKeyboard(content: String) {
        Log.d(KEYBOARD, content)
    }

    fun dFullEmoji(content: String) {
        Log.d(FULL_EMOJI_LOCAL, content)
    }

    fun dAIChat(content: String) {
        Log.d(AI_CHAT, content)
    }

    fun dKeywords(content: String) {
        Log.d(KEYWORDS_LOCAL, content)
    }

    fun dSpeechRecognize(content: String) {
        Log.d(SpeechRecognizer, content)
    }

    fun dHandGesture(content: String) {
        Log.d(HandGesture, content)
    }


}
