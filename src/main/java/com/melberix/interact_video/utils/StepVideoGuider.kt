/*
 * Runs a one-time, tap-through tutorial over a ConstraintLayout that already holds the guide
 * icons. showGuide anchors a text bubble beside one icon. Each tap on the container replaces it
 * with the next bubble in the guides order. When the list runs out, the bubble is removed and
 * onComplete runs. shouldShowGuide reads from Hawk under "interact_step_video_guide" whether the
 * tutorial is due and caches the answer in the field of the same name; showGuide writes false back
 * at once, so the tutorial is not offered again even if it is left unfinished.
 */
package com.melberix.interact_video.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.melberix.mediaplayer.view.FontTextView
import com.melberix.interact_video.R
import com.orhanobut.hawk.Hawk
import kotlin.math.roundToInt

/**
 * isPopularScience changes the bubble wording and, in showGuide, the image used for the complete
 * icon.
 */
class StepVideoGuider(val isPopularScience: Boolean) {
    private enum class GuideType {
        PREV,
        NEXT,
        REPLAY,
        COMPLETE
    }

    /**
     * Display order of the bubbles; currentGuideIndex points into this list, so index 0 is NEXT,
     * not PREV.
     */
    private val guides = listOf(
            GuideType.NEXT,
            GuideType.PREV,
            GuideType.REPLAY,
            GuideType.COMPLETE
    )
    /**
     * Once this is false, shouldShowGuide() stops reading Hawk and keeps answering false for this
     * instance.
     */
    private var shouldShowGuide = true
    private var currentGuideIndex = 0

    /**
     * The wrapper currently attached to the container, or null; kept so the next step can remove
     * it before adding another.
     */
    private var showingGuideView: View? = null
    fun shouldShowGuide() = if(shouldShowGuide){
        shouldShowGuide = Hawk.get("interact_step_video_guide", true)
        shouldShowGuide
    }else{
        false
    }

    /**
     * Persists the flag and updates the cached value, so later calls on this instance and new
     * instances both see false.
     */
    fun saveShowGuide() {
        Hawk.put("interact_step_video_guide", false)
        shouldShowGuide = false
    }

    fun showGuide(
            container: ConstraintLayout,
            onComplete: () -> Unit) {
        // Only the popular-science mode swaps the complete icon image; the other mode keeps
        // whatever image the layout sets.
        if (isPopularScience) {
            container.findViewById<ImageView>(R.id.iv_guide_complete).setImageResource(R.mipmap.ic_interact_sci_complete_step_normal)
        }
        // Taps advance through guides: with four entries, taps one to three show PREV, REPLAY and
        // COMPLETE, and the fourth tap makes the index 4, which is not below guides.size, so the
        // bubble is removed and onComplete runs.
        container.setOnClickListener {
            currentGuideIndex++
            if (currentGuideIndex >= guides.size) {
                removeShowingGuide(container)
                onComplete()
            } else {
                showGuideInternal(container, guides[currentGuideIndex])
            }
        }
        showGuideInternal(container, guides[0])
        // The flag is saved right after the first bubble appears, not when the last tap completes.
        saveShowGuide()
    }

