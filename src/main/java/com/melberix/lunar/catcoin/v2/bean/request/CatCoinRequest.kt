/*
 * Groups course, link, package and term ids with a behaviour type and accuracy into one immutable
 * value.
 */
package com.melberix.lunar.catcoin.v2.bean.request

import com.melberix.lunar.bean.NoProguard

data class CatCoinRequest(
    val courseId: Int,
    val linkId: Int,
    val behaviourType: String,
    val accuracy: Int,
    val packageId: Int,
    val termId: Int
) : NoProguard
