/*
 * Gives back a match id and similar picture URLs; any entry may be null.
 */
package com.melberix.toolssdk.model.http

data class MatchPaintingImgResponse(
    val match_id: String?,
    val similar_pics: List<String?>
)
