package com.melberix.toolssdk.model.dsbridge

/**
 * 撤销
 */
data class ICancelBody(val type: String = "close")
