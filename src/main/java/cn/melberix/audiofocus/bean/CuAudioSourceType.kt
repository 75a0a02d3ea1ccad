package cn.melberix.audiofocus.bean

/**
 * 音频播放类型
 */
enum class CuAudioSourceType {
    // 电话
    CALL,

    // 录音
    RECORDER,

    // 语音识别
    SPEECH_RECOGNITION,

    // 铃声
    RINGTONE,

    // 语音播放
    VOICE_PLAY,

    // 视频播放
    VIDEO_PLAY,

    // 提示音
    PROMPT,

    // 后台音频
    BACKGROUND_AUDIO
}