    private fun showGuideInternal(layout: ConstraintLayout, type: GuideType) {
        // Only one bubble may be attached at a time, so the previous one is removed before the new
        // one is added.
        removeShowingGuide(layout)
        showingGuideView = genGuideView(layout.context, desc(type), type).apply {
            // These params are applied to the FrameLayout wrapper; the constraints set below pin
            // it next to the highlighted icon.
            val lp =
                    ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    )
            val ivPrev = layout.findViewById<ImageView>(R.id.iv_guide_prev_step)
            val ivNext = layout.findViewById<ImageView>(R.id.iv_guide_next_step)
            val ivCenter = layout.findViewById<ImageView>(R.id.iv_guide_center)
            val ivComplete = layout.findViewById<ImageView>(R.id.iv_guide_complete)

            // Each case raises the highlighted icon to z 1 and drops the other icons to 0, so the
            // target draws above its neighbours; margins go through dp() to become pixels.
            when (type) {
                GuideType.PREV -> {
                    lp.startToStart = R.id.iv_guide_prev_step
                    lp.bottomToTop = R.id.iv_guide_prev_step
                    ivPrev.z = 1f
                    ivNext.z = 0f
                    ivCenter.z = 0f
                    lp.bottomMargin = dp(5)
                    lp.leftMargin = dp(3)
                }
                GuideType.NEXT -> {
                    lp.endToEnd = R.id.iv_guide_next_step
                    lp.bottomToTop = R.id.iv_guide_next_step
                    ivNext.z = 1f
                    ivPrev.z = 0f
                    ivCenter.z = 0f
                    lp.bottomMargin = dp(5)
                    lp.rightMargin = dp(5)
                }
                // The replay bubble hangs below the centre icon rather than above it, so it gets
                // no bottom margin.
                GuideType.REPLAY -> {
                    lp.endToEnd = R.id.iv_guide_center
                    lp.topToBottom = R.id.iv_guide_center
                    ivCenter.z = 1f
                    ivPrev.z = 0f
                    ivNext.z = 0f
                }
                GuideType.COMPLETE -> {
                    lp.endToEnd = R.id.iv_guide_complete
                    lp.bottomToTop = R.id.iv_guide_complete
                    // The complete step hides the next icon and shows the complete icon in its
                    // place before raising it.
                    ivNext.visibility = View.GONE
                    ivComplete.visibility = View.VISIBLE
                    ivComplete.z = 1f
                    ivCenter.z = 0f
                    ivPrev.z = 0f
                    lp.bottomMargin = dp(5)
                }
            }
            layout.addView(this, lp)
        }
    }

    private fun removeShowingGuide(layout: ConstraintLayout) {
        showingGuideView?.let {
            layout.removeView(it)
            showingGuideView = null
        }
    }


    /**
     * Builds the bubble text view and wraps it in a FrameLayout; the wrapper, not the text view,
     * is what gets added to the container and later removed.
     */
    private fun genGuideView(context: Context, description: String, type: GuideType) =
            FontTextView(context).apply {
                setBackgroundResource(
                        when (type) {
                            GuideType.PREV -> R.mipmap.bg_interact_step_video_guide
                            GuideType.NEXT -> R.mipmap.bg_interact_step_video_guide_next
                            GuideType.REPLAY -> R.mipmap.bg_interact_step_video_guide_arrowtop
                            GuideType.COMPLETE -> R.mipmap.bg_interact_step_video_guide_complete
                        }
                )
                val lpp =
                        ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                layoutParams = lpp
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                text = description
                gravity = Gravity.CENTER_VERTICAL
                // REPLAY reserves its wide padding, 65dp, on the start side, while the other types
                // reserve 63dp on the end side; all types use 30dp at the top.
                if (type == GuideType.REPLAY) {
                    setPadding(dp(65), dp(30), dp(15), dp(13))
                } else {
                    setPadding(dp(17), dp(30), dp(63), dp(17))
                }
            }.let {
                FrameLayout(context).apply { addView(it) }
            }

    /**
     * Uses the system display density, not the density of the container's context.
     */
    private val dip: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * Converts dp to pixels with rounding: dp(5) at density 2.75 gives 13.75, which rounds to 14.
     */
    private fun dp(dp: Int) = (dip * dp).roundToInt()

    /**
     * PREV, NEXT and COMPLETE have separate wording for the popular-science mode; REPLAY uses one
     * label in both modes.
     */
    private fun desc(type: GuideType) =
            isPopularScience.let {
                when (type) {
                    GuideType.PREV -> if (it) "上一页" else "上一步"
                    GuideType.NEXT -> if (it) "下一页" else "下一步"
                    GuideType.REPLAY -> "重新播放"
                    GuideType.COMPLETE -> if (it) "完成阅读,继续闯关" else "完成搭建,继续学习"
                }
            }
}
