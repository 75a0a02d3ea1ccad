package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.msg.AudioMessage

internal object VoiceConvertRequest : (AudioMessage) -> Unit {
    override fun invoke(it: AudioMessage) {
        // message id and voice url are only sent when there is no history id
        CvIMManager.apiHelper?.voiceConvertTxt(
            if (it.historyId == null) it.id else null,
            if (it.historyId == null) it.audioInfo?.voiceUrl else null,
            it.historyId,
            VoiceConvertCallback(it)
        )
    }

}
