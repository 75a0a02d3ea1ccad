package cn.melberix.cv.imview.entity.event

// 文本消息文本检测有敏感词
const val TEXT_MESSAGE_CHECK = "TextMessageCheck"

// 音频消息对话时间过短
const val AUDIO_MESSAGE_CHECK = "AudioMessageCheck"

// 图片消息图片检测有不合规的图片
const val IMAGE_MESSAGE_CHECK = "ImageMessageCheck"

// 视频消息视频检测不合规
const val VIDEO_MESSAGE_CHECK = "VideoMessageCheck"

/**
 * Posted when the server's content check refuses a message; type is one of the constants above.
 */
class CheckMessageFailedEvent(val type: String)
