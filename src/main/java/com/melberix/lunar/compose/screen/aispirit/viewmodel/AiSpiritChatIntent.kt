package com.melberix.lunar.compose.screen.aispirit.viewmodel

import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritInputStatus
import com.melberix.lunar.compose.screen.aispirit.utils.bean.SendAudioInfo

/**
 * 事件
 */
sealed class AiSpiritChatIntent {

    /**
     * 发送文字
     */
    class SendTextInput(val text: String) : AiSpiritChatIntent()

    /**
     * 发送语音
     */
    class SendAudio(val audioInfo: SendAudioInfo) : AiSpiritChatIntent()

    /**
     * 点击语音回复开关
     */
    data object ClickAudioReplySwitch : AiSpiritChatIntent()

    /**
     * 隐藏语音回复开关按钮引导
     */
    data object HideGuideAudioReplySwitch : AiSpiritChatIntent()

    /**
     * 隐藏下拉刷新的引导
     */
    data object HideGuidePullRefresh : AiSpiritChatIntent()

    /**
     * 更新语音回复开关
     */
    class UpdateAudioReplySwitch(val show: Boolean, val switch: Boolean) : AiSpiritChatIntent()

    /**
     * 更新状态
     */
    class UpdateChatStatus(val status: AiSpiritChatStatus) : AiSpiritChatIntent()

    /**
     * 更新文字内容
     */
    class UpdateInputText(val text: String) : AiSpiritChatIntent()

    /**
     * 更新输入状态
     */
    class UpdateInputStatus(val status: AiSpiritInputStatus) : AiSpiritChatIntent()

    /**
     * 更新键盘展示状态
     */
    class UpdateKeyboardVisibility(val visible: Boolean) : AiSpiritChatIntent()

    /**
     * 更新输入框的状态
     */
    class UpdateInputEnabled(val enabled: Boolean) : AiSpiritChatIntent()

    /**
     * 提交评价
     */
    data class SubmitFeedback(val feedbackList: List<String>, val comment: String) : AiSpiritChatIntent()

    /**
     * 快捷发送文字
     */
    class SendTextAuto(val text: String, val topicId: String?) : AiSpiritChatIntent()

    /**
     * 尝试更新 H5 中的用户信息
     */
    data object TryToUpdateH5UserInfo : AiSpiritChatIntent()

    /**
     * 打断web语音播放
     */
    data object InterruptWebVoice : AiSpiritChatIntent()

}
