/*
 * Declares the single listener through which system focus-change events are handed on.
 */
package cn.melberix.audiofocus.system

/**
 * 系统焦点监听回调。
 *
 * 回调代表系统焦点状态变化，不代表对象已经获得或释放了焦点。
 */
interface CuAudioFocusSystemCallback {
    fun onSystemAudioFocusChange(event: CuAudioFocusSystemEvent)
}
