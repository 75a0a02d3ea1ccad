/*
 * Holds a map's id, edit URL and title, each possibly null.
 */
package com.melberix.boxtool.create

import com.melberix.boxtool.NoProguard

data class MapInfo(
        val mapId: String?,
        val editUrl: String?,
        val title: String?
) : NoProguard
