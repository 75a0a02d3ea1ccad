/*
 * Logs a successful stop of the running work; the RunnerStageResult content is not read.
 */
package com.melberix.lunar.coursemodule.utils

import com.melberix.toolssdk.model.dsbridge.RunnerStageResult

/**
 * 停止编辑器运行成功回调
 */
object StopWorkSuccess : ((RunnerStageResult) -> Unit) {
  override fun invoke(result: RunnerStageResult) = log("停止作品成功")
}
