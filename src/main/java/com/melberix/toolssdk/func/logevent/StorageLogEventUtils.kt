/*
 * Reports permission results for the photo album and camera, plus AI template fetches and AI
 * matching, through ToolSDKLogEventUtils; the two AI methods add a ct_type field naming scene or
 * actor.
 */
package com.melberix.toolssdk.func.logevent

object StorageLogEventUtils {
    /**
     * 相册权限
     */
    fun albumPermission(isSuccess: Boolean, message: String? = null) {
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_photo_album_permission",
            isSuccess,
            message
        )
    }

    /**
     * 相机权限
     */
    fun cameraPermission(isSuccess: Boolean, message: String? = null) {
        ToolSDKLogEventUtils.sendEvent(
            "ct_sdk_camera_permission",
            isSuccess,
            message
        )
    }

    /**
     * 获取Ai模板
     * @param type = 1 是 动作识别模板
     * @param type = 2 是场景识别模板
     */
    fun aiTemplate(isSuccess: Boolean, type: Int, message: String? = null) {
        // Only type 2 maps to the scene value; 1 and any other number fall through to actor.
        val ctType: String = if (type == 2) {
            "sence"
        } else {
            "actor"
        }
        // Passes false as the last argument explicitly, whereas aiMatch omits it and relies on
        // sendEventMultiple's default.
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_ai_painting_templates",
            isSuccess,
            message,
            mapOf(
                "ct_type" to ctType,
            ),
            false
        )
    }

    /**
     * Ai识别
     * @param isScene = true 是识别场景
     * @param isScene = false 是识别动作模板
     */
    fun aiMatch(isSuccess: Boolean, isScene: Boolean, message: String? = null) {
        // The boolean selects the same two ct_type strings that aiTemplate selects from its type
        // number.
        val ctType: String = if (isScene) {
            "sence"
        } else {
            "actor"
        }
        ToolSDKLogEventUtils.sendEventMultiple(
            "ct_sdk_ai_painting_match",
            isSuccess,
            message,
            mapOf(
                "ct_type" to ctType,
            )
        )
    }
}
