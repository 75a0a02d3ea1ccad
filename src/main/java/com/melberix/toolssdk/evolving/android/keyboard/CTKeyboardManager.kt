/*
 * Tracks whether a non-virtual alphabetic keyboard is attached, using an InputManager device
 * listener that runs on the main looper. startKeyboardConnectMonitor must run first: it registers
 * the listener and records the starting state without a callback, and until then
 * getPhysicalKeyboardInfo reports no keyboard. Each device add, remove or change rescans all
 * devices in checkKeyboardUpdate. That method calls the single stored callback only when the
 * connected flag flips. setConnectListener replaces that callback and can report the current state
 * at once.
 */
package com.melberix.toolssdk.evolving.android.keyboard

import android.content.Context
import android.hardware.input.InputManager
import android.os.Handler
import android.os.Looper
import android.view.InputDevice
import com.melberix.toolssdk.utils.ExtLog

object CTKeyboardManager {

    private var isKeyboardConnected = false
    private var inputManager: InputManager? = null

    // Callback 回调：参数1为当前状态，参数2为设备名称
    private var externalConnectListener: ((isKeyboard: Boolean, deviceName: String?) -> Unit)? = null

    // 监听器实例
    private val inputDeviceListener = object : InputManager.InputDeviceListener {
        override fun onInputDeviceAdded(deviceId: Int) { checkKeyboardUpdate() }
        override fun onInputDeviceRemoved(deviceId: Int) { checkKeyboardUpdate() }
        override fun onInputDeviceChanged(deviceId: Int) { checkKeyboardUpdate() }
    }

    /**
     * 1. 开始监听 (只注册系统监听，不设置 callback)
     */
    fun startKeyboardConnectMonitor(contextIn: Context) {
        // A second call returns here, so the listener is registered only once and a callback set
        // after the first start is kept.
        if (inputManager != null) return // 已经监听过了

        val context = contextIn.applicationContext
        inputManager = context.getSystemService(Context.INPUT_SERVICE) as InputManager
        inputManager!!.registerInputDeviceListener(inputDeviceListener, Handler(Looper.getMainLooper()))
        // Starting clears any callback set earlier, so setConnectListener must be called after
        // this.
        externalConnectListener = null

        // 初始化状态，仅更新内部变量，不触发回调
        val (connected, _) = getPhysicalKeyboardInfo()
        isKeyboardConnected = connected
        ExtLog.dKeyboard("开始监听键盘连接状态: connected=$isKeyboardConnected")

    }

    /**
     * 移除回调，清楚旧、防止产生干扰
     */
    fun removeConnectListener() {
        externalConnectListener = null
    }

    /**
     * 2. 设置/注册回调
     */
    fun setConnectListener(urgency: Boolean = false,listener: ((isKeyboard: Boolean, deviceName: String?) -> Unit)?) {
        externalConnectListener = listener

        // 1. 立即触发一次当前状态的紧急回调
        if (urgency){
            // This reads a fresh scan rather than the cached flag, and it leaves
            // isKeyboardConnected unchanged.
            val (connected, deviceName) = getPhysicalKeyboardInfo()
            listener?.invoke(connected, deviceName)
        }

    }

    /**
     * 3. 获取当前连接状态  获取外接键盘是否连接状态
     */
    fun isConnected(): Boolean {
        return isKeyboardConnected
    }

    fun checkKeyboardUpdate() {
        val (newConnected, newDeviceName) = getPhysicalKeyboardInfo()

        // Swapping one keyboard for another keeps the flag true, so no callback is sent.
        if (newConnected != isKeyboardConnected) {
            isKeyboardConnected = newConnected
            val name = if(newConnected) "键盘已连接: $newDeviceName" else "键盘已断开"
            ExtLog.dKeyboard(name)
            externalConnectListener?.invoke(newConnected, newDeviceName)
        }
    }

    fun getPhysicalKeyboardInfo(): Pair<Boolean, String?> {
        // When several keyboards match, the first device in inputDeviceIds order is reported.
        val im = inputManager ?: return Pair(false, null)
        for (deviceId in im.inputDeviceIds) {
            val device = im.getInputDevice(deviceId) ?: continue
            if (!device.isVirtual && device.keyboardType == InputDevice.KEYBOARD_TYPE_ALPHABETIC) {
                return Pair(true, device.name)
            }
        }
        return Pair(false, null)
    }

}
