package com.melberix.toolssdk.evolving.android.fullemoji.gif

// ===================== 回调接口 =====================
interface GifPlayerCallback {
    /** The player moved to a new state. */
    fun onGifStateChanged(state: GifPlayState) {}

    /** A new default GIF is showing (what plays between requested ones). */
    fun onDefaultGifChanged(item: GifItem) {}

    /** A GIF started playing. */
    fun onGifStarted(item: GifItem) {}

    /** A GIF finished playing. */
    fun onGifCompleted(item: GifItem) {}

    /** The queue changed: its items and the index now playing (-1 when empty). */
    fun onQueueUpdated(queue: List<GifItem>, currentIndex: Int) {}

    /** A GIF failed to play. */
    fun onGifError(item: GifItem, error: String?) {}
}
