/*
 * Picks how long to wait before opening the camera by matching the device's model or brand and the
 * RTC engine type against a fixed list, and can post a callback after that wait on a given
 * Handler.
 */
package com.melberix.videocall.utils

object CameraDelayUtil {

    /**
     * A model needs one entry per engine type; a model match without the same engine falls through
     * to the default.
     */
    private val DELAY_DEVICES =
        setOf(
            com.melberix.videocall.bean.DeviceDelayBean("Dralatro", com.melberix.rtcsdk.enums.RTCEngineType.Agora, 1500),
            com.melberix.videocall.bean.DeviceDelayBean("V1838A", com.melberix.rtcsdk.enums.RTCEngineType.Agora, 1500),
            com.melberix.videocall.bean.DeviceDelayBean("V1838A", com.melberix.rtcsdk.enums.RTCEngineType.Tencent, 1500),
            com.melberix.videocall.bean.DeviceDelayBean("GARDEBEX", com.melberix.rtcsdk.enums.RTCEngineType.Agora, 1500),
            com.melberix.videocall.bean.DeviceDelayBean("GARDEBEX", com.melberix.rtcsdk.enums.RTCEngineType.Tencent, 1500)
        )
    /**
     *  获取开相机的延时
     */
    fun getCameraDelay(type: com.melberix.rtcsdk.enums.RTCEngineType?): Long {
        val model = android.os.Build.MODEL
        // Case-insensitive substring match on model or brand, plus an equal engine type. For
        // example, an GARDEBEX device on Tencent waits 1500 ms and anything unlisted waits 600 ms.
        return DELAY_DEVICES.find {
            (model.lowercase().contains(
                it.device.lowercase()
            ) || android.os.Build.BRAND.lowercase().contains(
                it.device.lowercase()
            )) && type == it.engineType
        }?.delay ?: 600
    }

    /**
     * The callback runs on the Handler's looper thread after the delay; nothing here cancels it.
     */
    fun openCameraWithDelay(type: com.melberix.rtcsdk.enums.RTCEngineType?, handler: android.os.Handler, callback: (() -> Unit)) {
        val delay = getCameraDelay(type)
        handler.postDelayed({
            callback()
        }, delay)
    }

}
