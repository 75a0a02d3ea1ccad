package cn.melberix.mediaplayer.core.player

/**
 * The engines a CMVideoView can be switched between; value is the name shown for it.
 */
enum class CmVideoViewCore(val value: String) {
    EXO("EXO"),
    IJK("IJK")
}
