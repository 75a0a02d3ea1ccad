/*
 * Common type for play data, exposing which kind of playback it needs.
 */
package com.melberix.lunar.util.ipplayer.base

interface BasePlayData {
    val playType: PlayType
}
