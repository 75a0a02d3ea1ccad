/*
 * Builds a centered popup whose look and behavior come from a PopupViewParams passed in and from a
 * shared style held in the companion object. onCreate runs a fixed chain: it finds the views,
 * applies the shared style to the header images and both buttons, fills the texts and sets
 * visibility, wires the clicks, and then caps the popup height once layout is done. The
 * companion's popupAppUiStyle is one static value read by every instance, and the companion's init
 * block fills it with defaults. An optional CountDownTimer dismisses the popup after
 * autoDismissTime seconds and can show the seconds left on the primary button.
 */
package com.melberix.lunar.dialog.pop.commonpopup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import cn.melberix.cv.popup.CvPopup
import cn.melberix.cv.popup.core.CenterPopupView
import cn.melberix.cv.popup.core.PopupOptions
import cn.melberix.cv.popup.enums.PopupAnimation
import cn.melberix.cv.popup.sample.CustomPopup
import cn.melberix.cv.popup.util.XPopupUtils
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.util.dimen
import com.melberix.shapeableui.shape.CvShapeTextView
import com.melberix.utils.util.isPadDevice
import cn.melberix.cv.imview.R as imR
import cn.melberix.mediaplayer.R as cmR

/**
 * The companion's showPopup and getPopup create it and pass it to CvPopup.asCustom, with the given
 * context and params.
 */
