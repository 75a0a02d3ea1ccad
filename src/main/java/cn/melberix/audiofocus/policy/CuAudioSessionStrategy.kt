package cn.melberix.audiofocus.policy

import cn.melberix.audiofocus.bean.CuAudioArbitrationReason
import cn.melberix.audiofocus.bean.CuAudioConflictAction

/**
 * 会话级策略。
 *
 * 该策略主要定义：
 * - 当会话失去焦点后如何处理（执行动作）
 * - 当会话申请焦点失败后如何处理（执行动作）
 *
 * 说明：
 * - 会话级配置仅决定“会话内部”的冲突行为；未实现的方法默认返回 STOP。
 */
interface CuAudioSessionStrategy {

  /**
   * 当会话失去焦点后的处理动作。
   */
  fun actionWhenFocusLost(reason: CuAudioArbitrationReason): CuAudioConflictAction =
    CuAudioConflictAction.STOP

  /**
   * 当会话申请焦点失败后的处理动作。
   */
  fun actionWhenAcquireFailed(reason: CuAudioArbitrationReason): CuAudioConflictAction =
    CuAudioConflictAction.STOP

}
