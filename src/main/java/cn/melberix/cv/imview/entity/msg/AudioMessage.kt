/*
 * Models an audio chat message that carries an AudioInfo. It is a SendMessage of type AUDIO and
 * also a PlayerHelper.PlayEntity, whose url is the voice URL. The mutable fields isPlaying,
 * isClick, convertTxt and convertStatus hold per-message playback, click and transcription state.
 * canShowTips and canShowAiTag decide optional UI from the AI-related fields.
 */
package cn.melberix.cv.imview.entity.msg

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.entity.AudioInfo
import cn.melberix.cv.imview.entity.ConvertStatus
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.helper.PlayerHelper
import cn.melberix.cv.imview.listener.messagecheck.AudioMessageCheck
import com.melberix.im.utils.IMTimeHelper
import java.util.UUID

/**
 * Defaults describe a fresh outgoing message: a random UUID id, the current time from
 * IMTimeHelper, isSend true and status SUCCESS.
 */
class AudioMessage @JvmOverloads constructor(
    id: String = UUID.randomUUID().toString(),
    val audioInfo: AudioInfo?,
    fromId: String? = null,
    toId: String? = null,
    sendTime: Long? = IMTimeHelper.getRealTime(),
    val isSend: Boolean? = true,
    var isPlaying: Boolean = false,
    sendStatus: SendStatus = SendStatus.SUCCESS,
    historyId: String? = null,
    termId: String? = null,
    var isClick: Boolean? = true,
    var convertTxt: String? = null,
    var convertStatus: ConvertStatus = ConvertStatus.UNCONVERTED,
    val aiMsg: Int? = null,
    val showAiTag: Boolean? = null,
    val strategy: Int? = null,
    val stepId: String? = null
) : SendMessage(MessageType.AUDIO, id, fromId, toId, sendTime, termId, sendStatus, historyId),
    PlayerHelper.PlayEntity {
    override val url: String?
        get() = audioInfo?.voiceUrl
    override val messageId: String
        get() = this.id
    /**
     * Returns an empty string when audioInfo is null, so value is never null.
     */
    override val value: Any?
        get() = audioInfo ?: ""

    override val isSendMode: Boolean?
        get() = isSend

    override fun toString(): String {
        return "AudioMessage(audioInfo=$audioInfo, isPlaying=$isPlaying, isClick=$isClick, convertTxt=$convertTxt, convertStatus=$convertStatus)"
    }


    /**
     * 是否显示建议弹层
     */
    fun canShowTips(step: String?): Boolean {
        // Tips appear only in the new UI model; otherwise the result is false whatever the other
        // fields hold.
        if (!CvIMManager.isNewUIModel()){
            return false
        }
        // Plain equality, so two nulls match: a message without stepId passes this check when step
        // is also null.
        if (stepId != step){
            return false
        }
        // Both values must match exactly; for example, aiMsg 1 with strategy 3 gives false, and
        // null in either field gives false.
        return aiMsg == 1 && strategy == 4
    }

    /**
     * 是否显示AI tag
     */
    fun canShowAiTag(): Boolean {
        // A null showAiTag counts as false.
        return showAiTag == true
    }

    /**
     * A new AudioMessageCheck wrapping this message is built on every read.
     */
    override val messageCheck: AudioMessageCheck
        get() = AudioMessageCheck(this)
}
