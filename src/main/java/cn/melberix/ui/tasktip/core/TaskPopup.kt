/*
 * Shows a task in a full-screen popup, with its description text, an optional audio button, and
 * either an image or a video, each sized as a fraction of the screen. onCreate binds the layout,
 * wires the clicks and picks one layout branch based on which material URLs are present. onShow
 * starts the audio automatically, and onDismiss and onPause stop the audio and pause the video.
 * The audio player and the video controller are created lazily and shared by the methods that use
 * them. The host forwards its own lifecycle through onResume and onPause.
 */
package cn.melberix.ui.tasktip.core

import android.content.Context
import android.graphics.drawable.Animatable
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.cv.popup.animator.PopupAnimator
import cn.melberix.cv.popup.animator.ScaleAlphaAnimator
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.impl.FullScreenPopupView
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.bean.VideoInfo
import cn.melberix.ui.tasktip.core.api.VideoViewController
import cn.melberix.ui.tasktip.databinding.TtPopupTaskBinding
import cn.melberix.ui.tasktip.utils.AudioPlayer
import cn.melberix.ui.tasktip.utils.dimension
import cn.melberix.ui.tasktip.widget.TipVideoView
import com.bumptech.glide.Glide
import cn.melberix.mediaplayer.core.controller.IControlComponent
import com.melberix.utils.util.CuScreenUtils
import com.melberix.utils.util.isPadDevice
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * getCacheVideoUrlCallback and videoStateCallback are only handed to the video controller.
 * onAudioCompletionCallback fires when audio completes, but not on the other player callbacks.
 */
