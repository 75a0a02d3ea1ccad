/*
 * Turns a video-work JSON object into a ParseSingleGroupOp bound to the activity's current Tangram
 * engine.
 */
package com.melberix.lunar.sourcespace

import com.tmall.wireless.tangram.op.ParseSingleGroupOp

import org.json.JSONObject

internal class VideoWorkToGroupOp(private val activity: SourceSpaceActivity) : (JSONObject) -> ParseSingleGroupOp {
    override fun invoke(it: JSONObject) = ParseSingleGroupOp(it, activity.mEngine)
}
