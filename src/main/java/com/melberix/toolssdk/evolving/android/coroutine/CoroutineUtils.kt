package com.melberix.toolssdk.evolving.android.coroutine

object CoroutineUtils {
    @JvmField
    val scopeLock = Any()
}
