package cn.melberix.audiofocus.policy

/**
 * 会话策略的默认实现（兜底）。
 *
 * - 代码侧不内置“业务语义”的默认行为（例如：录音类被抢占时的处理、呼叫类被抢占时的处理等）。
 * - 这里的行为基于 CuAudioSessionStrategy 的“未实现即返回 STOP”兜底。
 */
object CuAudioDefaultSessionStrategy : CuAudioSessionStrategy
