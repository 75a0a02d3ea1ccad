/*
 * Four playback states an audio session can be in.
 */
package cn.melberix.audiofocus.bean

/**
 * 音频播放状态
 */
enum class CuAudioSessionStatus {
    PLAYING,
    DUCKED,
    PAUSED,
    STOPPED
}
