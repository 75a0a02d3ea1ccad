/*
 * Holds a token, app key and expiry value, all nullable.
 */
package com.melberix.lunar.bean

data class AliVoiceTokenData(
    val token: String?,
    val appKey: String?,
    val expired: Long?
) : NoProguard