class TaskPopup(
    context: Context, private val task: Task?, private val getCacheVideoUrlCallback: (String) -> String?,
    val videoStateCallback: OnViewStateCallback?,
    val onAudioCompletionCallback: (() -> Unit)?
) : FullScreenPopupView(context) {
    /**
     * Created on the first playAudio call, then released and set to null by stopAudio.
     * onAudioIconClick only stops it, so the same instance is reused on the next play.
     */
    private var audioPlayer: AudioPlayer? = null
    private var binding: TtPopupTaskBinding? = null
    /**
     * Stays null until the video is first prepared, so onResume, onPause and isVideoPlaying do
     * nothing or report false for image and text popups.
     */
    private var videoViewController: VideoViewController? = null
    override fun getImplLayoutId(): Int = R.layout.tt_popup_task

    override fun onCreate() {
        super.onCreate()
        // Bound before the task check, so stopAudio can still reach ivAudio when task is null,
        // even though nothing else is set up.
        binding = TtPopupTaskBinding.bind(popupImplView)
        task ?: return
        val tipBinding = binding ?: return
        tipBinding.ivClose.setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        tipBinding.root.setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // Giving the card its own listener consumes taps inside it, so they do not reach the root
        // listener that dismisses the popup.
        tipBinding.content.setOnClickListener { view ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        tipBinding.text.text = task.taskDescribe
        tipBinding.text.setVisibility(
            if (task.taskDescribe?.isNotEmpty() == true) View.VISIBLE else View.GONE
        )
        tipBinding.ivAudio.setVisibility(
            if (task.taskAudioMaterialUrl?.isNotEmpty() == true) View.VISIBLE else View.GONE
        )
        tipBinding.ivAudio.setOnClickListener { view ->
            onAudioIconClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        adjustContainerMinSize(tipBinding.sclContent)
        // Only one branch applies, in this order: image beats video, then text only, then audio
        // only. adjustViewLocation is called only for image or video.
        if (task.taskImgMaterialUrl?.isNotEmpty() == true) {
            adjustViewLocation(task, tipBinding.image)
            Glide.with(tipBinding.image).load(task.taskImgMaterialUrl)
                .placeholder(R.mipmap.tt_img_placeholder).into(tipBinding.image)
        } else if (task.taskVideoMaterialUrl?.isNotEmpty() == true) {
            adjustViewLocation(task, tipBinding.videoView)
            tipBinding.videoView.setData(
                task, object : TipVideoView.TipVideoStatusChangeCallback {
                    override fun preparePlay(
                        container: ViewGroup,
                        prepareView: IControlComponent,
                        info: VideoInfo?
                    ) {
                        val videoViewController = generateVideoViewController().apply {
                            attach(container, prepareView)
                        }
                        videoViewController.startPlay(info, false)
                    }

                    override fun detach(container: ViewGroup) {
                        videoViewController?.detach(container)
                    }
                }, true
            )
        } else if (tipBinding.text.visibility == View.VISIBLE) {
            // For text only the card gets a fixed height, for example 2000 px × 0.34 = 680 px on a
            // phone. Five lines are kept so the text fits that height.
            tipBinding.text.maxLines = 5
            val cardHeight =
                CuScreenUtils.getScreenHeight() * (if (context.isPadDevice()) 0.23f else 0.34f)
            val cardParams = tipBinding.sclContent.layoutParams as ConstraintLayout.LayoutParams
            cardParams.height = cardHeight.toInt()
            tipBinding.sclContent.layoutParams = cardParams
        } else if (tipBinding.ivAudio.visibility == View.VISIBLE) {
            // With no media or text, the icon is constrained to both the parent's top and bottom,
            // which centres it vertically.
            val cardParams = tipBinding.ivAudio.layoutParams as ConstraintLayout.LayoutParams
            cardParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            cardParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            tipBinding.ivAudio.layoutParams = cardParams
        }
    }

    /**
     * Sets minimum sizes only, so larger content can still grow the card. A 1080×2000 phone screen
     * gives minimums of 529×680.
     */
    private fun adjustContainerMinSize(card: ConstraintLayout) {
        val screenWidth = CuScreenUtils.getScreenWidth()
        val screenHeight = CuScreenUtils.getScreenHeight()
        val cardWidth = screenWidth * if (context.isPadDevice()) 0.48f else 0.49f
        val cardHeight = screenHeight * if (context.isPadDevice()) 0.23f else 0.34f
        val cardParams = card.layoutParams as ConstraintLayout.LayoutParams
        cardParams.matchConstraintMinWidth = cardWidth.toInt()
        cardParams.matchConstraintMinHeight = cardHeight.toInt()
        card.layoutParams = cardParams
    }

    /**
     * Example: on a 1080×2340 phone the area is 669.6×1567.8. Its ratio of 0.43 is below 16:9, so
     * the width becomes 669 and the height 669.6×9/16 = 376.
     */
    private fun adjustViewLocation(task: Task?, view: View) {
        binding ?: return
        val screenWidth = CuScreenUtils.getScreenWidth()
        val screenHeight = CuScreenUtils.getScreenHeight()
        val imgWidth = screenWidth * if (context.isPadDevice()) 0.64f else 0.62f
        val imgHeight = screenHeight * if (context.isPadDevice()) 0.58f else 0.67f
        view.setVisibility(View.VISIBLE)
        view.clipToOutline = true
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        // Fit a 16:9 box into the available area
        if (imgWidth / imgHeight > 16 / 9f) {
            params.height = imgHeight.toInt()
            params.width = (imgHeight * 16.0f / 9.0f).toInt()
        } else {
            params.width = imgWidth.toInt()
            params.height = (imgWidth * 9.0f / 16.0f).toInt()
        }
        // Text is placed above the media. If there is no text, the audio icon is pinned to the top
        // and the media is chained below it.
        if (binding!!.text.visibility == View.VISIBLE) {
            val textParams = binding!!.text.layoutParams as ConstraintLayout.LayoutParams
            textParams.bottomToTop = view.id
            binding!!.text.layoutParams = textParams
        } else if (binding!!.ivAudio.visibility == View.VISIBLE) {
            val iconParams =
                binding!!.ivAudio.layoutParams as ConstraintLayout.LayoutParams
            iconParams.bottomToTop = view.id
            iconParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            iconParams.topMargin = context.dimension(R.dimen.tt_iv_audio_gone_margin_top)
            binding!!.ivAudio.layoutParams = iconParams
            params.topToBottom = binding!!.ivAudio.id
        }
        view.layoutParams = params
    }

    /**
     * Reusing one controller means detach, pause and resume act on the same player that
     * preparePlay attached.
     */
    private fun generateVideoViewController(): VideoViewController {
        if (videoViewController == null) {
            videoViewController =
                TipVideoViewController(context, getCacheVideoUrlCallback).apply {
                    this.onVideoStateCallback = videoStateCallback
                }
        }
        return videoViewController!!
    }

    /**
     * onShow auto-plays audio, which is why onDismiss and onPause must release it.
     */
    override fun onShow() {
        super.onShow()
        if (task?.taskAudioMaterialUrl?.isNotEmpty() == true) {
            playAudio()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        stopAudio()
        // Pauses the video rather than releasing it, so the controller stays attached.
        videoViewController?.pause()
    }

    private fun stopAudio() {
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
        stopAudioAnimation()
    }

    private fun onAudioIconClick() {
        // Works as a toggle. Stopping here keeps the player instance, while stopAudio also
        // releases it.
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
            stopAudioAnimation()
        } else {
            playAudio()
        }
    }

    private fun playAudio() {
        val url = task?.taskAudioMaterialUrl ?: return
        if (audioPlayer == null) {
            // The lambda given to the constructor only resets the icon animation.
            audioPlayer = AudioPlayer(context.applicationContext) {
                stopAudioAnimation()
            }
        }
        // The first callback starts the icon's animated background. The second resets it and
        // notifies onAudioCompletionCallback. The third only resets it.
        audioPlayer?.startPlay(url, {
            (binding?.ivAudio?.getBackground() as? Animatable)?.start()
        }, {
            stopAudioAnimation()
            onAudioCompletionCallback?.invoke()
        }, {
            stopAudioAnimation()
        })
    }

    private fun stopAudioAnimation() {
        (binding?.ivAudio?.background as? Animatable)?.stop()
        // setBackgroundResource returns early when given the id that is already set. Clearing to 0
        // first forces a fresh drawable, so the animation restarts from its first frame.
        binding?.ivAudio?.setBackgroundResource(0)
        binding?.ivAudio?.setBackgroundResource(R.drawable.audio_anim)
    }

    /**
     * Called by the host. It only resumes video, because audio was released in onPause.
     */
    fun onResume() {
        videoViewController?.resume()
    }

    /**
     * Releases the audio completely, so a later onResume does not restart it.
     */
    fun onPause() {
        stopAudio()
        videoViewController?.pause()
    }

    fun isVideoPlaying() = videoViewController?.isPlaying() ?: false

    /**
     * The popup scales and fades in from the centre of its content view.
     */
    override fun getPopupAnimator(): PopupAnimator? {
        return ScaleAlphaAnimator(
            this.getPopupContentView(),
            this.getAnimationDuration(),
            PopupAnimation.ScaleAlphaFromCenter
        )
    }
}
