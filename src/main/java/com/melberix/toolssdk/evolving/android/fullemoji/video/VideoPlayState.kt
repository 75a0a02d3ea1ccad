package com.melberix.toolssdk.evolving.android.fullemoji.video

/**
 * Playback states for video, one per stage noted below.
 */
enum class VideoPlayState {
    IDLE,         // 初始状态
    LOADING,      // 正在加载媒体
    PLAYING,      // 正在播放
    PAUSED,       // 已暂停
    COMPLETED,    // 播放完成
    ERROR         // 播放出错
}
