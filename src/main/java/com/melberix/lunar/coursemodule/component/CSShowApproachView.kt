/*
 * Shows an approach screen once, then removes itself. The screen is either a Lottie animation
 * loaded from a local JSON file or a static picture, played with a voice clip. SHOW_APPROACH
 * starts it, and every outcome ends in checkEnd, which clears the animation view's listeners,
 * hides the view, dispatches APPROACH_ANIM_END and asks the action manager to remove the
 * component. In the animated case the end comes from the animation finishing; in the static case
 * it comes from the voice completing or failing. ACTIVITY_STOP and ACTIVITY_START pause and resume
 * the voice, and onUninstall releases the loader listener, the player and the animation.
 */
package com.melberix.lunar.coursemodule.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import com.airbnb.lottie.LottieTask
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.LinkAnimation
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.data.CourseParser
import com.melberix.lunar.coursemodule.data.isAnimShowVersion
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.util.load
import java.io.File
import java.io.FileInputStream

/**
 * 接近画面
 */
class CSShowApproachView @JvmOverloads constructor(
    context: Context
) : FrameLayout(context), ICourseComponent {

    /**
     * Set first in onUninstall, so a composition that finishes loading afterwards is applied to
     * the view but not played.
     */
    private var isDestroy = false
    private var mAudioPlayer: AudioPlayer? = null
    /**
     * Records whether the voice was actually playing at ACTIVITY_STOP, so ACTIVITY_START resumes
     * only an interrupted clip and not one that had already finished.
     */
    private var isVoicePausedByStop = false
    override var courseLinkAnchor: ICourseLink? = null

    private var lottieListener: LottieListener<LottieComposition>? = null
    /**
     * Both view fields are assigned here. Until onInit runs they are null, and every ?. use of
     * them does nothing.
     */
    override fun onInit() {
        super.onInit()
        inflate(context, R.layout.csapproach_view, this)
        lavApproach = findViewById(R.id.lav_approach)
        lavApproachDefault = findViewById(R.id.lav_approach_default)
    }

    private var task: LottieTask<LottieComposition>? = null

    /**
     * Starts an asynchronous load of the Lottie JSON. A null or empty path, a local file that does
     * not exist, or an exception while opening the file or creating the task ends the approach at
     * once through checkEnd, since no animation end would ever arrive.
     */
    private fun preloadLottie(path: String?) {
        if (path.isNullOrEmpty()) checkEnd()
        else {
            try {
                val dataPath = CourseParser.path2LocalPath(path)
                val cameraFile = File(dataPath)
                if (!cameraFile.exists()) {
                    checkEnd()
                    return
                }
                val input = FileInputStream(cameraFile)
                lottieListener = LottieListener { composition ->
                    lavApproach?.setComposition(composition)
                    if (!isDestroy) {
                        lavApproach?.playAnimation()
                    }
                }
                // The local path is also passed as the factory's cache key. The listener is
                // attached to the task and applies the composition when it is ready.
                task = LottieCompositionFactory.fromJsonInputStream(input, dataPath)
                task?.addListener(lottieListener)
            } catch (e: Exception) {
                e.printStackTrace()
                checkEnd()
            }
        }
    }

    private var lavApproach: LottieAnimationView? = null
    private var lavApproachDefault: ImageView? = null
    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.SHOW_APPROACH -> {
                this.isVisible = true
                // An end listener is added on each show. checkEnd's reset removes it again, so
                // repeated shows do not pile up end listeners.
                lavApproach?.addAnimatorListener(object : AnimatorListenerAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        checkEnd()
                    }

                })
                // Data that is not a LinkAnimation skips the whole show and ends immediately
                // through the trailing elvis.
                val mLinkAnimation = data as? LinkAnimation
                mLinkAnimation?.run {
                    // In the animated branch the voice gets no callbacks, so only the animation's
                    // end listener finishes the approach. In the static branch, the voice's
                    // completion or error finishes it.
                    if (isAnimShowVersion()) {
                        preloadLottie(this.jsonPath)
                        playVoice(this)
                    } else {
                        lavApproachDefault?.isVisible = true
                        lavApproachDefault?.load(staticPicture)
                        playVoice(this, onCompletion = MediaPlayer.OnCompletionListener { _ ->
                            log("playVoice OnCompletionListener =====")
                            checkEnd()
                        }, onError = {
                            checkEnd()
                        })
                    }
                } ?: checkEnd()
            }

            CourseAction.ACTIVITY_STOP -> {
                isVoicePausedByStop = mAudioPlayer?.isPlaying() == true
                mAudioPlayer?.pause()
            }

            CourseAction.ACTIVITY_START -> {
                // The voice paused at the stop goes on, so its completion can still end the approach.
                if (isVoicePausedByStop) mAudioPlayer?.mMediaPlayer?.start()
                isVoicePausedByStop = false
            }

            else -> {}
        }
    }

    /**
     * One AudioPlayer is created on first use and reused for later clips. The voice URL is mapped
     * to a local path in the same way as the Lottie JSON.
     */
    private fun playVoice(
        mLinkAnimation: LinkAnimation,
        onCompletion: MediaPlayer.OnCompletionListener? = null,
        onError: (() -> Unit)? = null
    ) {
        val dataPath = CourseParser.path2LocalPath(mLinkAnimation.voiceUrlPath)
        if (mAudioPlayer == null) {
            mAudioPlayer = AudioPlayer()
        }
        mAudioPlayer!!.startPlay(dataPath, onCompletion, onError)
    }

    /**
     * reset runs before exit, so the listeners on the animation view are removed before the
     * component is hidden and unregistered.
     */
    private fun checkEnd() {
        reset()
        exit()
    }

    private fun exit() {
        this.isVisible = false
        dispatchAction(CourseAction.APPROACH_ANIM_END)
        courseLinkAnchor?.actionMgr?.removeComponent(this)
    }

    /**
     * The loader listener is detached from the task, the voice is paused and released, and the
     * running animation is cancelled.
     */
    override fun onUninstall() {
        isDestroy = true
        super.onUninstall()
        if (lottieListener != null) {
            task?.removeListener(lottieListener)
        }
        task = null
        lottieListener = null
        mAudioPlayer?.pause()
        mAudioPlayer?.release()
        lavApproach?.cancelAnimation()
        lavApproach?.clearAnimation()
    }

    /**
     * Removes every animator, composition-loaded and update listener from the animation view,
     * including the end listener added for SHOW_APPROACH.
     */
    override fun reset() {
        super.reset()
        lavApproach?.removeAllAnimatorListeners()
        lavApproach?.removeAllLottieOnCompositionLoadedListener()
        lavApproach?.removeAllUpdateListeners()
    }

    override val actions: List<CourseAction>
        get() {
            return listOf(
                CourseAction.SHOW_APPROACH,
                CourseAction.ACTIVITY_STOP,
                CourseAction.ACTIVITY_START
            )
        }

    override val view: View
        get() = this

    override val mLayer: CourseLayers
        get() = CourseLayers.STATE_LAYER

}
