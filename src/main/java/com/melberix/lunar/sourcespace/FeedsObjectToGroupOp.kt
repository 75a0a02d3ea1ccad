/*
 * Turns one feed JSON object into a ParseSingleGroupOp tied to the activity's Tangram engine,
 * which is read again on every call.
 */
package com.melberix.lunar.sourcespace

import com.tmall.wireless.tangram.op.ParseSingleGroupOp

import org.json.JSONObject

/*
* 将feeds中的模块数据转换为tangram的框架中的数据类
* */
internal class FeedsObjectToGroupOp(private val activity: SourceSpaceActivity) :
    (JSONObject) -> ParseSingleGroupOp {
    override fun invoke(ob: JSONObject) = ParseSingleGroupOp(ob, activity.mEngine)
}
