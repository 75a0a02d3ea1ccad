/*
 * Body for the creation-status check; only token has a default, null.
 */
package com.melberix.boxtool.retrofit.bean

import com.melberix.boxtool.NoProguard

data class checkBoxStatusReq(
        val hash: String?,
        val title: String?,
        val requestId: String?,
        val token: String? = null
) : NoProguard
