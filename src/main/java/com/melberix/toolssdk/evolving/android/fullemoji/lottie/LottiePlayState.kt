package com.melberix.toolssdk.evolving.android.fullemoji.lottie

/**
 * Playback states for a Lottie animation, one per stage noted below.
 */
enum class LottiePlayState {
    IDLE,         // 初始状态
    LOADING,      // 正在加载资源
    PLAYING,      // 正在播放动画
    PAUSED,       // 已暂停
    COMPLETED,    // 播放完成
    ERROR         // 播放出错
}
