/*
 * Builds a grid of square cells from URL and caption lists. setGridLayoutData replaces the data
 * and rebuilds every child, padding the last row with invisible cells. A ConstraintSet then chains
 * each row between the parent edges and hangs each row below the previous one. Taps report the
 * cell index to the listener. getBitmap captures either just the real cells, when they fill less
 * than one row, or the whole view.
 */
package cn.melberix.cv.imview.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import cn.melberix.cv.imview.util.BitmapUtils
import cn.melberix.cv.imview.util.click

/**
 * 比例 1:1, 所以只适合正方形宫格
 *
 */
internal class IMKnPartnerRoleGridLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), BitmapUtils.IViewBitmap {

    /**
     * urls decides how many cells exist. texts are matched by index and may be shorter, which
     * leaves those captions null. Columns below 1 and negative spacing are clamped where used.
     */
    data class GridLayoutData(
        val urls: List<String> = emptyList(),
        val texts: List<String> = emptyList(),
        val columns: Int = 3,
        val horizontalSpacing: Int = 0,
        val verticalSpacing: Int = 0
    )

    private var gridLayoutData = GridLayoutData()

    private val gridItems = mutableListOf<View>()

    private var onGirdItemClickListener: ((Int) -> Unit)? = null

    fun setGridLayoutData(gridLayoutData: GridLayoutData) {
        this.gridLayoutData = gridLayoutData
        setupLayouts()
    }

    fun setOnGirdItemClickListener(onGirdItemClickListener: ((Int) -> Unit)? = null) {
        this.onGirdItemClickListener = onGirdItemClickListener
    }


    private fun setupLayouts() {
        removeAllViews()
        gridItems.clear()

        if (gridLayoutData.urls.isEmpty()) return
        val totalItem = gridLayoutData.urls.size

        val columns = gridLayoutData.columns.coerceAtLeast(1)
        // Round up to whole rows; the extra cells are placeholders
        val allItemNum = (totalItem + columns - 1) / columns * columns

        // Example: 7 urls with 3 columns gives 9 cells. Indices 7 and 8 are placeholders that keep
        // their space, so the last row's cells match the others in size.
        for (i in 0 until allItemNum) {
            val item = if (i < totalItem) {
                createChild(i, gridLayoutData.urls.getOrNull(i), gridLayoutData.texts.getOrNull(i), true)
            } else {
                createChild(i, null, null, false)
            }
            gridItems.add(item)
            addView(item)
        }
        applyConstraints()
    }

    /**
     * INVISIBLE placeholders still take part in the constraints. They get no content and no click
     * handler.
     */
    private fun createChild(index: Int, url: String?, text: String?, isVisible: Boolean): View {
        return IMKnPartnerRoleGridItem(context).apply {
            id = View.generateViewId()
            visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
            if (isVisible) {
                setContent(url, text)
                click {
                    onGirdItemClickListener?.invoke(index)
                }
            }
        }
    }

    private fun applyConstraints() {
        if (gridItems.isEmpty()) return

        val constraintSet = ConstraintSet()
        constraintSet.clone(this)

        val horizontalSpacing = gridLayoutData.horizontalSpacing.coerceAtLeast(0)
        val verticalSpacing = gridLayoutData.verticalSpacing.coerceAtLeast(0)
        val columnCount = gridLayoutData.columns.coerceAtLeast(1)

        // Divides exactly, because setupLayouts always adds whole rows.
        val numRows = gridItems.size / columnCount

        for (rowIndex in 0 until numRows) {
            val rowItems = gridItems.subList(rowIndex * columnCount, rowIndex * columnCount + columnCount)

            for ((columnIndex, view) in rowItems.withIndex()) {
                constraintSet.constrainWidth(view.id, 0)
                constraintSet.constrainHeight(view.id, 0)
                constraintSet.setDimensionRatio(view.id, "1:1")

                // Inner edges each get half the horizontal spacing, so neighbours end up
                // horizontalSpacing apart. For example, spacing 10 gives 5 on each side and 0 at
                // the outer edges; odd values lose 1 to integer division.
                constraintSet.setMargin(view.id, ConstraintSet.LEFT, if (columnIndex == 0) 0 else horizontalSpacing / 2)
                constraintSet.setMargin(view.id, ConstraintSet.RIGHT, if (columnIndex == columnCount - 1) 0 else horizontalSpacing / 2)
                constraintSet.setMargin(view.id, ConstraintSet.TOP, if (rowIndex == 0) 0 else verticalSpacing)

                // Linking each cell to both neighbours forms a horizontal chain, so zero-width
                // cells share the row width evenly.
                if (columnIndex == 0) {
                    constraintSet.connect(
                        view.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT
                    )
                } else {
                    constraintSet.connect(
                        view.id, ConstraintSet.LEFT, rowItems[columnIndex - 1].id, ConstraintSet.RIGHT
                    )
                }
                if (columnIndex == columnCount - 1) {
                    constraintSet.connect(
                        view.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT
                    )
                } else {
                    constraintSet.connect(
                        view.id, ConstraintSet.RIGHT, rowItems[columnIndex + 1].id, ConstraintSet.LEFT
                    )
                }
                if (rowIndex == 0) {
                    constraintSet.connect(
                        view.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP
                    )
                } else {
                    // A cell below the first row hangs from the cell directly above it in the same
                    // column.
                    val topView = gridItems[(rowIndex - 1) * columnCount + columnIndex]
                    constraintSet.connect(view.id, ConstraintSet.TOP, topView.id, ConstraintSet.BOTTOM)
                }
            }
        }

        constraintSet.applyTo(this)
    }

    override fun getBitmap(scale: Float, config: Bitmap.Config): Bitmap? {
        // Fewer urls than columns means one partial row, so only the real cells are captured and
        // joined. For example, 2 urls in 3 columns gives an image two cells wide.
        return if (gridLayoutData.urls.isNotEmpty() && gridLayoutData.urls.size < gridLayoutData.columns) {
            val boxChildren = mutableListOf<Bitmap>()
            for (i in gridLayoutData.urls.indices) {
                val child = gridItems.getOrNull(i) ?: continue
                // Cells that yield no bitmap are skipped, so the result may have fewer pieces.
                boxChildren.add(BitmapUtils.getViewBitmap(child, scale, config) ?: continue)
            }
            val bitmap = BitmapUtils.concatBitmapsHorizontally(boxChildren, gridLayoutData.horizontalSpacing, config)
            // The pieces are recycled once joined; only the combined bitmap is returned.
            boxChildren.forEach {
                it.safeRecycle()
            }
            bitmap
        } else {
            BitmapUtils.getViewBitmap(this, scale, config)
        }
    }
}
