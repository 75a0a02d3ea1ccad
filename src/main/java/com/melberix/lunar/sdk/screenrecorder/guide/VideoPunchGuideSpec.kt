/*
 * Decides which guide tabs exist from the guide URLs, and decides whether the popup opens on the
 * second tab.
 */
package com.melberix.lunar.sdk.screenrecorder.guide

data class VideoPunchGuideSpec(
    val showGraphic: Boolean,
    val showVideo: Boolean,
    val initialItemIndex: Int,
    val allowAutoplayOnFirstShow: Boolean,
    val picGuideUrl: String?,
    val audioGuideUrl: String?,
    val videoGuideUrl: String?,
) {
    /**
     * From 0 to 2. A spec built by from() always has at least 1.
     */
    val tabCount: Int
        get() = listOf(showGraphic, showVideo).count { it }

    companion object {
        /**
         * Returns false for null, empty or whitespace-only strings.
         */
        fun nonBlank(value: String?): Boolean = !value.isNullOrBlank()

        fun from(
            videoGuideUrl: String?,
            audioGuideUrl: String?,
            picGuideUrl: String?,
            isAutoplayDisabled: Boolean
        ): VideoPunchGuideSpec? {
            // The graphic tab is shown if either the picture URL or the audio URL is usable.
            val graphic = nonBlank(picGuideUrl) || nonBlank(audioGuideUrl)
            val video = nonBlank(videoGuideUrl)
            if (!graphic && !video) {
                return null
            }
            // Example: with all URLs set and autoplay allowed, the index is 1. With autoplay
            // disabled, or with only one tab, it is 0.
            val initial = if (graphic && video && !isAutoplayDisabled) 1 else 0
            return VideoPunchGuideSpec(graphic, video, initial, !isAutoplayDisabled, picGuideUrl, audioGuideUrl, videoGuideUrl)
        }
    }
}