@SuppressLint("ViewConstructor")
open class CvCommonCenterPopupViewV2(
    private val context: Context,
    private val popupViewParams: PopupViewParams
) : CenterPopupView(context) {

    /**
     * Each view field stays null until findViews runs in onCreate, and stays null if the inflated
     * layout has no matching id; every later step uses safe calls, so a missing view is skipped.
     */
    private var clPopupRoot: View? = null
    private var groupTop: Group? = null
    private var ivTopBg: ImageView? = null
    private var ivTopCat: ImageView? = null
    private var tvWhiteBg: CvShapeTextView? = null
    private var viewNoImageBlankTop: View? = null
    private var viewNoImageBlankBottom: View? = null
    /**
     * tvTitle, tvSecondaryBtn and tvPrimaryBtn are public, so code holding the popup can reach
     * them, but only after onCreate.
     */
    var tvTitle: TextView? = null
    private var tvContent: TextView? = null
    private var groupSecondaryBtn: Group? = null
    private var groupPrimaryBtn: Group? = null
    private var svMiddle: ScrollView? = null
    private var tvOnlyOne: TextView? = null
    var tvSecondaryBtn: CvShapeTextView? = null
    var tvPrimaryBtn: CvShapeTextView? = null
    private var ivClose: ImageView? = null


    /**
     * Both layouts must contain the ids looked up in findViews; any id that is absent leaves its
     * field null, and the steps that use it do nothing.
     */
    override fun getImplLayoutId(): Int {
        return if (isPadDevice(context)) R.layout.cv_pad_dialog_normal else R.layout.cv_dialog_normal
    }

    /**
     * findViews must run first because every later step reads the view fields. initUIStyle comes
     * before initContents, so the texts and visibility are set on views that are already styled.
     * measureHeight runs last because it only registers a listener that reads sizes after layout.
     */
    override fun onCreate() {
        super.onCreate()
        findViews()
        initUIStyle()
        initContents()
        initListeners()
        measureHeight()
    }

    fun findViews() {
        clPopupRoot = findViewById(R.id.cl_popup_root)
        groupTop = findViewById(R.id.group_top)
        ivTopBg = findViewById(R.id.iv_top_bg)
        ivTopCat = findViewById(R.id.iv_top_cat)
        tvWhiteBg = findViewById(R.id.tv_white_bg)
        viewNoImageBlankTop = findViewById(R.id.view_no_image_blank_top)
        viewNoImageBlankBottom = findViewById(R.id.view_no_image_blank_bottom)
        tvTitle = findViewById(R.id.tv_title)
        tvContent = findViewById(R.id.tv_content)
        groupSecondaryBtn = findViewById(R.id.group_secondary_btn)
        groupPrimaryBtn = findViewById(R.id.group_primary_btn)
        svMiddle = findViewById(R.id.sv_middle)
        tvOnlyOne = findViewById(R.id.tv_only_one)
        tvSecondaryBtn = findViewById(R.id.tv_secondary_btn)
        tvPrimaryBtn = findViewById(R.id.tv_primary_btn)
        ivClose = findViewById(R.id.iv_close)
    }

    /**
     * The whole block is skipped when popupAppUiStyle is null, which leaves the layout's own
     * drawables and colors in place.
     */
    fun initUIStyle() {
        popupAppUiStyle?.run {
            // The header background uses the custom resource only when the type is TYPE_CUSTOMIZE
            // and customHeadIconBgRes is non-null; in every other case it falls back to headBgRes.
            ivTopBg?.setImageResource(
                when (popupViewParams.headIconType) {
                    PopupViewParams.PopupHeadIconType.TYPE_CUSTOMIZE -> {
                        popupViewParams.customHeadIconBgRes ?: headBgRes
                    }
                    else -> headBgRes
                }
            )
            // TYPE_NONE also gets the default icon here, but initTopImage then hides the whole
            // header group.
            ivTopCat?.setImageResource(
                when (popupViewParams.headIconType) {
                    PopupViewParams.PopupHeadIconType.TYPE_CUSTOMIZE -> {
                        popupViewParams.customHeadIconCatRes ?: headIconDefaultRes
                    }
                    PopupViewParams.PopupHeadIconType.TYPE_QUESTION -> {
                        headIconQuestionRes
                    }
                    else -> {
                        headIconDefaultRes
                    }
                }
            )

            // Each optional style value changes the shape builder only when it is non-null.
            // Nothing is drawn until into() is called below, so the order of these setters does
            // not matter.
            primaryBtnBgColorRes?.also {
                tvPrimaryBtn?.shapeBuilder?.setShapeSolidColor(ContextCompat.getColor(context, it))
            }
            primaryBtnBgStartColorRes?.also {
                tvPrimaryBtn?.shapeBuilder?.setShapeGradientStartColor(ContextCompat.getColor(context, it))
            }
            primaryBtnBgEndColorRes?.also {
                tvPrimaryBtn?.shapeBuilder?.setShapeGradientEndColor(ContextCompat.getColor(context, it))
            }
            primaryBtnStrokeColorRes?.also {
                tvPrimaryBtn?.shapeBuilder?.setShapeStrokeColor(ContextCompat.getColor(context, it))
            }
            primaryBtnStrokeWidth?.also {
                tvPrimaryBtn?.shapeBuilder?.setShapeStrokeWidth(it)
            }
            (when {
                !popupViewParams.secondaryText.isNullOrBlank()
                        && !popupViewParams.primaryText.isNullOrBlank() -> btnRadiusRes
                else -> singleBtnRadiusRes
            })?.also {
                tvPrimaryBtn?.shapeBuilder?.setShapeCornersTopLeftRadius(it.left)
                tvPrimaryBtn?.shapeBuilder?.setShapeCornersTopRightRadius(it.right)
                tvPrimaryBtn?.shapeBuilder?.setShapeCornersBottomLeftRadius(it.top)
                tvPrimaryBtn?.shapeBuilder?.setShapeCornersBottomRightRadius(it.bottom)
            }
            tvPrimaryBtn?.shapeBuilder?.into(tvPrimaryBtn)
            // primaryBtnTextColorRes is used without a null check, so the style must always supply
            // a valid color resource for it.
            tvPrimaryBtn?.setTextColor(ContextCompat.getColor(context, primaryBtnTextColorRes))

            // The secondary button repeats the primary's styling with its own optional values.
            secondaryBtnBgColorRes?.also {
                tvSecondaryBtn?.shapeBuilder?.setShapeSolidColor(ContextCompat.getColor(context, it))
            }
            secondaryBtnBgStartColorRes?.also {
                tvSecondaryBtn?.shapeBuilder?.setShapeGradientStartColor(ContextCompat.getColor(context, it))
            }
            secondaryBtnBgEndColorRes?.also {
                tvSecondaryBtn?.shapeBuilder?.setShapeGradientEndColor(ContextCompat.getColor(context, it))
            }
            secondaryBtnStrokeColorRes?.also {
                tvSecondaryBtn?.shapeBuilder?.setShapeStrokeColor(ContextCompat.getColor(context, it))
            }
            secondaryBtnStrokeWidth?.also {
                tvSecondaryBtn?.shapeBuilder?.setShapeStrokeWidth(it)
            }
            (when {
                !popupViewParams.secondaryText.isNullOrBlank()
                        && !popupViewParams.primaryText.isNullOrBlank() -> btnRadiusRes
                else -> singleBtnRadiusRes
            })?.also {
                tvSecondaryBtn?.shapeBuilder?.setShapeCornersTopLeftRadius(it.left)
                tvSecondaryBtn?.shapeBuilder?.setShapeCornersTopRightRadius(it.right)
                tvSecondaryBtn?.shapeBuilder?.setShapeCornersBottomLeftRadius(it.top)
                tvSecondaryBtn?.shapeBuilder?.setShapeCornersBottomRightRadius(it.bottom)
            }
            tvSecondaryBtn?.shapeBuilder?.into(tvSecondaryBtn)
            tvSecondaryBtn?.setTextColor(ContextCompat.getColor(context, secondaryBtnTextColorRes))
        }
    }

    fun initContents() {
        initTopImage()

        ivClose?.isVisible = popupViewParams.isShowClose

        // Title and content use their own views only when both are non-blank. Otherwise tvOnlyOne
        // shows one of them, preferring the title. For example, title "A" with a null content
        // hides tvTitle and tvContent and shows "A" in tvOnlyOne.
        val isShowTitleAndContent = !popupViewParams.title.isNullOrBlank()
                && !popupViewParams.content.isNullOrBlank()
        tvTitle?.apply {
            text = popupViewParams.title
            isVisible = isShowTitleAndContent
        }
        tvContent?.apply {
            text = popupViewParams.content
            isVisible = isShowTitleAndContent
        }

        tvOnlyOne?.apply {
            isVisible = when {
                isShowTitleAndContent -> false
                !popupViewParams.title.isNullOrBlank() -> {
                    text = popupViewParams.title
                    true
                }
                !popupViewParams.content.isNullOrBlank() -> {
                    text = popupViewParams.content
                    true
                }
                else -> false
            }
        }

        // The text is assigned even when it is blank or null; the Group's visibility is what hides
        // the button and the views it references.
        groupPrimaryBtn?.apply {
            tvPrimaryBtn?.text = popupViewParams.primaryText
            isVisible = !popupViewParams.primaryText.isNullOrBlank()
        }
        groupSecondaryBtn?.apply {
            tvSecondaryBtn?.text = popupViewParams.secondaryText
            isVisible = !popupViewParams.secondaryText.isNullOrBlank()
        }

        // This receives the same flag, so the pad spacing adjustment follows the single-text case.
        initSpecialUI(isShowTitleAndContent)

        // The timer starts only for a positive value; a null or zero value leaves the lazy timer
        // uncreated here.
        popupViewParams.autoDismissTime?.also {
            if (it > 0) {
                countdownTimer.start()
            }
        }
    }

    /**
     * 初始化特别样式的UI
     * @param isShowTitleAndContent Boolean
     */
    fun initSpecialUI(isShowTitleAndContent: Boolean) {
        // This applies only when at most one text is shown, there is no header and the device is a
        // pad. It adds pad_dp_8 to the scroll view's top padding and to both buttons' bottom
        // margins. The offset is added to the current values, so each extra call adds it again.
        if (!isShowTitleAndContent && (
                    popupViewParams.headIconType == PopupViewParams.PopupHeadIconType.TYPE_NONE &&
                            isPadDevice(context)
                    )
        ) {
            val offset = dimen(R.dimen.pad_dp_8)
            svMiddle?.run {
                updatePadding(top = paddingTop + offset)
            }
            tvSecondaryBtn?.run {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.bottomMargin += offset
                    // Reassigning layoutParams makes the view pick up the changed margin; changing
                    // the object alone does not request a new layout.
                    layoutParams = it
                }
            }
            tvPrimaryBtn?.run {
                (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    it.bottomMargin += offset
                    layoutParams = it
                }
            }
        }
    }

    /**
     * TYPE_NONE hides the header and rounds the white background's top corners (pad_dp_24 on pad,
     * dp_16 otherwise), shows the two blank spacer views and uses the white close icon. Every
     * other type shows the header with square top corners, hides the spacers and uses the gray
     * close icon.
     */
    fun initTopImage() {
        when (popupViewParams.headIconType) {
            PopupViewParams.PopupHeadIconType.TYPE_NONE -> {
                groupTop?.gone()
                val radius =
                    context.resources.getDimension(if (isPadDevice(context)) R.dimen.pad_dp_24 else R.dimen.dp_16)
                tvWhiteBg?.shapeBuilder?.setShapeCornersTopLeftRadius(radius)
                    ?.setShapeCornersTopRightRadius(radius)
                    ?.into(tvWhiteBg)
                viewNoImageBlankTop?.visible()
                viewNoImageBlankBottom?.visible()
                ivClose?.setImageResource(R.drawable.cm_main_icon_white_close)
            }
            else -> {
                groupTop?.visible()
                tvWhiteBg?.shapeBuilder?.setShapeCornersTopLeftRadius(0F)
                    ?.setShapeCornersTopRightRadius(0F)
                    ?.into(tvWhiteBg)
                viewNoImageBlankTop?.gone()
                viewNoImageBlankBottom?.gone()
                ivClose?.setImageResource(R.drawable.cm_main_icon_gray_close)
            }
        }
    }

    /**
     * The timer is created lazily on first access. Its total is autoDismissTime seconds converted
     * to milliseconds, and it ticks once per second. For example, 5 gives 5000 ms; a tick at 4999
     * ms left shows 4999/1000+1 = 5, giving "  5s".
     */
    private val countdownTimer: CountDownTimer by lazy {
        object :
            CountDownTimer((popupViewParams.autoDismissTime ?: 0L) * 1000, 1000L) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                // showLeftTime is compared with true because it can be null, and null counts as
                // off. The label is always rebuilt from primaryText, so the seconds suffix
                // replaces itself rather than piling up.
                if (popupViewParams.showLeftTime == true) {
                    tvPrimaryBtn?.text =
                        popupViewParams.primaryText + "  ${(millisUntilFinished / 1000 + 1)}s"
                }
            }

            /**
             * When the countdown reaches zero, it closes the popup the same way the close button
             * does.
             */
            override fun onFinish() {
                dismiss()
            }
        }
    }

    /**
     * Cancelling here stops pending ticks and the finishing dismiss once the popup has closed by
     * other means. If the timer was never created, this access creates it first.
     */
    override fun onDismiss() {
        super.onDismiss()
        countdownTimer.cancel()
    }

    /**
     * Each handler dismisses before invoking the callback, and passes the clicked view to the
     * callback. The close icon has no callback.
     */
    fun initListeners() {
        ivClose?.click {
            dismiss()
        }
        tvPrimaryBtn?.click {
            dismiss()
            popupViewParams.primaryCallback?.invoke(it)
        }
        tvSecondaryBtn?.click {
            dismiss()
            popupViewParams.secondaryCallback?.invoke(it)
        }
    }

    /**
     * The listener removes itself on the first global layout, so the check runs once. If the root
     * is taller than 85% of the screen, the scroll view gets a fixed height: that limit minus the
     * header height plus its top margin, minus one button's height plus its bottom margin, never
     * below 0. For example, screen 2000 gives max 1700; a header of 300 with a 20 margin and a
     * button of 120 with a 40 margin give 1700-320-160 = 1220.
     */
    fun measureHeight() {
        clPopupRoot?.viewTreeObserver?.also {
            it.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    clPopupRoot?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    clPopupRoot?.run {
                        val maxHeight =
                            (XPopupUtils.getScreenHeight(this@CvCommonCenterPopupViewV2.context) * 0.85f).toInt()
                        if (this.height > maxHeight) {
                            // The header is counted only when a head icon type is set. The cast
                            // requires ivTopBg's layout params to be ConstraintLayout params.
                            val topBg = (if (ivTopBg?.height != null &&
                                popupViewParams.headIconType != PopupViewParams.PopupHeadIconType.TYPE_NONE
                            ) {
                                ivTopBg?.height!! + (ivTopBg?.layoutParams as ConstraintLayout.LayoutParams).topMargin
                            } else 0)
                            // Only one button's height is subtracted, preferring the primary
                            // button; its layout params must also be ConstraintLayout params.
                            val secBtn = when {
                                !popupViewParams.primaryText.isNullOrBlank() -> tvPrimaryBtn
                                !popupViewParams.secondaryText.isNullOrBlank() -> tvSecondaryBtn
                                else -> null
                            }
                            val secBtnHeight = if (secBtn != null) {
                                secBtn.height + (secBtn.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
                            } else 0

                            val middleParams = svMiddle?.layoutParams?.also { params ->
                                params.height = (maxHeight - topBg - secBtnHeight).coerceAtLeast(0)
                            }
                            svMiddle?.layoutParams = middleParams
                        }
                    }
                }
            })
        }
    }


    /**
     * popupAppUiStyle is shared by all instances and can be reassigned. A new value affects popups
     * created afterwards, because it is only read in onCreate.
     */
    companion object {
        @JvmField
        var popupAppUiStyle: PopupAppUiStyle? = null
        /**
         * Returns null without showing anything when the context is null; otherwise it builds the
         * popup and shows it at once.
         */
        fun showPopup(
            context: Context? = null,
            options: PopupOptions = getDefaultPopupOptions(),
            viewParams: PopupViewParams = PopupViewParams()
        ): CustomPopup? {
            return context?.run {
                CvPopup.with(context)
                    .config(options)
                    .asCustom(CvCommonCenterPopupViewV2(this, viewParams))
                    .show()
            }
        }

        /**
         * Same as showPopup, but the returned popup is not shown; the caller must show it.
         */
        fun getPopup(
            context: Context?,
            options: PopupOptions,
            viewParams: PopupViewParams
        ): CustomPopup? {
            return context?.run {
                CvPopup.with(context)
                    .config(options)
                    .asCustom(CvCommonCenterPopupViewV2(this, viewParams))
            }
        }

        /**
         * 获取默认弹框配置 点击外周不消失
         * @return PopupOptions
         */
        @get:JvmName("defaultPopupOptionsValue")
        val defaultPopupOptions: PopupOptions
            get() = getDefaultPopupOptions()

        /**
         * The popup closes on back press but not on an outside touch, and it appears without
         * animation.
         */
        fun getDefaultPopupOptions(): PopupOptions = PopupOptions()
            .dismissOnBackPressed(true)
            .dismissOnTouchOutside(false)
            .isViewMode(false)
            .hasStatusBar(false)
            .hasNavigationBar(false)
            .popupAnimation(PopupAnimation.NoAnimation)

        /**
         * Runs once when the companion is first initialized, so the default style is in place
         * before any instance reads it. The radii and stroke width are chosen by isPadDevice at
         * that moment.
         */
        init {
            popupAppUiStyle = PopupAppUiStyle(
                headBgRes = R.drawable.pop_ic_customize_bg_popup_cat,
                headIconDefaultRes = R.drawable.pop_ic_customize_cat_popup_head_icon_warning,
                headIconQuestionRes = R.drawable.pop_ic_customize_cat_popup_head_question_icon,
                primaryBtnTextColorRes = R.color.white,
                primaryBtnBgStartColorRes = cmR.color.color_fa342d,
                primaryBtnBgEndColorRes = cmR.color.color_ffae7c,
                secondaryBtnBgColorRes = R.color.white,
                secondaryBtnTextColorRes = R.color.pop_secondary_btn_text_color,
                secondaryBtnStrokeColorRes = imR.color.im_color_d7dce1,
                secondaryBtnStrokeWidth = if (isPadDevice()) dimen(R.dimen.pad_dp_1) else dimen(R.dimen.dp_1),
                btnRadiusRes = RectF().run {
                    val mainRadius =
                        if (isPadDevice()) dimen(R.dimen.pad_dp_24) else dimen(R.dimen.dp_24)
                    left = mainRadius.toFloat()
                    right = mainRadius.toFloat()
                    top = mainRadius.toFloat()
                    bottom = mainRadius.toFloat()
                    this
                },
                singleBtnRadiusRes = RectF().run {
                    val mainRadius =
                        if (isPadDevice()) dimen(R.dimen.pad_dp_4) else dimen(R.dimen.dp_4)
                    val singleBtmRadius =
                        if (isPadDevice()) dimen(R.dimen.pad_dp_24) else dimen(R.dimen.dp_24)
                    left = mainRadius.toFloat()
                    right = mainRadius.toFloat()
                    top = singleBtmRadius.toFloat()
                    bottom = singleBtmRadius.toFloat()
                    this
                }
            )
        }
    }

}
