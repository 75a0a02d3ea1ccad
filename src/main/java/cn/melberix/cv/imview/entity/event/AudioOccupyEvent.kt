package cn.melberix.cv.imview.entity.event

/**
 * 用于从外部接受录音开始的通知，收到该事件后IM需停止当前播放的音频
 */
class AudioOccupyEvent
