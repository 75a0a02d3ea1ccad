/*
 * Shows a reward overlay when a SHOW_REWARD action arrives and reports SHOW_REWARD_END when it is
 * done. When isAnimShowVersion() is true, it fades in a background, plays a Lottie title chosen by
 * the reward level together with a matching voice clip, then fades both out before dispatching the
 * end action and hiding. Otherwise it only plays the voice and dispatches the end action from the
 * clip's completion callback. Every visibility change also dispatches CAN_SHOW_EYE_PROTECT. One
 * lazily created AudioPlayer is reused across rewards and released on uninstall.
 */
package com.melberix.lunar.coursemodule.component

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.melberix.creativecenter.customview.keyboard.setVisible
import com.melberix.live.R
import com.melberix.lunar.assist.utils.SingleAudioPlayer
import com.melberix.lunar.coursemodule.ICourseLink
import com.melberix.lunar.coursemodule.data.CourseAction
import com.melberix.lunar.coursemodule.data.CourseLayers
import com.melberix.lunar.coursemodule.data.isAnimShowVersion
import com.melberix.lunar.coursemodule.utils.AudioPlayer
import com.melberix.lunar.coursemodule.utils.log
import com.melberix.lunar.util.dimen

class CSShowRewardView(context: Context) : FrameLayout(context), ICourseComponent {

    override var courseLinkAnchor: ICourseLink? = null
    var ltvTitle: LottieAnimationView? = null
    private var viewBg: View? = null

    /**
     * Shared by every fade-out. reset() strips its listeners before each new end listener is
     * added, so one reward end dispatches SHOW_REWARD_END once and not once per earlier reward.
     */
    private val mAnimateSet by lazy { AnimatorSet() }

    override val view: View
        get() = this

    override fun onInit() {
        super.onInit()
        inflate(context, R.layout.cs_component_show_reward, this)
        ltvTitle = findViewById(R.id.ltvTitle)
        viewBg = findViewById(R.id.view_bg)
        setOnClickListener {
            // 拦截点击，避免穿透到下层视图
        }
    }

    override fun onReceiver(action: CourseAction, data: Any?) {
        super.onReceiver(action, data)
        when (action) {
            CourseAction.SHOW_REWARD -> {
                setViewVisible(true)
                // Both views start fully transparent. The background reaches full alpha only
                // through its 200 ms fade, and the title only when the Lottie start callback sets
                // it to 1.
                viewBg?.alpha = 0f
                ltvTitle?.alpha = 0f
                // The payload is expected to be the Int level. Any other type becomes null and
                // falls back to the first animation and voice.
                showEnterAnimate(data as? Int)
            }
            CourseAction.ACTIVITY_STOP -> {
                // Only the voice is paused when the activity stops. The Lottie and fade animations
                // are left running.
                mAudioPlayer?.pause()
            }
            else -> {}
        }
    }

    override val actions: List<CourseAction>
        get() = listOf(CourseAction.SHOW_REWARD, CourseAction.ACTIVITY_STOP)

    override val mLayer: CourseLayers
        get() = CourseLayers.USER_CONTROLLER_LAYER

    override fun onUninstall() {
        super.onUninstall()
        // Pauses before releasing so the clip stops at once, then cancels the Lottie animation and
        // the fade set so no end callback fires after removal.
        mAudioPlayer?.pause()
        mAudioPlayer?.release()

        ltvTitle?.cancelAnimation()
        ltvTitle?.clearAnimation()
        mAnimateSet.cancel()
    }

    override fun reset() {
        super.reset()
        // Removes every listener on the title view and the fade set. It runs from the Lottie end
        // callback, so listeners added for an earlier reward cannot replay its voice or dispatch a
        // second end action on the next reward.
        ltvTitle?.removeAllAnimatorListeners()
        ltvTitle?.removeAllLottieOnCompositionLoadedListener()
        ltvTitle?.removeAllUpdateListeners()

        mAnimateSet.removeAllListeners()
    }

