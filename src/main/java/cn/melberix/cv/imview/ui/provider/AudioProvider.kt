/*
 * Binds audio-message rows in the chat list, setting up the voice bubble, speech-to-text controls,
 * tips link and AI tag from the AudioMessage. convert sets the view state, then installs a click
 * handler that checks whether playback may start, marks the message clicked, asks the adapter to
 * stop other rows' animations, flips isPlaying and reports start or stop to audioPlayCallback.
 * updateConvertAudioUi rebuilds the constraints of cl_container for the sent or received layout
 * and wires the convert and reconvert buttons. The message's isPlaying, isClick and convertStatus
 * are changed by clicks and read again on the next bind.
 */
package cn.melberix.cv.imview.ui.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.findViewTreeLifecycleOwner

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.ConvertStatus
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.event.AudioOccupyEvent
import cn.melberix.cv.imview.entity.event.ClickAudioEvent
import cn.melberix.cv.imview.entity.msg.AudioMessage
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.adapter.IMAdapter
import cn.melberix.cv.imview.ui.widget.IMAudioConvertView
import cn.melberix.cv.imview.ui.widget.IMAudioPlayView
import cn.melberix.cv.imview.util.IMAudioFocusHelper
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.imview.util.dimen

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuScreenUtils

import org.greenrobot.eventbus.EventBus

