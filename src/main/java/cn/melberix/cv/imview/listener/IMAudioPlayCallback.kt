/*
 * Callback pair marking when audio playback starts, with a nullable play entity, and when it
 * stops.
 */
package cn.melberix.cv.imview.listener

import cn.melberix.cv.imview.helper.PlayerHelper

interface IMAudioPlayCallback {
    fun onStart(currentPlayData: PlayerHelper.PlayEntity?)
    fun onStop()
}
