/*
 * Connects the chat screen to a bound web container. It sends voice and text messages, interrupts
 * voice playback, submits feedback, and drives the audio-reply switch and two one-time guides.
 * bindWebContainer must run first. Until then, and after release, each call that goes through the
 * web view returns silently through the null-safe chain. Voice sending numbers each clip, tells
 * the page the clip is about to be sent, uploads the file, and reports the result only for the
 * newest clip. The switch state and both guide flags are exposed as read-only StateFlows, and
 * reset returns all of them to their hidden defaults.
 */
package com.melberix.lunar.compose.screen.aispirit.domain.chat

import cn.melberix.cuupload.CuUpload
import cn.melberix.cuupload.UploadListener
import com.melberix.cmlog.CMLog
import com.melberix.cmlog.utils.ParamMap
import com.melberix.lunar.R
import com.melberix.lunar.compose.screen.aispirit.component.web.AiSpiritWebContainer
import com.melberix.lunar.compose.screen.aispirit.utils.AiSpiritDiskCacheUtil
import com.melberix.lunar.compose.screen.aispirit.utils.bean.AudioReplySwitchStatus
import com.melberix.lunar.compose.screen.aispirit.utils.bean.SendAudioInfo
import com.melberix.lunar.util.GsonUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.webview.AiSpiritJs.Companion.getChatHistoryStatus
import com.melberix.lunar.webview.AiSpiritJs.Companion.interruptWebVoicePlayback
import com.melberix.lunar.webview.AiSpiritJs.Companion.onTextMessageSend
import com.melberix.lunar.webview.AiSpiritJs.Companion.onUserInfoUpdated
import com.melberix.lunar.webview.AiSpiritJs.Companion.onVoiceMessageSendResult
import com.melberix.lunar.webview.AiSpiritJs.Companion.onVoiceMessageWillSend
import com.melberix.lunar.webview.AiSpiritJs.Companion.submitFeedback
import com.melberix.lunar.webview.AiSpiritJs.Companion.switchAudioReply
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AiSpiritChatFlowUseCase {
	private var webContainer: AiSpiritWebContainer? = null

	fun bindWebContainer(webContainer: AiSpiritWebContainer) {
		this.webContainer = webContainer
	}

	/**
	 * Id of the most recent voice clip. It grows by one per send and returns to 0 in reset, so ids
	 * restart at 1 after a reset.
	 */
	private var audioLocalId = 0
	/**
	 * Each sent clip is stored under its id. Entries are added on send and removed only by reset.
	 */
	private val audioMap = mutableMapOf<Int, SendAudioInfo>()

	/**
	 * Built on first use, so the cancelUpload call in reset also creates an instance if nothing
	 * was uploaded yet.
	 */
	private val cuUpload: CuUpload by lazy { CuUpload() }

	/**
	 * 发送音频
	 * 先通知WebView语音消息即将发送，再上传音频文件，上传完成后把结果回传给WebView
	 */
	fun sendAudio(info: SendAudioInfo) {
		// With no container or web view bound, nothing happens and no id is used up.
		webContainer?.webView?.let { webView ->
			audioLocalId++
			val currentAudioLocalId = audioLocalId
			// 保存已发送的语音信息
			audioMap[currentAudioLocalId] = info
			// 通知WebView语音消息即将发送
			webView.currentWebView.onVoiceMessageWillSend(currentAudioLocalId.toString())
			// 上传音频
			cuUpload.uploadAudio(File(info.localPath), object : UploadListener {
				override fun uploadCancel() {
					log("上传音频取消", mapOf("data" to GsonUtil.parseGson(info)))
				}

				// The failure is logged before the id check, so every failure is logged. Only a
				// failure for the newest clip reaches the page. Example: clips 1 and 2 are sent,
				// then clip 1 fails. Because 1 != 2, that failure is dropped.
				override fun uploadFailure() {
					log("上传音频失败", mapOf("data" to GsonUtil.parseGson(info)))
					// 只回传最新一次发送的结果
					if (currentAudioLocalId != audioLocalId) {
						return
					}
					webView.currentWebView.onVoiceMessageSendResult(
						success = false,
						localId = currentAudioLocalId.toString(),
						errorMsg = "语音发送失败, 请重试"
					)
				}

				override fun uploadProgressChange(progress: Int) {}

				// Same newest-only rule as on failure. The upload result string is passed to the
				// page as the voice URL, together with the clip's own format.
				override fun uploadSuccess(result: String) {
					if (currentAudioLocalId != audioLocalId) {
						return
					}
					webView.currentWebView.onVoiceMessageSendResult(
						success = true,
						localId = currentAudioLocalId.toString(),
						voiceUrl = result,
						voiceFormat = info.audioFormat
					)
				}
			})
		}
	}

	/**
	 * 发送文本
	 *
	 * @param text 文本
	 * @param extra 额外信息
	 */
	fun sendText(text: String, extra: String? = null) {
		webContainer?.webView?.currentWebView?.onTextMessageSend(text, extra)
	}

	/**
	 * 打断播放中的语音
	 */
	fun interruptWebVoice() {
		webContainer?.webView?.currentWebView?.interruptWebVoicePlayback()
	}

	/**
	 * 提交反馈
	 * @param feedbackList 反馈问题列表
	 * @param comment 评论信息
	 */
	fun submitFeedback(feedbackList: List<String>, comment: String, callback: (Boolean) -> Unit) {
		webContainer?.webView?.currentWebView?.submitFeedback(feedbackList, comment, callback)
	}

	/**
	 * Because audioLocalId goes back to 0, a late callback from an older upload (id 1 or higher)
	 * no longer matches and is ignored.
	 */
	fun reset() {
		_audioReplySwitchStatus.value = AudioReplySwitchStatus.HIDE
		_guidePullRefreshVisibleState.value = false
		_guideAudioReplySwitchVisibleState.value = false
		audioLocalId = 0
		audioMap.clear()
		cuUpload.cancelUpload(null)
	}

	/**
	 * After this, every web-facing call is a no-op until bindWebContainer is called again.
	 */
	fun release() {
		reset()
		webContainer = null
	}

	private val _guidePullRefreshVisibleState = MutableStateFlow(false)
	val guidePullRefreshVisibleState = _guidePullRefreshVisibleState.asStateFlow()

	/**
	 * 判断是否需要显示 ” 下拉可查看历史聊天记录 “ 的引导
	 * @param function 返回结果，true：显示  false：不显示
	 */
	fun judgeToShowGuidePullRefresh(function: (Boolean) -> Unit) {
		// The guide is wanted only if the disk flag is unset and the page reports true for its
		// chat history status. With no web view bound, the callback never runs, so the flow keeps
		// its previous value.
		webContainer?.webView?.let { webView ->
			if (AiSpiritDiskCacheUtil.hadShowGuidePullRefresh()) {
				function.invoke(false)
			} else {
				webView.currentWebView.getChatHistoryStatus { result ->
					function.invoke(result)
				}
			}
		}
	}

	fun hideGuidePullRefresh() {
		AiSpiritDiskCacheUtil.setHadShowGuidePullRefresh()
		_guidePullRefreshVisibleState.value = false
	}

	private val _guideAudioReplySwitchVisibleState = MutableStateFlow(false)
	val guideAudioReplySwitchVisibleState = _guideAudioReplySwitchVisibleState.asStateFlow()
	/**
	 * Depends only on the disk flag, so it calls back right away, even with no web view bound.
	 */
	fun judgeToShowGuideAudioReplySwitch(function: (Boolean) -> Unit) {
		if (AiSpiritDiskCacheUtil.hadShowGuideAudioReplySwitch()) {
			function.invoke(false)
		} else {
			function.invoke(true)
		}
	}

	/**
	 * Marks this guide as seen, then checks the pull-to-refresh guide, so the two guides appear
	 * one after the other.
	 */
	fun hideGuideAudioReplySwitch() {
		AiSpiritDiskCacheUtil.setHadShowGuideAudioReplySwitch()
		_guideAudioReplySwitchVisibleState.value = false
		judgeToShowGuidePullRefresh {
			_guidePullRefreshVisibleState.value = it
		}
	}

	fun onUserInfoUpdated() {
		webContainer?.webView?.currentWebView?.onUserInfoUpdated()
	}

	private val _audioReplySwitchStatus = MutableStateFlow(AudioReplySwitchStatus.HIDE)
	val audioReplySwitchStatus = _audioReplySwitchStatus.asStateFlow()

	/**
	 * @param show 是否显示
	 * @param on 是否开启语音回复
	 */
	fun updateAudioReplySwitch(show: Boolean, on: Boolean) {
		// show=false gives HIDE whatever on is. Otherwise on picks between SHOW_ON and SHOW_OFF.
		if (!show) {
			_audioReplySwitchStatus.value = AudioReplySwitchStatus.HIDE
		} else if (on) {
			_audioReplySwitchStatus.value = AudioReplySwitchStatus.SHOW_ON
		} else {
			_audioReplySwitchStatus.value = AudioReplySwitchStatus.SHOW_OFF
		}

		// When the switch is hidden, only the pull-to-refresh guide is considered. When it is
		// shown, the switch guide goes first, and the pull-to-refresh guide is checked only if the
		// switch guide will not show.
		if (!show) {
			judgeToShowGuidePullRefresh {
				_guidePullRefreshVisibleState.value = it
			}
		} else {
			judgeToShowGuideAudioReplySwitch {
				_guideAudioReplySwitchVisibleState.value = it
				if (!it) {
					judgeToShowGuidePullRefresh {
						_guidePullRefreshVisibleState.value = it
					}
				}
			}
		}
	}

	/**
	 * 语音回复开关被点击
	 */
	fun handleAudioReplySwitchClick() {
		// The state flips before the page answers and reverts if the page reports failure.
		// Example: SHOW_ON becomes SHOW_OFF at once; on failure an error toast shows and the state
		// returns to SHOW_ON. A success shows a toast and sends a report.
		val webView = webContainer?.webView ?: return
		when (_audioReplySwitchStatus.value) {
			AudioReplySwitchStatus.SHOW_ON -> {
				// 显示开启 要关闭
				_audioReplySwitchStatus.value = AudioReplySwitchStatus.SHOW_OFF
				webView.currentWebView.switchAudioReply(false) {
					if (it) {
						R.string.ai_spirit_main_status_turn_off_success.toastSuccess()
						SensorsCustomReport.reportAiGenieVoiceClick("关闭") // 语音播放设置 点击
					} else {
						R.string.ai_spirit_main_status_turn_off_failed.toastError()
						_audioReplySwitchStatus.value = AudioReplySwitchStatus.SHOW_ON
					}
				}
			}
			AudioReplySwitchStatus.SHOW_OFF -> {
				// 显示关闭 要开启
				_audioReplySwitchStatus.value = AudioReplySwitchStatus.SHOW_ON
				webView.currentWebView.switchAudioReply(true) {
					if (it) {
						R.string.ai_spirit_main_status_turn_on_success.toastSuccess()
						SensorsCustomReport.reportAiGenieVoiceClick("开启") // 语音播放设置 点击
					} else {
						R.string.ai_spirit_main_status_turn_on_failed.toastError()
						_audioReplySwitchStatus.value = AudioReplySwitchStatus.SHOW_OFF
					}
				}
			}
			// While the switch is hidden, clicks are ignored.
			AudioReplySwitchStatus.HIDE -> {
				// pass
			}
		}
	}

	/**
	 * Each map entry is added as an indexed parameter, then the log is committed under the class
	 * tag. A null map commits only the message.
	 */
	private fun log(message: String, map: Map<String, String>?) {
		val paramMap: ParamMap = CMLog.createCustomLog()
		map?.forEach {
			paramMap.addIndex(it.key, it.value)
		}
		paramMap.commitLogAndException("AiSpiritChatFlowUseCase", message)
	}
}
