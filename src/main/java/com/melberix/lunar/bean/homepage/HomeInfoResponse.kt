/*
 * Wraps an optional list of home modules; missing data stays null.
 */
package com.melberix.lunar.bean.homepage

import com.melberix.lunar.bean.NoProguard

data class HomeInfoResponse(
    val homeData: List<HomeModule>? = null,
) : NoProguard
