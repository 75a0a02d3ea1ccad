/*
 * Receives an activity result's request code, result code and optional Intent data.
 */
package com.melberix.pythonmobile.helper

import android.content.Intent

/**
 * 桥梁类产生之后的事件回执
 */
interface ActivityResultCallback {
    fun onActivityResultCallback(requestCode: Int, resultCode: Int, data: Intent?)
}
