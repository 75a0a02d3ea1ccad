/*
 * Defines the contract for an on-device streaming recognizer: initialize it, create a stream, feed
 * samples, read partial or final text, then release the stream and the engine. isKeywordSpotter
 * defaults to false, so only keyword-spotting engines need to override it.
 */
package com.melberix.toolssdk.evolving.android.aichat.sherpa

import android.content.Context

interface ISherpaEngine {
    /** 是否是关键词识别引擎 */
    fun isKeywordSpotter(): Boolean = false

    /** 是否已经初始化 */
    fun isInitialized(): Boolean

    /** 初始化引擎（准备模型、加载到内存） */
    fun initEngine(context: Context, callback: (Boolean) -> Unit)

    /** 释放原生内存 */
    fun releaseEngine()

    /** 创建/获取当前的识别流 */
    fun createStream()

    /** 销毁/重置识别流 */
    fun releaseStream()

    /** 传输音频数据给引擎 */
    fun acceptWaveform(floatArray: FloatArray, sizeRead: Int)

    /** 获取当前的流式识别文本 */
    fun getPartialResult(): String

    /** 获取最终结果并重置流 */
    fun getFinalResultAndReset(): String?
}
