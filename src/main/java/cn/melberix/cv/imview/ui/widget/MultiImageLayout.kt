/*
 * Builds a ConstraintLayout of images from a list of url-and-size records, laid out either as a
 * square grid or as a vertical stack scaled by one shared factor. setImages stores the data and
 * config, then lays out at once if a width is known, or sets needsLayout so onMeasure does it once
 * a width arrives. Each layout pass removes all children, creates one Glide-loaded ImageView per
 * record, and hands off to the grid or vertical builder. Both builders give each view fixed pixel
 * sizes and link it to the parent or an earlier view through a ConstraintSet. imageViews and
 * imageDataList share indexes, so sizes and neighbours are looked up by position.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * 多图布局组件
 * 支持两种布局方式：
 * 1. 宫格（二宫格、四宫格等）
 * 2. 垂直线性（等比例缩放至最大）
 */
class MultiImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 布局配置
     */
    data class LayoutConfig(
        /** 布局类型 */
        val layoutType: LayoutType = LayoutType.GRID,
        /** 宫格设置 - 列数 */
        val columns: Int = 2,
        /** 宫格设置 - 水平间距（像素） */
        val horizontalSpacing: Int = 0,
        /** 垂直间距（像素） */
        val verticalSpacing: Int = 0,
        /** 每个图片的圆角（像素） */
        val itemCornerRadius: Int = 0,
        /** 垂直缩放设置 - 最大高度（像素），0表示不限制高度 */
        val maxHeight: Int = 0,
        /** 垂直缩放设置 - 最大缩放倍数 */
        val maxScale: Float = 1.0f
    ) {
        /**
         * GRID gives square cells in rows of columns; VERTICAL stacks the images one under
         * another, keeping each one's aspect ratio.
         */
        enum class LayoutType {
            GRID, VERTICAL
        }
    }

    /**
     * 图片信息
     */
    data class ImageData(
        val url: String, val width: Int, val height: Int
    )

    /**
     * Kept in the same order as imageDataList; the builders find neighbouring views by index here.
     */
    private val imageViews = mutableListOf<ImageView>()
    private var layoutConfig = LayoutConfig()
    private var imageDataList = listOf<ImageData>()

    /** 标记是否需要在onMeasure时布局 */
    private var needsLayout = false

    /**
     * 设置图片列表和配置
     * @param imageData 图片数据列表
     * @param config 布局配置
     * @param targetWidth 目标宽度（像素），仅在当前宽度未知时使用；都没有时在onMeasure中布局
     */
    fun setImages(
        imageData: List<ImageData>, config: LayoutConfig = LayoutConfig(), targetWidth: Int = 0
    ) {
        // Both fields are replaced before any layout, so a deferred pass in onMeasure uses this
        // call's data and config.
        imageDataList = imageData
        layoutConfig = config

        // 获取宽度：优先使用当前宽度，其次使用传入的目标宽度
        val width = when {
            // The view's current width wins over targetWidth; with a width of 1080 and targetWidth
            // 720, layout runs at 1080.
            this.width > 0 -> this.width
            targetWidth > 0 -> targetWidth
            else -> 0  // 无宽度时标记需要在onMeasure时布局
        }

        if (width > 0) {
            // 有宽度，立即布局
            needsLayout = false
            setupImageViewsWithWidth(width)
        } else {
            // 无宽度，标记需要在onMeasure时布局
            needsLayout = true
            // Schedules a measure pass so onMeasure can see needsLayout and build the views.
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 如果需要布局且已经测量出宽度，执行布局
        if (needsLayout) {
            // Reads the size from the spec, which can be 0 under UNSPECIFIED; the flag then stays
            // set for a later pass.
            val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
            if (measuredWidth > 0) {
                // Cleared before building, so the layout requests caused by adding children do not
                // rebuild the views again.
                needsLayout = false
                setupImageViewsWithWidth(measuredWidth)
            }
        }
    }

    /**
     * 使用指定宽度设置图片视图
     */
    private fun setupImageViewsWithWidth(availableWidth: Int) {
        // 清除现有视图
        removeAllViews()
        // Every pass rebuilds from scratch; clearing the list keeps its indexes aligned with
        // imageDataList.
        imageViews.clear()

        // An empty list leaves the layout with no children.
        if (imageDataList.isEmpty()) {
            return
        }

        // 创建并添加ImageView
        imageDataList.forEachIndexed { index, data ->
            val imageView = createImageView(index, data)
            imageViews.add(imageView)
            addView(imageView)
        }

        // 应用布局
        applyLayout(availableWidth)
    }

    /**
     * 创建ImageView
     */
    private fun createImageView(index: Int, data: ImageData): ImageView {
        return ImageView(context).apply {
            // ConstraintSet addresses views by id, so each new view needs a unique one.
            id = View.generateViewId()
            scaleType = ImageView.ScaleType.FIT_CENTER

            // 使用Glide加载图片
            var requestBuilder = Glide.with(context).load(data.url)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            // 如果需要圆角，应用RoundedCorners
            if (layoutConfig.itemCornerRadius > 0) {
                // Rounds the loaded image with the radius in pixels, only when the radius is
                // positive.
                requestBuilder = requestBuilder.apply(
                    RequestOptions().transform(
                        RoundedCorners(layoutConfig.itemCornerRadius)
                    )
                )
            }

            // Starts the load into this view; the view's size comes from the constraints, not from
            // the image.
            requestBuilder.into(this)
        }
    }

    /**
     * 应用布局
     */
    private fun applyLayout(availableWidth: Int) {
        when (layoutConfig.layoutType) {
            LayoutConfig.LayoutType.GRID -> applyGridLayout(availableWidth)
            LayoutConfig.LayoutType.VERTICAL -> applyVerticalLayout(availableWidth)
        }
    }

    /**
     * 应用宫格布局
     */
    private fun applyGridLayout(availableWidth: Int) {
        if (imageViews.isEmpty()) return

        val constraintSet = ConstraintSet()
        // Copies the constraints of the children just added so that only the values set below
        // change.
        constraintSet.clone(this)

        // A column count below 1 becomes 1, keeping the division and modulo below valid.
        val columns = layoutConfig.columns.coerceAtLeast(1)
        val rows = (imageViews.size + columns - 1) / columns
        val horizontalSpacing = layoutConfig.horizontalSpacing
        val verticalSpacing = layoutConfig.verticalSpacing

        // 计算每个图片的宽度（像素）
        val itemWidth = (availableWidth - (horizontalSpacing * (columns - 1))) / columns

        // 计算每个图片的高度（保持正方形）
        val itemHeight = itemWidth

        // Cell width is (availableWidth minus the gaps) divided by columns, so 1000 px, 3 columns
        // and 10 px spacing give (1000 - 20) / 3 = 326 px, with the same height.
        imageViews.forEachIndexed { index, imageView ->
            val row = index / columns
            val col = index % columns

            // 设置宽度约束（像素）
            constraintSet.constrainWidth(imageView.id, itemWidth)
            // 设置高度约束（像素）
            constraintSet.constrainHeight(imageView.id, itemHeight)

            // 设置水平位置
            if (col == 0) {
                // 第一列：连接到布局左边
                constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
            } else {
                // 其他列：连接到左边图片的右边
                val leftImageView = imageViews[index - 1]
                // Because col is above 0, index - 1 is the previous cell in the same row;
                // horizontalSpacing becomes the start margin.
                constraintSet.connect(
                    imageView.id,
                    ConstraintSet.START,
                    leftImageView.id,
                    ConstraintSet.END,
                    horizontalSpacing
                )
            }

            // 设置垂直位置
            if (row == 0) {
                // 第一行：连接到布局顶部
                constraintSet.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            } else {
                // 其他行：连接到上方图片的底部
                val topImageView = imageViews[index - columns]
                // Because row is above 0, index - columns is the cell directly above, and it is
                // never negative.
                constraintSet.connect(
                    imageView.id,
                    ConstraintSet.TOP,
                    topImageView.id,
                    ConstraintSet.BOTTOM,
                    verticalSpacing
                )
            }
        }

        // Writes the built constraints onto the children.
        constraintSet.applyTo(this)
    }

    /**
     * 应用垂直线性布局（等比例缩放至最大，不裁剪）
     */
    private fun applyVerticalLayout(availableWidth: Int) {
        if (imageViews.isEmpty()) return

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        val verticalSpacing = layoutConfig.verticalSpacing
        // A negative maxScale becomes 0, which would make every view 0 px in size.
        val maxScale = layoutConfig.maxScale.coerceAtLeast(0f)
        val containerHeight = layoutConfig.maxHeight

        // 计算所有图片的最大宽度和总高度
        val maxImageWidth = imageDataList.maxOfOrNull { it.width }?.coerceAtLeast(1) ?: 1
        // Sums the heights in source pixels, including unscaled gaps; heights 400 and 600 with 20
        // px spacing give 1020.
        val totalImageHeight = imageDataList.sumOf { it.height } +
            (verticalSpacing * (imageDataList.size - 1))
        // Kept at least 1 so the height ratio below never divides by zero.
        val adjustedHeight = totalImageHeight.coerceAtLeast(1)

        // 计算宽度限制的缩放比例
        val widthRatio = availableWidth.toFloat() / maxImageWidth

        // 计算最终缩放比例
        val finalScale = if (containerHeight > 0) {
            // 指定最大高度时：选择适应宽度和高度的较小值
            val heightRatio = containerHeight.toFloat() / adjustedHeight
            // With availableWidth 1080 and widest image 540, widthRatio is 2.0; with maxHeight
            // 1530 and total 1020, heightRatio is 1.5; maxScale 1.0 then caps the result at 1.0.
            minOf(widthRatio, heightRatio).coerceAtMost(maxScale)
        } else {
            // 未指定最大高度时：只按宽度缩放
            widthRatio.coerceAtMost(maxScale)
        }

        // 间距也按相同的比例缩放
        val scaledSpacing = (verticalSpacing * finalScale).toInt()

        // 计算每个图片的缩放后尺寸
        imageViews.forEachIndexed { index, imageView ->
            val imageData = imageDataList.getOrNull(index)
            // Sizes are truncated to whole pixels; a missing record gives a size of 0.
            val scaledWidth = ((imageData?.width ?: 0) * finalScale).toInt()
            val scaledHeight = ((imageData?.height ?: 0) * finalScale).toInt()

            constraintSet.constrainWidth(imageView.id, scaledWidth)
            constraintSet.constrainHeight(imageView.id, scaledHeight)

            // Only vertical constraints are set in this layout.
            if (index == 0) {
                // 第一个图片连接到顶部
                constraintSet.connect(
                    imageView.id,
                    ConstraintSet.TOP,
                    ConstraintSet.PARENT_ID,
                    ConstraintSet.TOP
                )
            } else {
                // 其他图片连接到上面图片的底部
                val topImageView = imageViews[index - 1]
                // The gap uses the same factor as the images, so 20 px at scale 0.5 becomes 10 px.
                constraintSet.connect(
                    imageView.id,
                    ConstraintSet.TOP,
                    topImageView.id,
                    ConstraintSet.BOTTOM,
                    scaledSpacing
                )
            }
        }

        // Writes the stacked constraints onto the children.
        constraintSet.applyTo(this)
    }

}
