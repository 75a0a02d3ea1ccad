/*
 * Nullable response wrapper with status code, message, success flag and token data.
 */
package com.melberix.lunar.bean

data class AliVoiceResp(
    val code: Int?,
    val data: AliVoiceTokenData?,
    val msg: String?,
    val success: Boolean?
) : NoProguard
