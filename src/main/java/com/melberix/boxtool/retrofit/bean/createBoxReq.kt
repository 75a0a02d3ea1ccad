/*
 * Body for box creation; every field defaults to null.
 */
package com.melberix.boxtool.retrofit.bean

import com.melberix.boxtool.NoProguard

data class createBoxReq(
        val hash: String? = null,
        val title: String? = null,
        val token: String? = null
) : NoProguard
