/*
 * Names each kind of play data; the string value tags logs.
 */
package com.melberix.lunar.util.ipplayer.base

sealed class PlayType(val value: String) {
    data object Text : PlayType("text")
    data object Anim : PlayType("anim")
    data object Audio : PlayType("audio")
}
