/*
 * Holds one focus session: fixed identity, type, focus config, strategy and callback, plus a
 * mutable status and lifecycle binding that all start null.
 */
package cn.melberix.audiofocus.manager

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.melberix.audiofocus.bean.CuAudioSessionStatus
import cn.melberix.audiofocus.bean.CuAudioSourceType
import cn.melberix.audiofocus.listeners.CuAudioFocusManagerCallback
import cn.melberix.audiofocus.policy.CuAudioSessionStrategy
import cn.melberix.audiofocus.system.CuAudioFocusSystemConfig
import java.lang.ref.WeakReference

/**
 * 焦点会话
 *
 * 保存会话的类型、系统焦点配置、策略、回调、状态与生命周期绑定信息。
 */
internal class CuAudioFocusSession(
  val id: String,
  val type: CuAudioSourceType,
  val systemConfig: CuAudioFocusSystemConfig,
  val strategy: CuAudioSessionStrategy,
  val callback: CuAudioFocusManagerCallback,
) {
  var status: CuAudioSessionStatus? = null
  /**
   * Held weakly, so a stored session does not by itself keep the LifecycleOwner reachable.
   */
  var lifecycleOwnerRef: WeakReference<LifecycleOwner>? = null
  var lifecycleObserver: LifecycleEventObserver? = null
}
