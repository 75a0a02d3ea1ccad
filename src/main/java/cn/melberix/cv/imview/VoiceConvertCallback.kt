/*
 * Applies a voice-to-text response to its audio message, setting status and text, then refreshes
 * that message in the IM view.
 */
package cn.melberix.cv.imview

import cn.melberix.cv.imview.entity.ConvertStatus
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.http.resp.VoiceAnalysisResponse

internal class VoiceConvertCallback(private val message: AudioMessage) : (VoiceAnalysisResponse?) -> Unit {
    override fun invoke(response: VoiceAnalysisResponse?) {
        // Result 1 is success with text, and 2 is empty; a null response or any other code counts
        // as an error.
        when (response?.result) {
            1 -> {
                message.convertStatus = ConvertStatus.CONVERT_SUCCESS
                message.convertTxt = response?.text
            }
            2 -> {
                message.convertStatus = ConvertStatus.CONVERT_EMPTY
            }
            else -> {
                message.convertStatus = ConvertStatus.CONVERT_ERROR
            }
        }
        //更新界面
        CvIMManager.imViewRef?.get()?.updateData(message)
    }

}
