/*
 * Wraps a matting task's status check: status 0 or 1 means processing, 3 or 4 means failed, and 2
 * means success only when result_url is non-empty.
 */
package com.melberix.toolssdk.model.http

import android.text.TextUtils

data class ResponseCheckTaskProcess(
    val result_url: String,// url		抠图结果图存储地址
    val status: Int,//抠图任务状态。
    // 0、1=处理中 2=已就绪，是否成功需要根据result_url来判断 3、4=失败
    val task_id: String// 抠图任务id
) {
    fun isProcessing(): Boolean {
        return status == 0 || status == 1
    }

    /**
     * Status 2 with an empty result_url passes none of the three checks, and neither does any code
     * outside 0 to 4.
     */
    fun isSuccess(): Boolean {
        // 匹配结果已就绪，但是否成功需要根据result_url来判断
        return status == 2 && !TextUtils.isEmpty(result_url)
    }

    fun isFailed(): Boolean {
        return status == 4 || status == 3
    }
}
