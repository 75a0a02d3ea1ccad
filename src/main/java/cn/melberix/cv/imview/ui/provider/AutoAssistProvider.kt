/*
 * Binds the auto-assist chat card, which shows a rounded video cover and, when the payload has an
 * audio URL, a tappable audio strip. convert casts the item to AutoAssistMessage and reads its
 * info payload for both parts. Tapping the cover stops any audio on this row and other rows, then
 * posts a ClickVideoEvent. Tapping the audio strip flips message.isPlaying, tells the callback and
 * posts AudioOccupyEvent and AudioPlayEvent. Because the play flag lives on the Message rather
 * than the view, a recycled view gets its icon or animation back on the next convert.
 */
package cn.melberix.cv.imview.ui.provider

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import android.widget.LinearLayout

import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.event.ClickVideoFrom
import cn.melberix.cv.imview.entity.msg.AutoAssistMessage
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.adapter.IMAdapter
import cn.melberix.cv.imview.util.IMAudioFocusHelper
import cn.melberix.cv.imview.util.click
import cn.melberix.cv.imview.entity.event.AudioOccupyEvent
import cn.melberix.cv.imview.entity.event.AudioPlayEvent
import cn.melberix.cv.imview.entity.event.AudioPlayFrom

import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melberix.utils.util.isPadDevice

import androidx.lifecycle.findViewTreeLifecycleOwner

import org.greenrobot.eventbus.EventBus

/**
 * Auto assist card provider
 */
class AutoAssistProvider(
    private val audioPlayCallback: IMAudioPlayCallback?,
    onListener: ((message: Message) -> Unit)? = null,
) : BaseProvider(onListener) {

    /**
     * Links this provider to messages whose type is AUTO_ASSIST.
     */
    override val itemViewType: Int = MessageType.AUTO_ASSIST.value

    /**
     * The layout is chosen once, when the provider is built, by device type. Every view lookup
     * below uses getViewOrNull, so a view missing from either layout is skipped rather than
     * failing.
     */
    override val layoutId: Int = if (isPadDevice()) {
        R.layout.im_view_item_auto_assist_pad
    } else {
        R.layout.im_view_item_auto_assist
    }

    override fun hasBubbleBg(): Boolean = false

    /**
     * The assist row, not a text bubble, is handed to the base class as the content view.
     */
    override fun getContentView(helper: BaseViewHolder): View? = helper.getViewOrNull(R.id.cl_assist_row)

    /**
     * The base binding runs first; items that are not AutoAssistMessage get only that binding and
     * return here.
     */
    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        val message = (item as? AutoAssistMessage) ?: return
        val payload = message.info

        helper.getViewOrNull<ImageView>(R.id.iv_content)?.apply {
            clipToOutline = true
            // The corner radius and the view size are read each time the outline is asked for, so
            // the rounding follows later size changes.
            outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRoundRect(
                        0,
                        0,
                        view.width,
                        view.height,
                        this@AutoAssistProvider.context.resources.getDimensionPixelOffset(R.dimen.dp_6).toFloat(),
                    )
                }
            }

            // The placeholder shows while the cover loads, and RESOURCE caches only the decoded,
            // transformed image on disk.
            Glide
                .with(this@AutoAssistProvider.context)
                .load(payload?.videoCover)
                .placeholder(R.mipmap.im_ic_load_error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(this)

            click {
                // While a call is active the cover does nothing but show a toast.
                if (CvIMManager.imCallStatus?.isCalling == true) {
                    CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                    return@click
                }

                val adapter: IMAdapter? = (getAdapter() as? IMAdapter)
                // Audio on this row, then on other rows, then the callback's playback, is stopped
                // before the video event goes out, so the two never play together.
                if (message.isPlaying) {
                    message.isPlaying = false
                    updateAudioPlayUIState(helper, false)
                }
                adapter?.stopOtherAudioAnimator(item.id)
                audioPlayCallback?.onStop()

                EventBus.getDefault().post(
                    ClickVideoEvent(
                        payload?.videoCover,
                        payload?.videoDuration,
                        payload?.videoUrl,
                        ClickVideoFrom.AUTO_ASSIST,
                        item,
                    ),
                )
            }
        }

        // A null or blank audioUrl hides the strip and forces the idle icon, even if isPlaying was
        // left true.
        helper.getViewOrNull<LinearLayout>(R.id.ll_audio)?.let { llAudio ->
            val audioUrl = payload?.audioUrl
            llAudio.visibility = if (audioUrl.isNullOrBlank()) View.GONE else View.VISIBLE
            updateAudioPlayUIState(helper, message.isPlaying && !audioUrl.isNullOrBlank())

            // audioUrl is captured at bind time, so the check below uses the URL this view was
            // bound with.
            llAudio.click {
                if (audioUrl.isNullOrBlank()) {
                    return@click
                }

                // With the focus SDK, focus is requested only when starting playback, and stopping
                // is always allowed. Without it, any tap during a call is refused, stopping
                // included.
                if (IMAudioFocusHelper.canUseAudioFocusSdk()) {
                    if (!message.isPlaying) {
                        if (!IMAudioFocusHelper.startAudioMsgPlay(helper.itemView.findViewTreeLifecycleOwner(), message)) {
                            CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                            return@click
                        }
                    }
                } else if (CvIMManager.imCallStatus?.isCalling == true) {
                    CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                    return@click
                }

                EventBus.getDefault().post(AudioOccupyEvent())
                val adapter: IMAdapter? = (getAdapter() as? IMAdapter)
                adapter?.stopOtherAudioAnimator(item.id)
                // Example: isPlaying false becomes true, so onStart(message) runs, the Lottie
                // animation shows and AudioPlayEvent carries true. A second tap reverses each
                // step.
                message.isPlaying = !message.isPlaying
                if (message.isPlaying) {
                    audioPlayCallback?.onStart(message)
                } else {
                    audioPlayCallback?.onStop()
                }
                updateAudioPlayUIState(helper, message.isPlaying)
                EventBus.getDefault().post(
                    AudioPlayEvent(AudioPlayFrom.AUTO_ASSIST, message.isPlaying, audioUrl, item),
                )
            }
        }
    }

    /**
     * Shows either the play icon or the animation, never both. Cancelling also resets progress to
     * 0, so the next start plays from the first frame.
     */
    private fun updateAudioPlayUIState(helper: BaseViewHolder, isPlaying: Boolean) {
        val audioPlayIcon: ImageView? = helper.getViewOrNull(R.id.audio_play)
        val audioPlayAnimation: LottieAnimationView? = helper.getViewOrNull(R.id.lav_audio_playing)
        audioPlayIcon?.visibility = if (isPlaying) View.GONE else View.VISIBLE
        audioPlayAnimation?.visibility = if (isPlaying) View.VISIBLE else View.GONE
        if (isPlaying) {
            audioPlayAnimation?.playAnimation()
        } else {
            audioPlayAnimation?.cancelAnimation()
            audioPlayAnimation?.progress = 0F
        }
    }
}
