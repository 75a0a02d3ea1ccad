/*
 * Declares a contract for preloading a box from its init data.
 */
package com.melberix.boxtool.preload

import com.melberix.boxtool.config.BoxInitData

interface BoxPreload {
    fun preload(boxInitData: BoxInitData)
}
