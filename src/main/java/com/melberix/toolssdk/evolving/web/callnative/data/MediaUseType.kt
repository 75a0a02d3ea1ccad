/*
 * Two media kinds, camera and microphone, each holding a lowercase string that is private.
 */
package com.melberix.toolssdk.evolving.web.callnative.data

enum class MediaUseType(private val value: String) {
    Camera("camera"),
    Microphone("microphone")
}
