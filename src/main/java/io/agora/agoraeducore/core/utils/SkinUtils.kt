package io.agora.agoraeducore.core.utils

/** Whether the classroom shows its dark skin. */
object SkinUtils {
    @Volatile
    private var nightMode = false

    fun setNightMode(night: Boolean) {
        nightMode = night
    }

    fun isNightMode(): Boolean = nightMode
}
