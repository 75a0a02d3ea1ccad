package com.melberix.toolssdk.cpp.manager.interfaces

import android.os.Handler

import com.melberix.toolssdk.manager.ActivityResultCallback
import com.melberix.toolssdk.model.dsbridge.UserData

interface ICppToolsManagerFields {

    val toolType: String

    val userData: UserData?

    val userToken: String?

    val mainHandler: Handler

    fun setActivityResultCallback(callback: ActivityResultCallback)
}
