/*
 * Body for publishing a box; mapId and token both default to null.
 */
package com.melberix.boxtool.retrofit.bean

import com.melberix.boxtool.NoProguard

data class publishBoxReq(
        val mapId: String? = null,
        val token: String? = null
) : NoProguard
