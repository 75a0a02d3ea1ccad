/*
 * Base fragment that sends microphone, camera and screenshot events to the CreateUtils instance a
 * subclass supplies, and keeps record callbacks both per instance and in a companion field. Each
 * forwarding method does nothing when getCurrentCreateUtils returns null. setCallStateCallback
 * writes both copies, and onDestroy clears only the static one.
 */
package com.melberix.creativecenter

import android.os.Bundle
import android.util.Log
import android.view.View
import com.melberix.creativecenter.base.CreativeRxLifeFragment
import com.melberix.creativestore.dsbridge.OnReturnValue
import com.melberix.creativestore.presenter.CreateUtils
import org.json.JSONObject

abstract class NewBcmFragmentBiz : CreativeRxLifeFragment() {
    // 当前的CreateUtils实例，由子类提供
    open fun getCurrentCreateUtils(): CreateUtils? = null

    companion object {
        @JvmField
        var recordCallback: (((Boolean, Int?) -> Unit) -> Unit)? = null

        var canRecord: (((Boolean, Int?) -> Unit) -> Unit)?
            get() = recordCallback
            set(value) {
                recordCallback = value
            }
    }

    // 音频
    fun setMicrophoneStateCallback(callback: (((Boolean, Int?) -> Unit) -> Unit)?) =
        setCallStateCallback(callback)

    fun notifyMicrophoneStateChange(isOpen: Boolean, status: Int?) =
        onCallStateChange(isOpen, status)

    fun onCallStateChange(isOpen: Boolean, status: Int?) {
        // requireContext throws IllegalStateException when the fragment is not attached, so these
        // notify methods must run only while it is attached.
        getCurrentCreateUtils()?.onCallStateChange(requireContext(), isOpen, status)
    }

    // 摄像头
    fun setCameraStateCallback(callback: (((Boolean, Int?) -> Unit) -> Unit)?) {
        canCameraCallback = callback
    }

    fun notifyCameraStateChange(isOpen: Boolean, status: Int?) {
        getCurrentCreateUtils()?.notifyCameraStateChange(requireContext(), isOpen, status)
    }

    fun startScreenshot(callback: (Boolean) -> Unit) {
        // Wraps the Boolean lambda so that the bridge's JSON reply is reduced to its success flag.
        getCurrentCreateUtils()?.startScreenshot(StartScreenshotCallback(callback))
    }

    // 结束界面截图
    fun endScreenshot(bridgeCallBack: OnReturnValue<JSONObject>?) {
        // With a null argument the shared no-op callback is used, so CreateUtils always gets a
        // non-null receiver.
        getCurrentCreateUtils()?.endScreenshot(bridgeCallBack ?: EndScreenshotCallback)
    }

    //获取录音输入
    var canRecordCallback: (((Boolean, Int?) -> Unit) -> Unit)? = null
        private set

    fun setCallStateCallback(callback: (((Boolean, Int?) -> Unit) -> Unit)?) {
        Log.d("录音", "设置录音回调:${callback}")
        canRecordCallback = callback
        canRecord = callback
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    var canCameraCallback: (((Boolean, Int?) -> Unit) -> Unit)? = null
        private set

    override fun onDestroy() {
        super.onDestroy()
        Log.d("录音", "销毁静态回调")
        canRecord = null
    }
}