class AudioProvider(
        private val audioPlayCallback: IMAudioPlayCallback?,
        itemClickCallback: ((Message) -> Unit)? = null,
        private val audioConvertTxtClickCallback: ((AudioMessage) -> Unit)? = null,
        private val showTipsClickCallback: ((Message) -> Unit)? = null
) : BaseProvider(itemClickCallback) {
    override val itemViewType = MessageType.AUDIO.value
    override val layoutId = R.layout.im_view_item_audio

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        (getContentView(helper) as? IMAudioPlayView)?.apply {
            // Items that are not AudioMessage keep only what super.convert set and get no click
            // handler.
            val msg = item as? AudioMessage ?: return@apply

            setVoiceData(msg.audioInfo, item.isSendMode, msg.checkNotPassed())
            updateConvertAudioUi(helper, msg)
            updatePlayUIState(msg.isPlaying)
            checkCanShowTipsUI(helper, msg)
            checkCanShowAiTag(helper, msg)

            this.click {
                //不支持音频焦点 SDK 时，使用老的播放方式
                if (IMAudioFocusHelper.canUseAudioFocusSdk()) {
                    if (!msg.isPlaying) {
                        val owner = helper.itemView.findViewTreeLifecycleOwner()
                        val ret = IMAudioFocusHelper.startAudioMsgPlay(owner, msg)
                        if (!ret) {
                            CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                            return@click
                        }
                    }
                } else {
                    val imCallStatus = CvIMManager.imCallStatus
                    if (imCallStatus?.isCalling == true) {
                        CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                        return@click
                    }
                }

                notifyAudioClick(msg)
                EventBus.getDefault().post(AudioOccupyEvent())
                helper.setGone(R.id.ctv_red_dot, true)

                (getAdapter() as? IMAdapter)?.stopOtherAudioAnimator(item.id)
                // The flip decides the callback: false becomes true and onStart gets the message,
                // while true becomes false and onStop is called with no message.
                msg.isPlaying = !msg.isPlaying
                if (msg.isPlaying) {
                    audioPlayCallback?.onStart(msg)
                } else {
                    audioPlayCallback?.onStop()
                }
                updatePlayUIState(msg.isPlaying)
            }
        }
    }

    private fun notifyAudioClick(msg: AudioMessage) {
        // The event is posted only on the first click of a received message, because isClick is
        // set to true right after. A null isClick or isSendMode fails the comparison with false,
        // so nothing is posted.
        if (msg.isClick == false && msg.isSendMode == false) {
            EventBus.getDefault().post(ClickAudioEvent(msg))
        }
        msg.isClick = true
    }

    override fun getContentView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.av_content)
    }

    override fun getSendingView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.pb_sending)
    }

    override fun getResendView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.iv_resend)
    }

    /**
     * 根据收发方向调整转文字相关控件的布局与状态
     */
    private fun updateConvertAudioUi(holder: BaseViewHolder, msg: AudioMessage) {
        val clContainer = holder.getViewOrNull<ConstraintLayout>(R.id.cl_container) ?: return
        val tvConvertTxt = holder.getViewOrNull<IMAudioConvertView>(R.id.tv_convert_text)
                ?: return
        val ivConvertTxt = holder.getViewOrNull<ImageView>(R.id.iv_convert_txt)
        val tvReconvert = holder.getViewOrNull<TextView>(R.id.tv_reconvert)
        val ctvRedDot = holder.getViewOrNull<CvShapeTextView>(R.id.ctv_red_dot)
        // The set is cloned from the live layout so only the changes below differ. Each branch
        // resets both margins and both anchors, because a recycled row may still hold the other
        // direction's values.
        val constraint = ConstraintSet()
        constraint.clone(clContainer)
        val bubbleSpace = context.dimen(R.dimen.im_dp_30)
        var showConvert: Boolean
        // A null isSendMode is treated as received.
        if (msg.isSendMode == true) {
            // Sent messages offer conversion only once sending succeeded. Received messages offer
            // it whenever they are still unconverted.
            showConvert = msg.convertStatus == ConvertStatus.UNCONVERTED && msg.sendStatus == SendStatus.SUCCESS
            // A bias of 1 pushes the converted text and tips to the right. The convert icon is
            // anchored to the left of av_content, and the red dot sits to the left of the icon.
            constraint.setHorizontalBias(tvConvertTxt.id, 1f)
            constraint.setHorizontalBias(R.id.sll_view_tips, 1f)
            tvConvertTxt.setBackgroundResource(R.drawable.im_bubble_bg_send)
            constraint.clear(R.id.iv_convert_txt, ConstraintSet.START)
            constraint.connect(R.id.iv_convert_txt, ConstraintSet.END, R.id.av_content, ConstraintSet.START)

            constraint.clear(R.id.ctv_red_dot, ConstraintSet.START)
            constraint.connect(R.id.ctv_red_dot, ConstraintSet.END, R.id.iv_convert_txt, ConstraintSet.START)

            constraint.setMargin(R.id.iv_convert_txt, ConstraintSet.END, CuScreenUtils.dp2px(4f))
            constraint.setMargin(R.id.ctv_red_dot, ConstraintSet.END,
                    CuScreenUtils.dp2px(4f))

            constraint.setMargin(R.id.iv_convert_txt, ConstraintSet.START, CuScreenUtils.dp2px(0f))
            constraint.setMargin(R.id.ctv_red_dot, ConstraintSet.START, CuScreenUtils.dp2px(0f))
            constraint.setMargin(tvConvertTxt.id, ConstraintSet.START, bubbleSpace)
            constraint.setMargin(tvConvertTxt.id, ConstraintSet.END, 0)
            // Sent messages never show the red dot.
            ctvRedDot?.apply { constraint.setVisibility(id, View.GONE) }
        } else {
            showConvert = msg.convertStatus == ConvertStatus.UNCONVERTED
            // Mirror of the sent layout: the convert icon is placed to the right of the bubble,
            // and the red dot to the right of the icon.
            constraint.setHorizontalBias(tvConvertTxt.id, 0f)
            constraint.setHorizontalBias(R.id.sll_view_tips, 0f)
            tvConvertTxt.setBackgroundResource(R.drawable.im_bubble_bg_receive_convert)
            constraint.setMargin(tvConvertTxt.id, ConstraintSet.START, 0)
            constraint.setMargin(tvConvertTxt.id, ConstraintSet.END, bubbleSpace)
            constraint.setMargin(R.id.iv_convert_txt, ConstraintSet.START, CuScreenUtils.dp2px(4f))
            constraint.setMargin(R.id.ctv_red_dot, ConstraintSet.START, CuScreenUtils.dp2px(4f))

            constraint.setMargin(R.id.iv_convert_txt, ConstraintSet.END, CuScreenUtils.dp2px(0f))
            constraint.setMargin(R.id.ctv_red_dot, ConstraintSet.END, CuScreenUtils.dp2px(0f))

            constraint.clear(R.id.iv_convert_txt, ConstraintSet.END)
            constraint.connect(R.id.iv_convert_txt, ConstraintSet.START, R.id.av_content, ConstraintSet.END)
            constraint.clear(R.id.ctv_red_dot, ConstraintSet.END)
            constraint.connect(R.id.ctv_red_dot, ConstraintSet.START, R.id.iv_convert_txt, ConstraintSet.END)
            ctvRedDot?.apply {
                // The dot shows only while isClick is exactly false. A null value hides it, just
                // as true does.
                constraint.setVisibility(id, if (msg.isClick == false) View.VISIBLE else View.GONE)
            }
        }
        ivConvertTxt?.apply {
            constraint.setVisibility(id, if (showConvert) View.VISIBLE else View.GONE)
            // The click moves the message to CONVERTING and refreshes the text view at once,
            // before the callback starts the real conversion. The dot is hidden on the view itself
            // because the constraint set has already been applied by then.
            click {
                notifyAudioClick(msg)
                msg.convertStatus = ConvertStatus.CONVERTING
                ctvRedDot?.visibility = View.GONE
                tvConvertTxt.setConvertState(msg.convertStatus, msg.convertTxt)
                audioConvertTxtClickCallback?.invoke(msg)
            }
        }

        tvReconvert?.apply {
            // Reconvert appears only after a failed conversion. Its click runs the same steps as
            // the convert icon.
            val showReconvert = msg.convertStatus == ConvertStatus.CONVERT_ERROR
            constraint.setVisibility(id, if (showReconvert) View.VISIBLE else View.GONE)
            click {
                notifyAudioClick(msg)
                msg.convertStatus = ConvertStatus.CONVERTING
                ctvRedDot?.visibility = View.GONE
                tvConvertTxt.setConvertState(msg.convertStatus, msg.convertTxt)
                audioConvertTxtClickCallback?.invoke(msg)
            }
        }
        // Visibility and margins written to the set take effect only here. The convert text state
        // is set after this so it shows the current convertStatus and convertTxt.
        constraint.applyTo(clContainer)
        tvConvertTxt.setConvertState(msg.convertStatus, msg.convertTxt)
    }

    /**
     * 检查是否显示提示
     */
    private fun checkCanShowTipsUI(holder: BaseViewHolder, msg: AudioMessage) {
        holder.getViewOrNull<View>(R.id.sll_view_tips)?.apply {
            // Tip visibility is checked against CvIMManager.currentStepId at bind time, so a later
            // step change shows up only after the row is bound again.
            visibility = if (msg.canShowTips(CvIMManager.currentStepId)) View.VISIBLE else View.GONE
        }?.click {
            showTipsClickCallback?.invoke(msg)
        }
    }

    /**
     * 检查是否显示 ai 标识
     */
    private fun checkCanShowAiTag(holder: BaseViewHolder, msg: AudioMessage) {
        holder.getViewOrNull<View>(R.id.iv_ai_type)?.apply {
            // The AI tag follows canShowAiTag, and nothing happens when the row layout has no
            // iv_ai_type view.
            visibility = if (msg.canShowAiTag()) View.VISIBLE else View.GONE
        }
    }
}
