package com.hyphenate.easeim.modules

/** The live classroom's chat: holds the IM access token of the room entered last. */
class EaseIM private constructor() {
    @Volatile
    private var imToken: String = ""

    fun setImToken(token: String) {
        imToken = token
    }

    fun getImToken(): String = imToken

    companion object {
        private val sInstance by lazy { EaseIM() }

        fun getInstance(): EaseIM = sInstance
    }
}
