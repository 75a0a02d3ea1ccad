package com.melberix.toolssdk.model.dsbridge

/**
 * @Description 剪切板消息体
 * 纯文本内容字段： String content，如果为null说明剪切板上没有文本信息
 */
data class ClipboardInfo(
	val content: String?,
)
