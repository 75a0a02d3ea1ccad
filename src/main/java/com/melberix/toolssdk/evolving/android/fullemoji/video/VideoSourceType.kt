/*
 * Enumerates four video source kinds: network URL, local file, asset and raw resource.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.video

enum class VideoSourceType {
    URL,                 // 网络URL
    FILE,                // 本地文件
    ASSET,               // Assets资源
    RAW_RESOURCE         // Raw资源
}
