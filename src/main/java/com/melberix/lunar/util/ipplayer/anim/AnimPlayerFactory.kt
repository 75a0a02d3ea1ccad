package com.melberix.lunar.util.ipplayer.anim

/**
 * Makes the animation player of the requested kind.
 */
object AnimPlayerFactory {

    enum class AnimPlayerImplType {
        Pag
    }

    fun createPlayer(type: AnimPlayerImplType): AnimPlayer = when (type) {
        AnimPlayerImplType.Pag -> PagAnimPlayer()
    }
}
