package cn.melberix.audiofocus.bean

/**
 * 冲突动作
 */
enum class CuAudioConflictAction {
    /**
     * 继续播放
     */
    CONTINUE,

    /**
     * 降低音量播放
     */
    DUCK,

    /**
     * 暂停播放，恢复后需要继续播放资源
     */
    PAUSE,

    /**
     * 切走回来需要重新播放
     */
    STOP
}
