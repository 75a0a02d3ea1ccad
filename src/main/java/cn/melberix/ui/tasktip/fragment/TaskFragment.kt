/*
 * Shows one task's description text, an optional audio clip and either an image or a video, plus a
 * placeholder image. onCreate reads the task from the fragment arguments. initView then builds the
 * layout from it and uses adjustViewLocation to position whichever media view it shows. Video
 * playback goes through videoViewController, if one has been assigned, always under the tag
 * "tag_tab_task", and is resumed, paused or detached as the fragment's lifecycle and visibility
 * change. Audio uses an AudioPlayer created on first play, and the icon's background animation
 * runs from prepare until stop, error or completion.
 */
package cn.melberix.ui.tasktip.fragment

import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import cn.melberix.ui.tasktip.R
import cn.melberix.ui.tasktip.base.BaseFragment
import cn.melberix.ui.tasktip.bean.Task
import cn.melberix.ui.tasktip.bean.VideoInfo
import cn.melberix.ui.tasktip.core.api.VideoViewController
import cn.melberix.ui.tasktip.databinding.TtFragmentTaskBinding
import cn.melberix.ui.tasktip.utils.AudioPlayer
import cn.melberix.ui.tasktip.utils.dimension
import cn.melberix.ui.tasktip.widget.TipVideoView
import com.bumptech.glide.Glide
import cn.melberix.mediaplayer.core.controller.IControlComponent
import com.melberix.utils.util.isPadDevice

class TaskFragment : BaseFragment<TtFragmentTaskBinding>() {

    companion object {
        /**
         * The task, which may be null, is stored under "arg_task" so that it survives fragment
         * recreation; onCreate reads it back under the same key.
         */
        fun newInstance(task: Task?) = TaskFragment().apply {
            arguments = Bundle().apply {
                putParcelable("arg_task", task)
            }
        }
    }

    @JvmField
    var task: Task? = null
    @JvmField
    var audioPlayer: AudioPlayer? = null
    /**
     * This class never assigns it, and every call on it is null-safe, so without it the video
     * callbacks and lifecycle hooks do nothing.
     */
    var videoViewController: VideoViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            task = it.getParcelable("arg_task")
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?): TtFragmentTaskBinding {
        return TtFragmentTaskBinding.inflate(inflater, container, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            text.text = task?.taskDescribe

            text.isVisible = !task?.taskDescribe.isNullOrEmpty()
            ivAudio.isVisible = !task?.taskAudioMaterialUrl.isNullOrEmpty()
            ivAudio.setOnClickListener {
                onAudioIconClick()
            }

            // The image takes precedence: if both an image URL and a video URL are present, only
            // the image is loaded and the video view is left as the layout defines it.
            if (!task?.taskImgMaterialUrl.isNullOrEmpty()) {
                image.apply {
                    adjustViewLocation(this)
                }
                Glide.with(image)
                        .load(task?.taskImgMaterialUrl)
                        .placeholder(R.mipmap.tt_img_placeholder)
                        .into(image)
            } else if (!task?.taskVideoMaterialUrl.isNullOrEmpty()) {
                videoView.apply {
                    adjustViewLocation(this)
                }
                // The view reports when it is ready to play, and the controller attaches and
                // starts playback under the same tag that onResume and onPause use.
                videoView.setData(task, object : TipVideoView.TipVideoStatusChangeCallback {
                    override fun preparePlay(container: ViewGroup, prepareView: IControlComponent, info: VideoInfo?) {
                        videoViewController?.attach(container, prepareView)
                        videoViewController?.startPlay(info, tag = "tag_tab_task")
                    }

                    override fun detach(container: ViewGroup) {
                        videoViewController?.detach(container)
                    }
                })
            }
            // On pads the placeholder is always shown; elsewhere it appears only when neither the
            // image nor the video view ended up visible.
            if (isPadDevice()) {
                ivPlaceholder.isVisible = true
            } else {
                ivPlaceholder.isVisible = !image.isVisible && !videoView.isVisible
            }
        }
    }

    // With neither text nor audio above it, the media view moves to the top of the parent.
    fun adjustViewLocation(view: View) {
        // No text and no audio pins the view to the parent top with zero margin; text present
        // keeps its constraint but applies the text margin; audio alone leaves the params
        // unchanged.
        if (task?.taskDescribe.isNullOrEmpty() && task?.taskAudioMaterialUrl.isNullOrEmpty()) {
            (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = dimension(context, R.dimen.dp_0)
            }.also {
                view.layoutParams = it
            }
        } else if (!task?.taskDescribe.isNullOrEmpty()) {
            (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                topMargin = dimension(context, R.dimen.tt_task_imagevideo_with_text_margin_top)
            }.also {
                view.layoutParams = it
            }
        }
        view.isVisible = true
        // Content is clipped to the view's outline.
        view.clipToOutline = true
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Audio stops whenever the fragment is hidden or shown, but the video is detached only
        // when it is hidden.
        stopAudio()
        if (hidden) {
            videoViewController?.detach()
        }
    }

    fun stopAudio() {
        // The player is released and dropped, so the next playAudio builds a fresh one.
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
        stopAudioAnimation()
    }

    override fun onResume() {
        super.onResume()
        // A hidden fragment can still be resumed, so video resumes only while it is shown.
        if (!isHidden) {
            videoViewController?.resume("tag_tab_task")
        }
    }

    override fun onPause() {
        super.onPause()
        stopAudio()
        videoViewController?.pause("tag_tab_task")
    }

    fun onAudioIconClick() {
        // A playing clip is stopped but the player is kept for reuse; otherwise playback starts.
        if (audioPlayer?.isPlaying() == true) {
            audioPlayer?.stop()
            stopAudioAnimation()
        } else {
            playAudio()
        }
    }

    fun playAudio() {
        task?.taskAudioMaterialUrl?.let {
            if (null == audioPlayer) {
                // The player is created once with the application context, and its callback resets
                // the animation.
                audioPlayer = AudioPlayer(context?.applicationContext) {
                    stopAudioAnimation()
                }
            }
            // The animation starts only when preparation finishes, not on the click itself.
            audioPlayer?.startPlay(
                    it,
                    onPrepared = {
                        binding?.ivAudio?.background?.let { bg ->
                            if (bg is Animatable) {
                                bg.start()
                            }
                        }
                    },
                    onError = {
                        stopAudioAnimation()
                    },
                    onCompletion = {
                        stopAudioAnimation()
                    }
            )
        }
    }

    fun stopAudioAnimation() {
        binding?.ivAudio?.background?.let { bg ->
            if (bg is Animatable) {
                bg.stop()
            }
        }
        // setBackgroundResource ignores the id already set, so clearing it to 0 first forces the
        // animation drawable to be reapplied fresh.
        binding?.ivAudio?.setBackgroundResource(0)
        binding?.ivAudio?.setBackgroundResource(R.drawable.audio_anim)
    }

}
