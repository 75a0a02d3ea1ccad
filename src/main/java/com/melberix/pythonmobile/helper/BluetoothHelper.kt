/*
 * Holds one optional ActivityResultCallback and forwards activity results to it until host
 * destruction clears it.
 */
package com.melberix.pythonmobile.helper

import android.content.Intent
import com.melberix.pythonmobile.utils.LogUtils

class BluetoothHelper() : IHostLifecycle {
    // 桥梁回调
    var onActivityResultCallback: ActivityResultCallback? = null

    /**
     * 将页面返回结果转发给桥梁回调
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogUtils.dBle("接收蓝牙的回调:" + requestCode)
        onActivityResultCallback?.onActivityResultCallback(requestCode, resultCode, data)
    }

    /**
     * The reference is cleared after the superclass hook runs, so any later onActivityResult call
     * is logged but goes nowhere.
     */
    override fun onDestory() {
        super.onDestory()
        onActivityResultCallback = null
    }
}
