/*
 * Binds video messages as a rounded cover image loaded with Glide. Tapping the cover is blocked
 * during a call. Otherwise it stops other audio in the adapter and the audio callback, then posts
 * a ClickVideoEvent with the cover, duration and URL for another component to play. A warning tip
 * is shown only for sent messages whose content check did not pass. The bubble-background query
 * answers false, so the cover is drawn without a bubble.
 */
package cn.melberix.cv.imview.ui.provider

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import cn.melberix.cv.imview.CvIMManager
import cn.melberix.cv.imview.R
import cn.melberix.cv.imview.entity.Message
import cn.melberix.cv.imview.entity.MessageType
import cn.melberix.cv.imview.entity.SendStatus
import cn.melberix.cv.imview.entity.event.ClickVideoEvent
import cn.melberix.cv.imview.entity.msg.VideoMessage
import cn.melberix.cv.imview.entity.msg.send.SendMessage
import cn.melberix.cv.imview.listener.IMAudioPlayCallback
import cn.melberix.cv.imview.ui.adapter.IMAdapter
import cn.melberix.cv.imview.util.click
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import org.greenrobot.eventbus.EventBus

internal class VideoProvider(
    private val audioPlayCallback: IMAudioPlayCallback?,
    function: ((Message) -> Unit)? = null,
) : BaseProvider(function) {

    override val itemViewType: Int
        get() = MessageType.VIDEO.value

    override val layoutId: Int
        get() = R.layout.im_view_item_video

    override fun hasBubbleBg(): Boolean {
        return false
    }

    override fun getContentView(helper: BaseViewHolder): View? {
        // The content view is the cl_content container, not the image, so the base class works on
        // the whole cover block.
        return helper.getViewOrNull(R.id.cl_content)
    }

    override fun getSendingView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.pb_sending)
    }

    override fun getResendView(helper: BaseViewHolder): View? {
        return helper.getViewOrNull(R.id.iv_resend)
    }

    override fun convert(helper: BaseViewHolder, item: Message) {
        super.convert(helper, item)
        // Binding is skipped when the layout has no iv_content; otherwise the item must be a
        // VideoMessage or the cast throws.
        helper.getViewOrNull<ImageView>(R.id.iv_content)?.also { iv ->
            val videoMessage = item as VideoMessage
            iv.run {
                // clipToOutline with this provider clips the cover to a rounded rectangle of the
                // view's current size, using the im_dp_6 dimension as the radius.
                clipToOutline = true
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View, outline: Outline) {
                        outline.setRoundRect(
                            0,
                            0,
                            view.width,
                            view.height,
                            this@VideoProvider.context.resources.getDimensionPixelOffset(R.dimen.im_dp_6).toFloat()
                        )
                    }
                }
            }
            // The placeholder appears while loading. RESOURCE caching keeps only the decoded
            // result on disk, not the source data.
            Glide.with(context)
                .load(videoMessage.videoInfo?.videoCover)
                .placeholder(R.mipmap.im_ic_load_error_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(iv)
            iv.click {
                //通话中不播放视频，仅提示
                if (CvIMManager.imCallStatus?.isCalling == true) {
                    CvIMManager.showIMInnerToast(CvIMManager.noPlayMediaToast)
                    return@click
                }
                (getAdapter() as? IMAdapter)?.apply {
                    // Passes this item's id so that only other rows' audio animators are stopped;
                    // this is skipped if the adapter is not an IMAdapter.
                    stopOtherAudioAnimator(item.id)
                }
                audioPlayCallback?.onStop()
                // Any of the three fields may be null when videoInfo is missing; receivers of the
                // event must handle that.
                EventBus.getDefault().post(
                    ClickVideoEvent(
                        videoMessage.videoInfo?.videoCover,
                        videoMessage.videoInfo?.videoDuration,
                        videoMessage.videoInfo?.videoUrl
                    )
                )
            }
        }
        helper.getViewOrNull<View>(R.id.tv_check_warning_tip)?.also { checkTip ->
            checkTip.visibility = if ((item as? SendMessage)?.sendStatus == SendStatus.CHECK_NOT_PASSED) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }
}
