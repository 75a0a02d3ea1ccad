/*
 * Body for preloading a box, identified only by a nullable mapId.
 */
package com.melberix.boxtool.retrofit.bean

import com.melberix.boxtool.NoProguard

data class preloadReq(
        val mapId: String? = null
) : NoProguard
