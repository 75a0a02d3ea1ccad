/*
 * Turns chat screen intents into calls on one AiSpiritChatFlowUseCase and into four StateFlows the
 * UI reads: chat status, input state, draft text and keyboard visibility. Typed text reaches the
 * use case only when the device is online and the current chat status allows a new message;
 * otherwise the draft is kept and a toast explains why. The view model registers on EventBus when
 * it is built and unregisters in onCleared, where the use case is also released. A login or logout
 * event resets the use case and every flow, while a user info event only sets a flag that
 * tryToUpdateH5UserInfo consumes later.
 */
package com.melberix.lunar.compose.screen.aispirit.viewmodel

import com.melberix.compose.mvi.MVIViewModel
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.compose.screen.aispirit.component.web.AiSpiritWebContainer
import com.melberix.lunar.compose.screen.aispirit.domain.chat.AiSpiritChatFlowUseCase
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritChatStatus
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AiSpiritInputState
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.event.UpdateUserInfoEvents
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastWarn
import com.melberix.lunar.webview.AiSpiritJs
import com.prinetia.xzz.utils.NetworkHelper
import com.prinetia.xzz.utils.SPUtil
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * AiSpirit聊天 ViewModel
 * 负责处理聊天相关的UI状态管理和业务逻辑
 */
class AiSpiritChatViewModel : MVIViewModel<AiSpiritChatIntent, AiSpiritChatEffect>() {

    // region 依赖组件
    val aiSpiritChatFlowUseCase = AiSpiritChatFlowUseCase()

    // 是否要更新接口获取userInfo
    private var flagUserInfoUpdated = false
    // endregion

    // region StateFlow 定义
    private val _chatStatusState = MutableStateFlow(AiSpiritChatStatus.IDLE)
    /**
     * Besides feeding the UI, this value is read in handleIntent to decide whether SendTextInput
     * may send; it changes only through UpdateChatStatus or a login event.
     */
    val chatStatusState = _chatStatusState.asStateFlow()

    /**
     * Holds both the input mode and whether input is enabled; each update copies the state and
     * changes one field, so the other field is kept.
     */
    private val _inputStatusState = MutableStateFlow(AiSpiritInputState())
    val inputStatusState = _inputStatusState.asStateFlow()

    private val _inputTextState = MutableStateFlow("")
    val inputTextState = _inputTextState.asStateFlow()

    private val _keyboardVisibleState = MutableStateFlow(false)
    val keyboardVisibleState = _keyboardVisibleState.asStateFlow()
    // endregion

