/*
 * A two-part list item with an upper and a lower section, each with an icon, a star image and
 * text, plus review labels, a loading view, a top label and guide ripples. The constructor
 * inflates a pad or phone layout and binds every child view once; all later setters change only
 * those cached views. Callers fill the row through updateItemIcon, updateItemText,
 * updateItemTextColor and showArea. A repeating pulse on the lower icon is started by doNotifyAnim
 * and kept in step with window attach and detach. Guide highlights are started by showCourseGuide
 * or showWorkGuide and cleared by resetGuide.
 */
package com.melberix.lunar.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import com.bumptech.glide.Glide
import com.melberix.live.R
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.tools.setRoundRectBackground
import com.melberix.lunar.util.color
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.CuScreenUtils

class CdDoubleItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Set once by initView. Each stays null if the inflated layout lacks its id, and every use
     * except getAnim reaches it through ?., so a missing view just skips that update.
     */
    private var cdDoubleIconTop: ImageView? = null
    private var cdDoubleStarTop: ImageView? = null
    private var cdDoubleIconBottom: ImageView? = null
    private var cdDoubleStarBottom: ImageView? = null
    private var cdDoubleContentTop: TextView? = null
    private var cdDoubleContentLabelTop: TextView? = null
    private var cdDoubleContentBottom: TextView? = null
    private var cdItemReview: CvShapeTextView? = null
    private var cdItemReviewTop: CvShapeTextView? = null
    private var cdLifeLoadView: View? = null
    private var cdDoubleBottom: RippleGuideView? = null
    private var cdDoubleTop: RippleGuideView? = null
    private var groupTop: View? = null
    private var groupBottom: View? = null

    /**
     * Chooses both the layout file and how sizes are computed: pad uses CuScreenUtils.dp2px, phone
     * reads dimen resources.
     */
    private var isPad = false  //是否pad布局

    /**
     * The round now running. Each doNotifyAnim call replaces it, and detaching sets it to null.
     */
    private var notifyAnimSet: AnimatorSet? = null
    /**
     * Set true by doNotifyAnim and not cleared anywhere in this class. onAttachedToWindow reads it
     * to tell whether a pulse should resume.
     */
    private var notifyAnimActive = false

    /**
     * The layout must be inflated before initView, because initView finds children inside this
     * view.
     */
    init {
        isPad = ScreenUtils.isPad(context)
        if (isPad) {
            LayoutInflater.from(context).inflate(R.layout.cd_item_double_pad_view, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.cd_item_double_view, this)
        }
        initView()
    }

    fun initView() {
        cdDoubleIconTop = findViewById(R.id.cd_double_icon_top)
        cdDoubleStarTop = findViewById(R.id.cd_double_star_top)
        cdDoubleIconBottom = findViewById(R.id.cd_double_icon_bottom)
        cdDoubleStarBottom = findViewById(R.id.cd_double_star_bottom)
        cdDoubleContentTop = findViewById(R.id.cd_double_content_top)
        cdDoubleContentBottom = findViewById(R.id.cd_double_content_bottom)
        cdItemReview = findViewById(R.id.cd_item_review)
        cdItemReviewTop = findViewById(R.id.cd_item_review_top)
        cdDoubleContentLabelTop = findViewById(R.id.cd_double_content_label_top)
        cdLifeLoadView = findViewById(R.id.cd_life_load_view)
        cdDoubleBottom = findViewById(R.id.cd_double_bottom)
        cdDoubleTop = findViewById(R.id.cd_double_top)
        groupTop = findViewById(R.id.group_top)
        groupBottom = findViewById(R.id.group_bottom)
    }

    /**
     * 更新列表item的Icon和上下节内容
     * @param topIcon 上节Icon 可为url String、int
     * @param topStar 上节评级星星 int drawable的id
     * @param bottomIcon 下节Icon
     * @param bottomStar 下节评级星星
     */
    fun updateItemIcon(topIcon: Any?, topStar: Any?, bottomIcon: Any?, bottomStar: Any?) {
        topIcon?.let {
            // A null icon argument leaves the current image as it is. Otherwise Glide loads
            // whatever model is given and shows the placeholder until it arrives.
            cdDoubleIconTop?.let { imgTop ->
                Glide.with(context).load(it)
                    .placeholder(R.drawable.img_course_placeholder)
                    .into(imgTop)
            }
        }
        topStar?.let {
            // 0 is matched before the general Int case and clears the star image. Any other Int is
            // used as a drawable id, and any other type goes to the load extension.
            when (it) {
                0 -> {
                    cdDoubleStarTop?.setImageResource(0)
                }
                is Int -> {
                    cdDoubleStarTop?.setImageResource(it)
                }
                else -> {
                    cdDoubleStarTop?.load(topStar)
                }
            }
        }
        bottomIcon?.let {
            cdDoubleIconBottom?.let { imgBottom ->
                Glide.with(context).load(it)
                    .placeholder(R.drawable.img_course_placeholder)
                    .into(imgBottom)
            }
        }
        bottomStar?.let {
            // There is no separate 0 branch here, but an Int 0 still reaches setImageResource(0)
            // through the Int case, so it has the same effect as for the top star.
            when (it) {
                is Int -> {
                    cdDoubleStarBottom?.setImageResource(it)
                }
                else -> {
                    cdDoubleStarBottom?.load(bottomStar)
                }
            }
        }
    }

    /**
     * 更新列表item的文本
     * @param topContent 上节文本内容
     * @param bottomContent 下节文本内容
     * @param reviewContent 复习课文本
     * @param topLabel 上节标签文本
     * @param multiLine 是否是多占位
     */
    fun updateItemText(
        topContent: String = "",
        bottomContent: String = "",
        reviewContent: String = "",
        topLabel: String = "",
        multiLine: Boolean = false
    ) {
        // An empty string leaves the previous text in place, yet the visibility lines below are
        // always recomputed. Passing reviewContent = "" therefore keeps the old review text but
        // hides both review views.
        if (topContent.isNotEmpty()) {
            cdDoubleContentTop?.text = topContent
        }
        if (bottomContent.isNotEmpty()) {
            cdDoubleContentBottom?.text = bottomContent
        }
        if (reviewContent.isNotEmpty()) {
            cdItemReview?.text = reviewContent
            cdItemReviewTop?.text = reviewContent
        }
        // Only one review view is shown at a time. Example: reviewContent "A" with multiLine true
        // shows cdItemReview and hides cdItemReviewTop; with multiLine false it is the other way
        // round.
        cdItemReview?.isVisible = reviewContent.isNotEmpty() && multiLine
        cdItemReviewTop?.isVisible = reviewContent.isNotEmpty() && !multiLine
        // A non-empty label reserves 100dp of right margin on the top text so it cannot run under
        // the label. An empty label sets that margin back to 0 and hides the label.
        if (topLabel.isNotEmpty()) {
            //标签优先，预留标签位置
            val labelMarginEnd = if (isPad) {
                CuScreenUtils.dp2px(100f)
            } else {
                dimen(R.dimen.dp_100)
            }
            cdDoubleContentTop?.margin(rightMargin = labelMarginEnd)
            cdDoubleContentLabelTop?.text = topLabel
            cdDoubleContentLabelTop?.isVisible = true
        } else {
            cdDoubleContentTop?.margin(rightMargin = 0)
            cdDoubleContentLabelTop?.isVisible = false
        }

    }

    /**
     * 更新列表文本颜色
     * @param topContentColor 上节文本内容
     * @param bottomContentColor 下节文本内容
     * @param reviewColor 复习课文本色
     * @param topLabelBgColor 上节标签背景色
     */
    fun updateItemTextColor(
        topContentColor: Int = 0,
        bottomContentColor: Int = 0,
        reviewColor: Int = 0,
        topLabelBgColor: Int = 0
    ) {
        // Each argument is a color resource id resolved through color(). A value of 0 means leave
        // that color unchanged.
        if (topContentColor != 0) {
            cdDoubleContentTop?.setTextColor(color(topContentColor))
        }
        if (bottomContentColor != 0) {
            cdDoubleContentBottom?.setTextColor(color(bottomContentColor))
        }
        if (reviewColor != 0) {
            cdItemReview?.setTextColor(color(reviewColor))
            cdItemReviewTop?.setTextColor(color(reviewColor))
        }
        // The label background is redrawn as a rounded rectangle with the same 12dp radius on all
        // four corners.
        if (topLabelBgColor != 0) {
            val radius = if (isPad) {
                CuScreenUtils.dp2px(12f).toFloat()
            } else {
                dimen(R.dimen.dp_12).toFloat()
            }
            cdDoubleContentLabelTop?.setRoundRectBackground(
                color(topLabelBgColor),
                radius,
                radius,
                radius,
                radius
            )
        }
    }


    /**
     * 刷新预习课复习课背景色
     * @param bgColor 背景色
     */
    fun updateReviewBgColor(@ColorRes bgColor: Int) {
        // Both review views get the same solid color. The shape builder only takes effect once
        // into() applies it back to the view.
        if (bgColor != 0) {
            cdItemReview?.shapeBuilder?.setShapeSolidColor(color(bgColor))?.into(cdItemReview)
            cdItemReviewTop?.shapeBuilder?.setShapeSolidColor(color(bgColor))
                ?.into(cdItemReviewTop)
        }
    }

    /**
     * 显示/隐藏印加加载动画
     * @param isShow 是否显示
     */
    fun showLifeAnim(isShow: Boolean) {
        cdLifeLoadView?.isVisible = isShow
    }

    /**
     *添加上节区域点击事件
     */
    fun addTopAreaClickListener(listener: OnClickListener) {
        cdDoubleTop?.click(700L) { listener.onClick(it) }
    }

    /**
     *添加下节区域点击事件
     */
    fun addBottomAreaClickListener(listener: OnClickListener) {
        cdDoubleBottom?.click(700L) { listener.onClick(it) }
    }

    /**
     * 底部解锁动画
     */
    fun doIconUnlockAnim() {
        // Four separate animators run on the lower icon. Both axes grow from 1 to 1.2 over 0–250
        // ms, then the delayed pair shrinks them back to 1 over 250–500 ms.
        cdDoubleIconBottom?.let {
            val animatorX = ObjectAnimator.ofFloat(it, "scaleX", 1f, 1.2f)
            animatorX.duration = 250
            animatorX.start()
            val animatorY = ObjectAnimator.ofFloat(it, "scaleY", 1f, 1.2f)
            animatorY.duration = 250
            animatorY.start()
            val animatorX2 = ObjectAnimator.ofFloat(it, "scaleX", 1.2f, 1f)
            animatorX2.duration = 250
            animatorX2.startDelay = 250
            animatorX2.start()
            val animatorY2 = ObjectAnimator.ofFloat(it, "scaleY", 1.2f, 1f)
            animatorY2.duration = 250
            animatorY2.startDelay = 250
            animatorY2.start()
        }
    }

    /**
     * 底部更新按钮缩放动画
     */
    fun doNotifyAnim(showForAllClass: Boolean = true) {
        // Cancelling the previous set first ensures only one round drives the icon. The cancel
        // also marks that round's final step as cancelled, so it does not start another round.
        notifyAnimSet?.cancel()
        notifyAnimActive = true
        val scaleA = getAnim(1f, 1.2f)
        val scaleA2 = getAnim(1.2f, 1f).apply {
            startDelay = 150
        }
        val scaleA3 = getAnim(1f, 1.2f).apply {
            startDelay = 300
        }
        val scaleA4 = getAnim(1.2f, 1f).apply {
            startDelay = 450
            addListener(object : AnimatorListenerAdapter() {
                // Each round creates a new listener, so this flag only covers its own round.
                private var canceled = false
                override fun onAnimationCancel(animation: Animator) {
                    canceled = true
                }
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Every finished round starts another round with showForAllClass = false, so
                    // the pulse repeats. A cancelled round does not start another one.
                    if (!canceled) doNotifyAnim(false)
                }
            })
        }
        notifyAnimSet = AnimatorSet().apply {
            // Every before() is tied to scaleA, so scaleA2–scaleA4 each start after scaleA ends
            // plus their own delay. With no set delay, the timeline is: up at 0–150 ms, held at
            // 1.2, down at 300–450, up at 450–600, down at 600–750.
            play(scaleA).before(scaleA2).before(scaleA3).before(scaleA4)
            // Repeat rounds, and rounds resumed after reattach, wait a further 300 ms before
            // scaleA, which leaves a pause between pulses.
            if (!showForAllClass) {
                startDelay = 300
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching sets the set to null but leaves notifyAnimActive true. Together these mean the
        // pulse was running before a detach, so it resumes here as a repeat round.
        if (notifyAnimActive && notifyAnimSet == null) {
            doNotifyAnim(false)
        }
    }

    override fun onDetachedFromWindow() {
        // The cancel runs before super so the current round stops and its cancelled flag blocks
        // the next round while the view is off screen.
        notifyAnimSet?.cancel()
        notifyAnimSet = null
        super.onDetachedFromWindow()
    }

    /**
     * Builds one animator that scales X and Y together on the lower icon for 150 ms. The caller
     * must ensure cdDoubleIconBottom was found, because it is dereferenced with !!.
     */
    fun getAnim(from: Float, to: Float): ObjectAnimator {
        val pvhX = PropertyValuesHolder.ofFloat("scaleX", from, to)
        val pvhY = PropertyValuesHolder.ofFloat("scaleY", from, to)
        val scale = ObjectAnimator.ofPropertyValuesHolder(cdDoubleIconBottom!!, pvhX, pvhY)
        scale.duration = 150
        return scale
    }

    /**
     * 设置区域
     * @param allArea 是否显示所有区域
     * @param onlyTop 是否只显示上节区域
     */
    fun showArea(allArea: Boolean = false, onlyTop: Boolean = true) {
        // On phone the radius comes from getDimension, which already returns pixels as a Float;
        // the pad path converts 8dp itself.
        val radius = if (isPad) {
            CuScreenUtils.dp2px(8f).toFloat()
        } else {
            resources.getDimension(R.dimen.dp_8)
        }
        groupTop?.let {
            // The top group is shown when allArea or onlyTop is true. When it is hidden, the
            // review views get a rounded top-right corner.
            if (!(allArea or onlyTop)) {
                cdItemReview?.shapeBuilder?.setShapeCornersTopRightRadius(radius)
                    ?.into(cdItemReview)
                cdItemReviewTop?.shapeBuilder?.setShapeCornersTopRightRadius(radius)
                    ?.into(cdItemReviewTop)
            }
            it.isVisible = allArea or onlyTop
        }
        groupBottom?.let {
            // The bottom group is shown when allArea is true or onlyTop is false. The defaults
            // (false, true) show only the top group and round the corner, (false, false) show only
            // the bottom group and also round it, and allArea true shows both and leaves the
            // corners as they were.
            if (!(!onlyTop or allArea)) {
                cdItemReview?.shapeBuilder?.setShapeCornersTopRightRadius(radius)
                    ?.into(cdItemReview)
                cdItemReviewTop?.shapeBuilder?.setShapeCornersTopRightRadius(radius)
                    ?.into(cdItemReviewTop)
            }
            it.isVisible = !onlyTop or allArea
        }
        MLog.d("duplicateLine", "allArea = $allArea group_bottom.visibility=${groupBottom?.visibility}")
    }


    fun showCourseGuide(x: Float?, y: Float?, cy: Float?) {
        // Nothing happens unless all three coordinates are given. cy has the top area's y position
        // subtracted before it goes to the ripple, while x and y pass through unchanged.
        if (x != null && y != null && cy != null) {
            cdDoubleTop?.let {
                it.background = if (!isPad) drawable(R.drawable.round_16_00ccff) else drawable(R.drawable.round_28_00ccff)
                it.startRippleAnimation(x, y, cy - it.y)
            }
        }
    }

    fun showWorkGuide(x: Float?, y: Float?, cy: Float?) {
        // Same steps as showCourseGuide, but applied to the lower area.
        if (x != null && y != null && cy != null) {
            cdDoubleBottom?.let {
                it.background = if (!isPad) drawable(R.drawable.round_16_00ccff) else drawable(R.drawable.round_28_00ccff)
                it.startRippleAnimation(x, y, cy - it.y)
            }
        }
    }

    /**
     * 设置topTypeFace
     * @param typeFace
     */
    fun setTopTypeFace(typeFace: Typeface) {
        cdDoubleContentTop?.typeface = typeFace
    }

    /**
     * 设置下bottomTypeFace
     * @param typeFace
     */
    fun setBottomTypeFace(typeFace: Typeface) {
        cdDoubleContentBottom?.typeface = typeFace
    }


    /**
     * Undoes both guide methods: it removes the background they set and cancels any ripple on
     * either area.
     */
    fun resetGuide(){
        cdDoubleTop?.background = null
        cdDoubleBottom?.background = null
        cdDoubleTop?.cancelRippleAnimation()
        cdDoubleBottom?.cancelRippleAnimation()
    }

    /**
     * Kotlin default arguments do not create a two-argument Java constructor, and LayoutInflater
     * calls exactly (Context, AttributeSet) when it builds this view from XML.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

}
