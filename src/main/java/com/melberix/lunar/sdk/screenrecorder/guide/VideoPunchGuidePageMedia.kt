/*
 * Lets the view model find a guide page by index and stop its playback.
 */
package com.melberix.lunar.sdk.screenrecorder.guide

/** 指导弹窗中可供 ViewModel 通知「切页时停止播放」的页面。 */
interface VideoPunchGuidePageMedia {
    fun getAdapterPageIndex(): Int
    fun stopPlaybackFromTabSwitch()
}
