package com.melberix.toolssdk.evolving.manager.compan

import android.content.Context
import com.melberix.toolssdk.evolving.manager.CMToolType
import com.melberix.toolssdk.manager.WebViewExtManager
import com.melberix.toolssdk.model.dsbridge.UserData

interface CMToolsManagerCompanionBiz {

    fun instancePreload(
        user: Context,
        env: UserData,
        toolType: CMToolType,
        cameraId: String? = null,
        cameraSn: String? = null,
        workTarget: String? = null,
       )

    /**
     * toolType here is a raw string rather than CMToolType. It defaults to the TANYUE_KN name, and
     * timeout defaults to WebViewExtManager.timeoutMilli.
     */
    fun checkAICameraAvailable(
        user: Context,
        toolType: String = "TANYUE_KN",
        timeout: Long = WebViewExtManager.timeoutMilli,
        callback: ((Int)->Unit)? = null,
    )
}
