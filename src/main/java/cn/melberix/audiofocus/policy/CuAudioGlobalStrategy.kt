/*
 * Declares the cross-type policy that the manager consults. priorityOf is abstract and must be
 * supplied by every implementer. Same-type queue order, same-type preemption and the per-type
 * focus config have defaults: FIFO, never preempt, and the mapping below. The focus config depends
 * only on the source type, not on priority or preemption, so overriding priorities leaves the
 * Android focus requests unchanged.
 */
package cn.melberix.audiofocus.policy

import android.media.AudioAttributes
import android.media.AudioManager
import cn.melberix.audiofocus.bean.CuAudioSameTypeQueueOrder
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.system.CuAudioFocusSystemConfig

/**
 * 全局策略（跨类型决策）。
 *
 * 该策略主要回答：
 * - 不同类型之间谁的优先级更高？
 * - 同类型抢占是否允许？（与优先级策略是相待的）
 * - 同类型如何排队？
 * - 各类型对应什么焦点方案？
 *
 */
interface CuAudioGlobalStrategy {

  /**
   * 优先级值越大优先级越高。
   */
  fun priorityOf(type: CuAudioSourceType): Int

  /**
   * 同类型排队顺序
   */
  fun sameTypeQueueOrder(type: CuAudioSourceType): CuAudioSameTypeQueueOrder =
    CuAudioSameTypeQueueOrder.FIFO

  /**
   * 同类型是否允许抢占（由“同类型后来者”触发）。
   * 返回 false 表示：同类型 acquire 不可通过抢占方式生效。
   *
   * 规则说明：
   * - 若 sameTypeAcquireCanPreempt=false：无论优先级相同还是更高，都不允许“抢占”。
   * - 若 sameTypeAcquireCanPreempt=true：允许优先级相同或更高的请求抢占已有会话。
   *
   * ⚠️ 领域约束：同类型的行为与全局策略相互独立，避免在这里扩张抢占版图。
   */
  fun sameTypeAcquireCanPreempt(type: CuAudioSourceType): Boolean = false

  /**
   * 将音频类型映射到具体的系统焦点配置。
   *
   * <p>每种音频类型对应一套适合其场景的 Android 系统焦点策略，包括：
   * <ul>
   *   <li>AudioManager 焦点类型（独占、可降低其他音量等）</li>
   *   <li>{@link AudioAttributes} 用途与内容类型</li>
   *   <li>是否接受延迟获得焦点</li>
   * </ul>
   *
   * <p>该方法确保各类音频在系统层表现一致，而与本模块内部的优先级/抢占策略解耦。
   *
   * @param type 音频场景类型
   * @return 对应的系统焦点配置
   */
  fun getFocusSystemConfig(type: CuAudioSourceType): CuAudioFocusSystemConfig {
    // CALL alone requests permanent AUDIOFOCUS_GAIN. Every other type asks for transient focus:
    // exclusive for speech recognition and recording, plain transient for ringtones, and may-duck
    // for the rest. Only BACKGROUND_AUDIO passes acceptsDelayedFocusGain; the others leave that
    // parameter at its default. The when has no else branch, so a new source type must be mapped
    // here before this compiles.
    return when (type) {
      // 通话：独占永久焦点，语音内容
      CuAudioSourceType.CALL -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_VOICE_COMMUNICATION,
        contentType = AudioAttributes.CONTENT_TYPE_SPEECH,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN,
      )
      // 语音识别 / 录音：短暂独占，要求完全静音
      CuAudioSourceType.SPEECH_RECOGNITION,
      CuAudioSourceType.RECORDER -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_VOICE_COMMUNICATION,
        contentType = AudioAttributes.CONTENT_TYPE_SPEECH,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
      )
      // 铃声：短暂响铃焦点，音乐内容
      CuAudioSourceType.RINGTONE -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_NOTIFICATION_RINGTONE,
        contentType = AudioAttributes.CONTENT_TYPE_MUSIC,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT,
      )
      // 语音播放：短暂焦点，其他音频可降低音量
      CuAudioSourceType.VOICE_PLAY -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_MEDIA,
        contentType = AudioAttributes.CONTENT_TYPE_MUSIC,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
      )
      // 视频播放：短暂焦点，其他音频可降低音量，电影内容
      CuAudioSourceType.VIDEO_PLAY -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_MEDIA,
        contentType = AudioAttributes.CONTENT_TYPE_MOVIE,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
      )
      // 提示音：短暂焦点，其他音频可降低音量，提示音内容
      CuAudioSourceType.PROMPT -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_ASSISTANCE_SONIFICATION,
        contentType = AudioAttributes.CONTENT_TYPE_SONIFICATION,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
      )
      // 背景音乐：短暂焦点，其他音频可降低音量，接受延迟获得焦点，音乐内容
      CuAudioSourceType.BACKGROUND_AUDIO -> CuAudioFocusSystemConfig(
        usage = AudioAttributes.USAGE_MEDIA,
        contentType = AudioAttributes.CONTENT_TYPE_MUSIC,
        focusGainType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
        acceptsDelayedFocusGain = true,
      )
    }
  }

}
