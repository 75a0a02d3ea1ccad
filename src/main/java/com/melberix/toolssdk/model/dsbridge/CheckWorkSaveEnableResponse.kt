package com.melberix.toolssdk.model.dsbridge

/** H5通知native作品可以进行保存 */
data class CheckWorkSaveEnableResponse(val data: CheckWorkSaveEnableResult?)
