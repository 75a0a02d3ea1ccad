/*
 * Lays out up to four function-area cards in fixed patterns chosen by card count and by aspect
 * ratio. setData clears the old cards and inflates one card per item, at most four. It fills each
 * card's gradient, title, background and icon from its state and sends clicks to the item listener
 * with the item's index. onMeasure and onLayout then split the view's own size with a spacing gap
 * between cells. One card fills the view. Two cards sit side by side when width exceeds twice the
 * height, and are stacked otherwise. Three cards use a tall left column plus two stacked right
 * cells. Four cards form a 2×2 grid. An empty list shows a single placeholder card.
 */
package com.melberix.lunar.homecourse.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.melberix.live.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.homecourse.ui.transform.CornerCropTransformation
import com.melberix.lunar.homecourse.vm.state.FunAreaCardState
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.dimen
import com.melberix.shapeableui.shape.CvShapeConstraintLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import kotlin.math.min

/**
 * 首页功能区卡片列表
 */
class FunctionAreaPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    companion object

    /**
     * Gap in pixels between cells; measure and layout must use the same value so that sizes and
     * positions agree.
     */
    private val spacing = dimen(R.dimen.pad_dp_12) // the spacing between children

    /**
     * The card type for two items depends on width > 2 × height, so setData needs a real size.
     * Until the view has one, setData reposts itself.
     */
    fun setData(data: List<FunAreaCardState>) {
        if(childCount != 0) removeAllViews()
        if (data.isEmpty()) {
            addView(generalEmptyView())
            return
        }
        // The old children are already removed at this point, so the view stays empty until the
        // posted retry runs.
        if (width <= 0 || height <= 0) {
            post { setData(data) }
            return
        }

        repeat(min(data.size,4)){ index ->
            val view = if ((data.size == 3 && index == 0) || (data.size == 2 && width > 2 * height)) {
                generalVerticalView().apply{
                    val tv_title = findViewById<View>(R.id.tv_title)
                    val layoutParams = tv_title.layoutParams as? ConstraintLayout.LayoutParams
                    if (layoutParams != null && data.size == 2) {
                        // For two side-by-side cards the title is limited to 45% of the card's
                        // height.
                        layoutParams.matchConstraintPercentHeight = 0.45f
                        tv_title.layoutParams = layoutParams
                    }

                }
            }else{
                generalHorizontalView()
            }
            initData(view,data[index] ,data.size)
            addView(view)
            // The index is captured per iteration, so the listener receives the item's position in
            // data, from 0 to 3.
            view.click {
                itemClickListener?.invoke(index)
            }
        }
    }

    override fun addView(child: View?, index: Int, params: LayoutParams?) {
        // The single-argument addView used by setData reaches this overload. A fifth child is
        // logged and dropped instead of being added.
        if (childCount >= 4) {
            Log.e("FunctionAreaPadView", "FunctionAreaPadView can only hold up to 4 children")
            return
        }
        super.addView(child, index, params)
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Only the view's own width and height are used, and children are placed in the view's
        // local coordinates. With no children nothing is laid out.
        val w = width
        val h = height

        when (childCount) {
            1 -> layoutSingleChild(w, h)
            2 -> layoutTwoChildren(w, h)
            3 -> layoutThreeChildren(w, h)
            4 -> layoutFourChildren(w, h)
            else -> {
                // Handle cases with more than 4 children
                if (childCount > 4) {
                    // For now, we'll just layout the first 4 children
                    layoutFourChildren(w, h)
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The spec sizes are used whatever the mode, so wrap_content receives the full available
        // size.
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)


        val childCount = childCount
        if (childCount > 4) {
            // Log a warning
            Log.e("FunctionAreaPadView", "FunctionAreaPadView can only hold up to 4 children")
        }

        // Calculate measure specs based on child count
        var childWidthMeasureSpec = 0
        var childHeightMeasureSpec = 0

        when (childCount) {
            1 -> {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            }

            // Example with spacing 12 and a 600×200 view: 600 > 400, so each card is measured at
            // (600 − 12) / 2 = 294 wide and 200 tall.
            2 -> {
                if (width > 2 * height) {
                    // 横向布局，两个View填满父容器高，宽度平分
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((width - spacing) / 2, MeasureSpec.EXACTLY)
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((height), MeasureSpec.EXACTLY)
                } else {
                    // 纵向布局，两个View填满父容器宽，高度平分
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((height - spacing) / 2, MeasureSpec.EXACTLY)
                }

            }

            3 -> {
                measureThreeChildrenWithSpacing(width, height, spacing)
                setMeasuredDimension(width, height)
                return  // Exit early as we've handled the measurement
            }

            else -> {
                // This branch also covers zero children, where the loop below does nothing, and
                // four children, which each get a quarter cell.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec((width - spacing) / 2, MeasureSpec.EXACTLY)
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec((height - spacing) / 2, MeasureSpec.EXACTLY)
            }
        }

        // Measure all non-GONE children with the calculated measure specs
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // GONE children skip measurement, but onLayout still places children by index.
            if (child == null || child.visibility == GONE) {
                continue
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec)
        }

        // Set the measured dimensions of this view
        setMeasuredDimension(width, height)
    }


    /**
     * Receives the tapped card's index within the list given to setData.
     */
    private var itemClickListener: ((Int) -> Unit)? = null
    fun setOnItemClickListener(listener: ((Int) -> Unit)?) {
        itemClickListener = listener
    }

    /**
     * The icon shrinks as the card count grows: 64 for one card, 56 for two, 48 for three and 40
     * for four, all taken from pad dimens. The title is 16 when there are more than two cards and
     * 18 otherwise.
     */
    private fun initData(view: View, state: FunAreaCardState, count: Int) {
        view.findViewById<CvShapeConstraintLayout>(R.id.cl_fun_area_card).let {
            it.getShapeBuilder()?.setShapeGradientStartColor(state.bgStartColor)
                ?.setShapeGradientEndColor(Color.parseColor("#BFFFFFFF"))
                ?.into(it)
        }
        view.findViewById<TextView>(R.id.tv_title).apply {
            text = state.title
            if (count >2) setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.pad_dp_16).toFloat())
            else setTextSize(TypedValue.COMPLEX_UNIT_PX, dimen(R.dimen.pad_dp_18).toFloat())
        }
        view.findViewById<ImageView>(R.id.iv_fun_bg).apply {
            // Transforms run in order: corner crop, then center crop to the view, then rounded
            // corners of 16.
            Glide.with(this@FunctionAreaPadView.context).load(state.defaultBg)
                .transform(
                    CornerCropTransformation(CornerCropTransformation.Corner.BOTTOM_RIGHT),
                    CenterCrop(),
                    RoundedCorners(dimen(R.dimen.pad_dp_16))
                )
                .into(this)
        }
        view.findViewById<ImageView>(cn.melberix.cv.imview.R.id.iv_icon).apply {
            val lp = layoutParams
            when {
                count >= 4 -> {
                    lp.width = dimen(R.dimen.pad_dp_40)
                    lp.height = dimen(R.dimen.pad_dp_40)
                }
                count > 2 -> {
                    lp.width = dimen(R.dimen.pad_dp_48)
                    lp.height = dimen(R.dimen.pad_dp_48)
                }
                count > 1 -> {
                    lp.width = dimen(R.dimen.pad_dp_56)
                    lp.height = dimen(R.dimen.pad_dp_56)
                }
                else -> {
                    lp.width = dimen(R.dimen.pad_dp_64)
                    lp.height = dimen(R.dimen.pad_dp_64)
                }
            }
            layoutParams = lp
            GlideUtils.load(state.iconUrl, this,state.defaultIc,state.defaultIc)
        }
        // 添加点击事件
        view.setOnClickListener{
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }


    private fun generalEmptyView():View{
        // The card is inflated without a parent, and its size comes only from the exact specs set
        // in onMeasure.
        return inflate(context, R.layout.view_general_card1,null)
    }

    private fun generalVerticalView():View{
        return inflate(context, R.layout.view_general_card3,null)
    }

    private fun generalHorizontalView():View{
        return inflate(context, R.layout.view_general_card2,null)
    }

    private fun measureThreeChildrenWithSpacing(width: Int, height: Int, spacing: Int) {
        // Calculate the effective height for each row
        val childHeight = (height - spacing) / 2 // Half the available height for stacked views

        // Calculate the width for each column
        val leftChildWidth = (width - spacing) * 104 / (200 + 48) // Left column width based on specified design
        val rightChildWidth = (width - spacing) - leftChildWidth // Remaining width for the right column

        // Measure the leftmost view to take full height
        val leftChild = getChildAt(0)
        if (leftChild != null && leftChild.visibility != GONE) {
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(leftChildWidth, MeasureSpec.EXACTLY)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            leftChild.measure(widthMeasureSpec, heightMeasureSpec)
        }

        // Measure the top right view
        val topRightChild = getChildAt(1)
        if (topRightChild != null && topRightChild.visibility != GONE) {
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(rightChildWidth, MeasureSpec.EXACTLY)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            topRightChild.measure(widthMeasureSpec, heightMeasureSpec)
        }

        // Measure the bottom right view
        val bottomRightChild = getChildAt(2)
        if (bottomRightChild != null && bottomRightChild.visibility != GONE) {
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(rightChildWidth, MeasureSpec.EXACTLY)
            val heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY)
            bottomRightChild.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    override fun removeView(view: View?) {
        super.removeView(view)
        requestLayout()
    }

    private fun layoutSingleChild(w: Int, h: Int) {
        val child = getChildAt(0)
        // childCount is 1 here, so getChildAt(0) is never null.
        child.layout(0, 0, w, h)
    }

    private fun layoutTwoChildren(w: Int, h: Int) {
        if (w > 2 * h) {
            // 横向布局，两个View填满父容器高，宽度平分
            val childWidth = (w - spacing) / 2
            // The second cell ends at w, so it absorbs any pixel lost when the width is halved
            // with integer division.
            getChildAt(0).layout(0, 0, childWidth, h)
            getChildAt(1).layout(childWidth + spacing, 0, w, h)
        } else {
            // 纵向布局，两个View填满父容器宽，高度平分
            val childHeight = (h - spacing) / 2
            getChildAt(0).layout(0, 0, w, childHeight)
            getChildAt(1).layout(0, childHeight + spacing, w, h)
        }
    }


    private fun layoutThreeChildren(w: Int, h: Int) {
        // Width of the left column
        val leftColumnWidth = (w - spacing) * 104 / 248
        // Example: h = 312 and spacing = 12 give half_h = 150. The top-right cell spans 0 to 150
        // and the bottom-right cell spans 162 to 312.
        val half_h = (h - spacing) / 2

        // The first child occupies the full-height left column, the second the top right position
        getChildAt(0).layout(0, 0, leftColumnWidth, h)
        getChildAt(1).layout(spacing + leftColumnWidth, 0, w, half_h)

        // Set the third child to occupy the bottom right position
        getChildAt(2).layout(leftColumnWidth + spacing, half_h + spacing, w, h)
    }


    private fun layoutFourChildren(w: Int, h: Int) {
        // Example: a 612×412 view with spacing 12 gives 300×200 cells at x = 0 or 312 and y = 0 or
        // 212.
        val childWidth = (w - spacing) / 2
        val childHeight = (h - spacing) / 2

        // Top left
        getChildAt(0).layout(0, 0, childWidth, childHeight)
        // Top right
        getChildAt(1).layout(childWidth + spacing, 0, w, childHeight)
        // Bottom left
        getChildAt(2).layout(0, childHeight + spacing, childWidth, h)
        // Bottom right
        getChildAt(3).layout(childWidth + spacing, childHeight + spacing, w, h)
    }


}
