package com.melberix.lunar.util

import android.media.MediaDataSource
import com.google.gson.Gson
import com.melberix.lunar.bean.ai.AiChatRes
import com.melberix.lunar.componentbase.log.MLog
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * Reads the AI chat's replies aloud: the reply text is sent, piece by piece, to the speech
 * service over a WebSocket, and the audio it answers (event 5, Base64) is queued for playing, for
 * the chat now playing only.
 */
class AIChatTxtToAudioHelper(private val chatType: AIChatUtil.AIChatType) {

    private val client by lazy(aiChatTtsClientFactory)
    private val player by lazy(aiChatTtsPlayerFactory)
    private val gson = Gson()

    @Volatile
    private var socket: WebSocket? = null

    @Volatile
    private var currentPlayChatId: String? = null

    /** Opens the connection with the chat's access token; nothing opens without one. */
    fun initSocket(accessToken: String?) {
        if (accessToken.isNullOrEmpty()) return
        socket?.close(NORMAL_CLOSURE, null)
        val request = Request.Builder().url(TTS_URL).addHeader("authorization", accessToken).build()
        socket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) {
                val response = runCatching { gson.fromJson(text, TtsResponse::class.java) }.getOrNull() ?: return
                if (response.chatId == null || response.chatId == currentPlayChatId) {
                    player.addAudio(response)
                }
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                MLog.e(TAG, "tts socket failed", t)
                if (socket == webSocket) socket = null
            }
        })
    }

    fun setCurrentPlayChatId(chatId: String?) {
        currentPlayChatId = chatId
    }

    /** Sends one piece of a reply to be spoken. */
    fun send(response: AiChatRes, chatId: String?, sessionId: String?) {
        val text = JSONObject()
            .put("chatType", chatType.name)
            .put("chatId", chatId)
            .put("sessionId", sessionId)
            .put("replyId", response.replyId)
            .put("text", response.reply ?: "")
            .put("isEnd", response.isEnd == true)
            .toString()
        socket?.send(text)
    }

    /** Stops what is playing and drops what is queued. */
    fun stop() {
        player.clearQueue()
    }

    fun release() {
        socket?.close(NORMAL_CLOSURE, null)
        socket = null
        player.release()
    }

    /** One answer of the speech service; event 5 carries audio. */
    data class TtsResponse(
        val eventCode: Int = 0,
        val chatId: String? = null,
        val body: Body = Body()
    ) {
        data class Body(val voiceData: String? = null, val voiceFormat: String? = null)
    }

    /** Plays audio held in memory. */
    class ByteArrayMediaDataSource(private val data: ByteArray) : MediaDataSource() {
        override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
            if (position >= data.size) return -1
            val n = minOf(size.toLong(), data.size - position).toInt()
            System.arraycopy(data, position.toInt(), buffer, offset, n)
            return n
        }

        override fun getSize(): Long = data.size.toLong()

        override fun close() {}
    }

    companion object {
        private const val TAG = "AIChatTxtToAudio"
        private const val NORMAL_CLOSURE = 1000
        const val TTS_URL = "wss://ai-chat.example/ai/tts/stream"
    }
}