    // region 初始化
    init {
        // Registering here lets both subscribers below get events for the view model's whole life,
        // and it must be paired with the unregister in onCleared, since EventBus keeps a reference
        // to each registered subscriber.
        EventBus.getDefault().register(this)
    }

    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        // Unregistering first means no later login event can call reset on the use case once it
        // has been released.
        aiSpiritChatFlowUseCase.release()
    }
    // endregion

    // region Intent 处理
    override fun handleIntent(intent: AiSpiritChatIntent) {
        when (intent) {
            is AiSpiritChatIntent.SendAudio -> {
                aiSpiritChatFlowUseCase.sendAudio(intent.audioInfo)
            }

            is AiSpiritChatIntent.SendTextAuto -> {
                // Automatically sent text skips the network and chat status checks that
                // SendTextInput makes, and its topic id is passed on.
                aiSpiritChatFlowUseCase.sendText(intent.text, intent.topicId)
            }

            is AiSpiritChatIntent.SendTextInput -> {
                // 立刻隐藏输入框
                _keyboardVisibleState.value = false

                // 然后判断是否能发送,发送消息之后，再清空输入框
                if (intent.text.isNotEmpty()) {
                    // Empty text is ignored apart from hiding the keyboard; for example "hi" sent
                    // while offline shows the network toast and leaves "hi" as the draft.
                    if (!NetworkHelper.isConnect(MainApplication.context)) {
                        toastError(R.string.network_error_retry)
                        //没有网络 是不会清空输入框的
                        _inputTextState.value = intent.text
                    } else if (!chatStatusState.value.canSendNew()) {
                        // The reason may be null, in which case no toast is shown, but the draft
                        // is still kept.
                        chatStatusState.value.getCannotSendReason()?.let {
                            toastWarn(it)
                        }
                        //这个状态也不会清空输入框
                        _inputTextState.value = intent.text
                    } else {
                        //这情况才是会发送消息，所以才清空输入框
                        _inputTextState.value = ""
                        // Only this branch clears the draft, and it sends the text without a topic
                        // id.
                        aiSpiritChatFlowUseCase.sendText(intent.text)
                    }
                }
            }

            is AiSpiritChatIntent.UpdateChatStatus -> {
                _chatStatusState.value = intent.status
            }

            is AiSpiritChatIntent.InterruptWebVoice -> {
                aiSpiritChatFlowUseCase.interruptWebVoice()
            }

            is AiSpiritChatIntent.UpdateInputStatus -> {
                // The mode's type is saved under "KEYBOARD_MODE" in the "INPUT_SP_KEY" store; this
                // class only writes it.
                _inputStatusState.update { it.copy(status = intent.status) }
                // 保存输入模式到SP
                SPUtil.getInstance("INPUT_SP_KEY").put("KEYBOARD_MODE", intent.status.type)
            }

            is AiSpiritChatIntent.UpdateInputEnabled -> {
                _inputStatusState.update { it.copy(enable = intent.enabled) }
            }

            is AiSpiritChatIntent.UpdateInputText -> {
                _inputTextState.value = intent.text
            }

            is AiSpiritChatIntent.UpdateKeyboardVisibility -> {
                _keyboardVisibleState.value = intent.visible
            }

            is AiSpiritChatIntent.HideGuidePullRefresh -> {
                aiSpiritChatFlowUseCase.hideGuidePullRefresh()
            }

            is AiSpiritChatIntent.HideGuideAudioReplySwitch -> {
                aiSpiritChatFlowUseCase.hideGuideAudioReplySwitch()
            }

            is AiSpiritChatIntent.TryToUpdateH5UserInfo -> {
                tryToUpdateH5UserInfo()
            }

            is AiSpiritChatIntent.UpdateAudioReplySwitch -> {
                aiSpiritChatFlowUseCase.updateAudioReplySwitch(
                    intent.show,
                    intent.switch
                )
            }

            is AiSpiritChatIntent.ClickAudioReplySwitch -> {
                aiSpiritChatFlowUseCase.handleAudioReplySwitchClick()
            }

            is AiSpiritChatIntent.SubmitFeedback -> {
                aiSpiritChatFlowUseCase.submitFeedback(
                    intent.feedbackList,
                    intent.comment
                ) {
                    // Only a true result closes the feedback page, so after a failed submit the
                    // page stays open.
                    if (it) {
                        sendEffect(AiSpiritChatEffect.CloseFeedbackPage)
                    }
                }
            }
        }
    }
    // endregion

    // region EventBus 事件处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginLogout(ev: LoginEvent) {
        // 重置状态
        flagUserInfoUpdated = false

        // 释放并重置聊天流程
        aiSpiritChatFlowUseCase.reset()

        // These are the same values the flows start with, except that input is also disabled.
        _chatStatusState.value = AiSpiritChatStatus.IDLE
        _inputStatusState.update { it.copy(enable = false) }
        _inputTextState.value = ""
        _keyboardVisibleState.value = false

        // 设置AiSpirit聊天历史记录为null
        AiSpiritJs.setAiSpiritChatHistory(null)
    }
    // endregion

    // region Web容器绑定
    fun bindWebContainer(webContainer: AiSpiritWebContainer) {
        // The container is handed straight to the use case; the view model keeps no reference of
        // its own.
        aiSpiritChatFlowUseCase.bindWebContainer(webContainer)
    }
    // endregion

    // region H5用户信息更新
    // 更新用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateUserInfo(ev: UpdateUserInfoEvents) {
        // Only a flag is set here, so several user info events before the next
        // TryToUpdateH5UserInfo lead to just one update.
        flagUserInfoUpdated = true
    }

    fun tryToUpdateH5UserInfo() {
        if (flagUserInfoUpdated) {
            // The flag is cleared before the call, so repeated calls do nothing until another user
            // info event arrives.
            flagUserInfoUpdated = false
            aiSpiritChatFlowUseCase.onUserInfoUpdated()
        }
    }
    // endregion
}
