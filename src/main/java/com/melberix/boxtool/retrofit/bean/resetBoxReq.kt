/*
 * Body for resetting a box; hash and mapId must be passed, while token defaults to null.
 */
package com.melberix.boxtool.retrofit.bean

import com.melberix.boxtool.NoProguard

data class resetBoxReq(
        val hash: String?,
        val mapId: String?,
        val token: String? = null
) : NoProguard
