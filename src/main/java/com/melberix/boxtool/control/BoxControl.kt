/*
 * Declares a Box controller's calls for setup, loading, muting, unmuting and release.
 */
package com.melberix.boxtool.control

import com.melberix.boxtool.config.BoxInitData

interface BoxControl {
    fun init(boxInitData: BoxInitData)
    fun loadBox(force:Boolean)
    fun muteBox()
    fun unMuteBox()
    fun onRelease()
}