    fun showEnterAnimate(level: Int?) {

        log("showEnterAnimate level=$level")

        // Levels 1..5 map to indexes 0..4; a null or out-of-range level falls back to index 0. For
        // example, level 3 gives index 2, which is cs_melberix_reward_1.json with
        // voice_reward_pretty.
        val realIndex = if (level != null && level in 1..5) {
            level - 1
        } else 0

        val soundSrc = voices[realIndex]

        if (isAnimShowVersion()) {//新课版本显示动画
            // Indexes 0 to 3 are sized 300 dp tall with a 9:6 width, computed in integer pixels;
            // for example a height of 900 px gives 900 / 6 * 9 = 1350 px. Index 4 uses wrap
            // content.
            if (realIndex < 4) {
                ltvTitle?.layoutParams?.apply {
                    height = dimen(R.dimen.dp_300)
                    width = height / 6 * 9
                }
            } else {
                ltvTitle?.layoutParams?.apply {
                    width = LayoutParams.WRAP_CONTENT
                    height = LayoutParams.WRAP_CONTENT
                }
            }

            ltvTitle?.setAnimation(lotties[realIndex])//具体动画
            // The title animation is started only from this fade's end callback, so the Lottie
            // never plays before the background has finished appearing.
            val animator = ObjectAnimator.ofFloat(viewBg, "alpha", 0f, 1f).apply {
                duration = 200
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        super.onAnimationStart(animation)
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        ltvTitle?.playAnimation()
                    }
                })
            }

            // The title is made visible and the voice starts in the same callback as the Lottie
            // start, which keeps sound and picture in step.
            ltvTitle?.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    ltvTitle?.alpha = 1f
                    //开始播放音乐
                    playVoice(soundSrc)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Listeners are cleared before the fade-out listener is added to the shared
                    // set, so only this reward's end listener is attached when the set starts.
                    reset()
                    val bgAnim = ObjectAnimator.ofFloat(viewBg, "alpha", 1f, 0f)
                    val anim = ObjectAnimator.ofFloat(ltvTitle, "alpha", 1f, 0f)
                    mAnimateSet.play(bgAnim).with(anim)
                    mAnimateSet.setDuration(200).addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            dispatchAction(CourseAction.SHOW_REWARD_END)
                            setViewVisible(false)
                        }
                    })
                    mAnimateSet.start()
                }
            })
            animator.start()
        } else {//旧逻辑直接展示音频
            // Without the animation, the voice's completion listener does what the fade-out end
            // does in the animated path.
            playVoice(soundSrc) {
                dispatchAction(CourseAction.SHOW_REWARD_END)
                setViewVisible(false)
            }
        }
    }

    private var mAudioPlayer: AudioPlayer? = null
    fun playVoice(audioSrc: Int, onEnd: MediaPlayer.OnCompletionListener? = null) {
        // Pauses the shared single audio player first so two sounds never overlap. The course's
        // own AudioPlayer is created on first use and kept for later calls.
        SingleAudioPlayer.player.run {
            if (isPlaying()) pause()
        }

        if (mAudioPlayer == null) {
            mAudioPlayer = AudioPlayer()
        }
        mAudioPlayer!!.startPlay(audioSrc, onEnd)
    }

    /**
     * 视图显示控制
     *
     * @param aShouldVisible Boolean
     */
    internal fun setViewVisible(aShouldVisible: Boolean) {
        // Showing the overlay hides the eye-protection switch and hiding it allows that switch
        // again, because the flag sent is the negation of the visibility.
        setVisible(aShouldVisible)

        // 当前如果是显示状态，隐藏护眼模式展示开关
        dispatchAction(CourseAction.CAN_SHOW_EYE_PROTECT, !aShouldVisible)
    }

    companion object {
        /**
         * lotties and voices are parallel lists indexed by the same realIndex. Both must keep five
         * entries in matching order, or a level would pair the wrong clip or go out of range.
         */
        private val lotties = listOf(
            "lottie/cs_melberix_reward_3.json",
            "lottie/cs_melberix_reward_2.json",
            "lottie/cs_melberix_reward_1.json",
            "lottie/cs_melberix_reward_4.json",
            "lottie/cs_finish.json"
        )

        private val voices = listOf(
            R.raw.voice_reward_great,
            R.raw.voice_reward_super,
            R.raw.voice_reward_pretty,
            R.raw.voice_reward_amazing,
            R.raw.voice_finish
        )
    }

}
