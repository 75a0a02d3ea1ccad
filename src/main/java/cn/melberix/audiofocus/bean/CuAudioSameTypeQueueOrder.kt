package cn.melberix.audiofocus.bean

/**
 * 同类型队列优先级
 */
enum class CuAudioSameTypeQueueOrder {
    /**
     * 先来后到
     */
    FIFO,

    /**
     * 后来先到
     */
    LIFO
}
