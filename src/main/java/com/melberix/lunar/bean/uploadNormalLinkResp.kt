/*
 * Carries an unlock result and a reason type, of which only reasonType can be reassigned.
 */
package com.melberix.lunar.bean

data class uploadNormalLinkResp(
    val wasUnlock: Boolean?,
    var reasonType: String? = ""
) : NoProguard
