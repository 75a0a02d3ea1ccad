package com.melberix.toolssdk.manager

import android.content.Intent

/**
 * activity消息回调接口
 */
fun interface ActivityResultCallback {

    /**
     * 消息回调
     * @param requestCode 	请求码
     * @param resultCode 	结果码
     * @param data 			intent携带的参数
     */
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)

}
