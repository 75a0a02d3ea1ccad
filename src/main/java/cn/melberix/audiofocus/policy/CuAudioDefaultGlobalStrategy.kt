/*
 * Supplies the default cross-type policy. It sets fixed per-type priorities, where the higher
 * value wins, a per-type same-type preemption flag, and FIFO queueing for every type. Focus
 * configs come from the interface default.
 */
package cn.melberix.audiofocus.policy

import cn.melberix.audiofocus.bean.CuAudioSameTypeQueueOrder
import cn.melberix.audiofocus.bean.CuAudioSourceType

internal object CuAudioDefaultGlobalStrategy : CuAudioGlobalStrategy {

  /**
   * 值越大优先级越高。
   */
  override fun priorityOf(type: CuAudioSourceType): Int = when (type) {
    CuAudioSourceType.CALL -> 7000

    CuAudioSourceType.SPEECH_RECOGNITION -> 6000
    // Ties with SPEECH_RECOGNITION at 6000, so neither outranks the other by priority alone.
    CuAudioSourceType.RECORDER -> 6000

    CuAudioSourceType.RINGTONE -> 5000
    CuAudioSourceType.VOICE_PLAY -> 4000
    CuAudioSourceType.VIDEO_PLAY -> 3000
    CuAudioSourceType.PROMPT -> 2000
    CuAudioSourceType.BACKGROUND_AUDIO -> 1000
  }

  /**
   * This when has no else branch, so a new source type fails to compile until it is listed here
   * and in priorityOf.
   */
  override fun sameTypeAcquireCanPreempt(type: CuAudioSourceType): Boolean = when (type) {
    // 呼叫 / 录音类/语音识别类/提示音本身不允许被同类型抢占
    CuAudioSourceType.CALL -> false
    CuAudioSourceType.SPEECH_RECOGNITION -> false
    CuAudioSourceType.RECORDER -> false
    CuAudioSourceType.PROMPT -> false

    // 选择性允许同类型抢占的类型
    CuAudioSourceType.VOICE_PLAY -> true
    CuAudioSourceType.RINGTONE -> true
    CuAudioSourceType.VIDEO_PLAY -> true
    CuAudioSourceType.BACKGROUND_AUDIO -> true
  }

  // 领域约束：同类型排队时按 FIFO（先来先播）。
  override fun sameTypeQueueOrder(type: CuAudioSourceType): CuAudioSameTypeQueueOrder {
    return CuAudioSameTypeQueueOrder.FIFO
  }
}
