package com.melberix.toolssdk.func.camera.ljwx

/**
 * CameraCustomException
 * @property code Int 错误码
 */
internal class CameraCustomException(private val msg: String, private val code: Int = 0) : Exception(msg)
