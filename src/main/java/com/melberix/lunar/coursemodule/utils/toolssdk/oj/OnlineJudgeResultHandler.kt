/*
 * Builds an OJOnlineJudgeResultBean from the submitted code and the raw response, logs the outcome
 * through the helper, and then calls exactly one of success or fail.
 */
package com.melberix.lunar.coursemodule.utils.toolssdk.oj

import com.melberix.lunar.bean.oj.OJOnlineJudgeResultBean
import com.melberix.lunar.coursemodule.utils.toolssdk.base.ToolsBaseHelper
import com.melberix.toolssdk.model.dsbridge.cpp.base.CppWebReturnResult

/**
 * Tools插件-OJ在线评测结果回调
 */
internal class OnlineJudgeResultHandler(
    private val code: String,
    private val helper: ToolsOJHelper,
    private val success: (OJOnlineJudgeResultBean) -> Unit,
    private val fail: () -> Unit
) : (CppWebReturnResult) -> Unit {
    override fun invoke(ojResult: CppWebReturnResult) {
        val result = OJOnlineJudgeResultBean.fromToolsResult(code, ojResult)
        // A null bean is the only failure signal, and fail takes no arguments, so callers learn
        // nothing about the cause.
        if (result != null) {
            // Both right and wrong answers go to success; only the logged isRight value tells them
            // apart.
            helper.log("在线评测成功, isRight=${result.isRight}")
            success(result)
        } else {
            helper.log("在线评测失败")
            fail()
        }
    }
}
