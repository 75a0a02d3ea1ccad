/*
 * Keeps the AI spirit's one-time guide flags and its H5 page address in the CuKV store. The
 * pull-refresh guide flag uses one fixed key, while the audio-reply-switch guide flag is keyed per
 * user id, and both setters only write true.
 */
package com.melberix.lunar.compose.screen.aispirit.utils

import cn.melberix.core.CuKV
import com.melberix.lunar.util.MelbeRixHelper

object AiSpiritDiskCacheUtil {

    /**
     * Fetched via CuKV.get() on each access rather than held in a field.
     */
    private val cuv: CuKV
        get() = CuKV.get()

    //------------------------------有关下拉刷新的提示------------------------------
    fun hadShowGuidePullRefresh(): Boolean {
        return cuv.getBoolean(KEY_HAD_SHOW_GUIDE_PULL_REFRESH)
    }

    fun setHadShowGuidePullRefresh() {
        cuv.putBoolean(KEY_HAD_SHOW_GUIDE_PULL_REFRESH, true)
    }
    //------------------------------有关语音回复开关选项的提示------------------------------
    fun hadShowGuideAudioReplySwitch(): Boolean {
        return cuv.getBoolean(getGuideAudioReplySwitchCacheKey())
    }

    fun setHadShowGuideAudioReplySwitch() {
        cuv.putBoolean(getGuideAudioReplySwitchCacheKey(), true)
    }

    fun getGuideAudioReplySwitchCacheKey(): String {
        // For example, user id 42 yields "42_ai_spirit_had_show_guide_audio_reply_switch".
        return "${MelbeRixHelper.getUserId()}_$KEY_HAD_SHOW_GUIDE_AUDIO_REPLY_SWITCH"
    }


    /**
     * A stored value that is null, empty or whitespace-only falls back to the built-in address, so
     * writing a blank string also yields the fallback.
     */
    var aiSpiritH5Url: String
        get() = cuv.getString(KEY_AI_SPIRIT_H5_URL)?.takeIf { it.isNotBlank() }
            ?: "https://ai-h5.example/ai-genie-mobile"
        set(value) {
            cuv.putString(KEY_AI_SPIRIT_H5_URL, value)
        }

    private const val KEY_AI_SPIRIT_H5_URL = "ai_spirit_h5_url"

    // 是否展示过下拉刷新
    private const val KEY_HAD_SHOW_GUIDE_PULL_REFRESH = "ai_spirit_had_show_guide"

    // 是否展示过语音开关按钮
    private const val KEY_HAD_SHOW_GUIDE_AUDIO_REPLY_SWITCH = "ai_spirit_had_show_guide_audio_reply_switch"

}
