/*
 * Star and credit totals; either may be null when absent.
 */
package com.melberix.lunar.bean.mine

data class StarData(
    val totalStars: Int?,
    val totalCredits: Int?
)
