/*
 * Holds whether the next link was unlocked, plus a reason type; only wasUnlock may be null.
 */
package com.melberix.lunar.bean

data class  NextLinkStatusBean(
    val wasUnlock: Boolean?,
    val reasonType: String,
)
