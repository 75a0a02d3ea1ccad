/*
 * Returns a new player on each call; because the when is exhaustive, a new TextPlayerImplType
 * won't compile until it has a branch.
 */
package com.melberix.lunar.util.ipplayer.text

/**
 * Makes the text player of the requested animation.
 */
object TextPlayerFactory {

    enum class TextPlayerImplType {
        GradientMoveHorizontal,
        GradientMoveHorizontalMultiline
    }

    fun createPlayer(type: TextPlayerImplType): TextPlayer<*> = when (type) {
        TextPlayerImplType.GradientMoveHorizontal -> GradientHorizontalTextPlayer()
        TextPlayerImplType.GradientMoveHorizontalMultiline -> GradientHorizontalMultilineTextPlayer()
    }
}
