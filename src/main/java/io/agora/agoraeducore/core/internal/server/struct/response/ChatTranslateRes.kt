/*
 * Translation response holding a single translated text, which may be null.
 */
package io.agora.agoraeducore.core.internal.server.struct.response

data class ChatTranslateRes(
        val translation: String?, // 翻译信息
)
