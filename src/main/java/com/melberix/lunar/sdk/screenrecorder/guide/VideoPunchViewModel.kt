/*
 * Holds state shared by every guide page of one activity: business ids used in analytics reports,
 * a progress value written by the video page, and a registry of page media objects. Pages register
 * on view creation and unregister on view destruction, and the stop methods walk that registry and
 * call stopPlaybackFromTabSwitch on matching pages. The two report methods forward ids, progress
 * and recording state to SensorsCustomReport.
 */
package com.melberix.lunar.sdk.screenrecorder.guide

import androidx.lifecycle.ViewModel
import com.melberix.lunar.util.sensors.SensorsCustomReport
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class VideoPunchViewModel : ViewModel() {

	// 业务参数
	var courseId: Long = 0L
	var linkId: Long = 0L
	/**
	 * 返回当前是否处于录屏会话中。
	 */
	var isRecordingSupplier: (() -> Boolean)? = null

	// 播放进度 (0..1)，由 VideoGuide 回写
	private val _progressFlow = MutableStateFlow(0f)
	val progressFlow: StateFlow<Float> = _progressFlow.asStateFlow()

	/**
	 * Copy-on-write, so pages can register or unregister while a stop loop iterates over its
	 * snapshot.
	 */
	private val pageMediaList = CopyOnWriteArrayList<VideoPunchGuidePageMedia>()

	internal fun registerMedia(media: VideoPunchGuidePageMedia) {
		// A repeated registration of the same object is ignored, so each page is stopped at most
		// once per call.
		if (!pageMediaList.contains(media)) {
			pageMediaList.add(media)
		}
	}

	internal fun unregisterMedia(media: VideoPunchGuidePageMedia) {
		pageMediaList.remove(media)
	}

	/**
	 * 停止除 [activeAdapterIndex] 以外的所有引导页视频。
	 */
	fun stopPlaybackExcept(activeAdapterIndex: Int) {
		pageMediaList.forEach { media ->
			if (media.getAdapterPageIndex() != activeAdapterIndex) {
				media.stopPlaybackFromTabSwitch()
			}
		}
	}

	/**
	 * 停止所有引导页视频播放。
	 */
	fun stopAllPlayback() {
		pageMediaList.forEach { it.stopPlaybackFromTabSwitch() }
	}

	/**
	 * 统一上报视频引导点击神策事件。
	 *
	 * @param guideClickType 点击按钮类型
	 * @param guideProgresVT 引导播放进度
	 */
	fun reportHomeworkVideoGuidanceClick(
		guideClickType: String,
		guideProgresVT: Int = (progressFlow.value * 100).toInt(),
	) {
		// When no percentage is passed, progress 0.376 becomes 37 because toInt truncates; a null
		// isRecordingSupplier reports the stage as "before".
		SensorsCustomReport.reportHomeworkVideoGuidanceClick(
			courseId = courseId,
			linkId = linkId,
			guidePercent = guideProgresVT,
			guideClickType = guideClickType,
			// 用户录屏状态，由 isRecordingSupplier 判断
			guideClickStage = if (isRecordingSupplier?.invoke() == true) "during" else "before",
		)
	}

	/**
	 * 上报视频 / 图片引导资源异常事件。
	 *
	 * @param guideErrorResource 异常的资源类型
	 */
	fun reportHomeworkVideoGuidanceError(guideErrorResource: String) {
		SensorsCustomReport.reportHomeworkVideoGuidanceError(
			courseId = courseId,
			linkId = linkId,
			guideErrorResource = guideErrorResource,
		)
	}

	fun updateProgress(progress: Float) {
		_progressFlow.value = progress
	}

	override fun onCleared() {
		super.onCleared()
		// Drops the references to page fragments so the cleared model holds none of them.
		pageMediaList.clear()
	}
}
