/*
 * Enumerates four source kinds for GIF data: URL, file, asset and resource.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.gif

enum class GifSourceType {
    URL,
    FILE,
    ASSET,
    RESOURCE
}
