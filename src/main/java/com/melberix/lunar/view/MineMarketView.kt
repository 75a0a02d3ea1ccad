/*
 * Fills the "mine" page market section from an AutoConfigBean. It shows a title row with an
 * optional side image, a credits counter, a horizontal goods list and an "all" image. The
 * constructor inflates a phone or pad layout, and setData then finds its views in that layout.
 * Each call rebinds the visibility, text, images, the shared adapter and every click listener to
 * the given bean, and a null bean hides the sections instead.
 */
package com.melberix.lunar.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.R
import com.melberix.lunar.adapter.MineGoodsAdapter
import com.melberix.lunar.bean.mine.AutoConfigBean
import com.melberix.lunar.bean.mine.ItemBean
import com.melberix.lunar.router
import com.melberix.lunar.util.GlideUtils
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.sensors.SensorsCustomReport

// 我的页--学习市场，区分手机样式和平板样式
class MineMarketView(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    /**
     * Built on first access and then reused by every setData call, which only swaps its list
     * through setNewInstance; the item layout follows the same pad check as the container.
     */
    private val mAdapter by lazy {
        if (PadUtil.isPad(context)) MineGoodsAdapter(R.layout.item_mine_goods2_pad)
        else MineGoodsAdapter(R.layout.item_mine_goods2)
    }

    /**
     * XML inflation needs a (Context, AttributeSet) constructor, which Kotlin default arguments
     * alone do not generate for Java callers.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attributeSet = attrs)

    init {
        val layoutId = if (PadUtil.isPad(context)) R.layout.layout_mine_market_pad
        else R.layout.layout_mine_market
        // Inflating with this as parent makes the layout's views children of this
        // ConstraintLayout, so findViewById in setData can reach them.
        LayoutInflater.from(context).inflate(layoutId, this)
    }


    fun setData(bean: AutoConfigBean?) {
        val tvLeftTitle = findViewById<TextView>(R.id.tv_title_left)
        val ivRightTitle = findViewById<ImageView>(R.id.iv_pic_top)
        val tvTotalCredits = findViewById<TextView>(R.id.tv_total_credits)
        val rvGoods = findViewById<RecyclerView>(R.id.rv_goods)
        val ivAll = findViewById<ImageView>(R.id.icon_all)

        if (bean != null) {
            // The title row shows while either text or subImgUrl is present; for example, text "x"
            // with a null subImgUrl keeps tvLeftTitle visible.
            tvLeftTitle.isVisible = !(bean.text.isNullOrEmpty() && bean.subImgUrl.isNullOrEmpty())
            ivRightTitle.isVisible = !(bean.text.isNullOrEmpty() && bean.subImgUrl.isNullOrEmpty())

            // Credits show only alongside a visible title row, so credits with no text and no
            // subImgUrl stay hidden.
            findViewById<View>(R.id.cl_fire_count).isVisible =
                !bean.totalCredits.isNullOrEmpty() && !(bean.text.isNullOrEmpty() && bean.subImgUrl.isNullOrEmpty())
            findViewById<View>(R.id.cl_goods).isVisible =
                !(bean.items.isNullOrEmpty() && bean.allImgUrl.isNullOrEmpty())

            tvLeftTitle.text = bean.text ?: ""
            // A non-null but empty subImgUrl still takes the let branch below, which leaves the
            // image visible but disabled.
            ivRightTitle.isEnabled = !bean.subImgUrl.isNullOrEmpty()
            // This replaces the visibility set above: a null subImgUrl gives INVISIBLE, which,
            // unlike GONE, keeps the image's space in the layout.
            bean.subImgUrl?.let {
                ivRightTitle.visibility = View.VISIBLE
                GlideUtils.load(
                    it,
                    ivRightTitle,
                    R.drawable.shape_default_bg_corner5,
                    R.drawable.icon_default_image_loading
                )
                ivRightTitle.setOnClickListener {
                    SensorsCustomReport.mineCenterAdClick(
                        bean.text, bean.type, "副功能", bean.subImgUrl, bean.subRouter
                    )
                    context.router(bean.subRouter)
                }
            } ?: let {
                ivRightTitle.visibility = View.INVISIBLE
            }
            tvTotalCredits.text = bean.totalCredits
            rvGoods.layoutManager =
                WrapLinearLayoutmanager(context, RecyclerView.HORIZONTAL, false)
            rvGoods.adapter = mAdapter


            val imgTitles: MutableList<ItemBean>? = bean.items?.toMutableList()
            // 末尾追加一个空的占位项
            imgTitles?.add(ItemBean(null, null, null, null))
            // imgTitles is a copy of bean.items, so only the adapter gets the placeholder.
            // Each call with the same bean appends exactly one to a fresh copy.
            mAdapter.setNewInstance(imgTitles)

            GlideUtils.load(
                bean.allImgUrl,
                ivAll,
                R.drawable.shape_default_bg_corner5,
                R.drawable.bg_default_mine
            )

            mAdapter.setOnItemClickListener { _, _, position ->
                val text = bean.text
                val type = bean.type
                // position indexes imgTitles, which includes the appended placeholder; with three
                // items, position 3 yields a null imgUrl and router.
                val imgUrl = imgTitles?.get(position)?.imgUrl
                val router = imgTitles?.get(position)?.router
                SensorsCustomReport.mineCenterAdClick(text, type, "主功能图片", imgUrl, router)
                context.router(router)

            }
            // Because this listener is rebound on each call, only the latest bean's allImgUrl and
            // allRouter are reported and routed.
            ivAll.setOnClickListener {
                //                 埋点
                SensorsCustomReport.mineCenterAdClick(
                    bean.text, bean.type, "副功能", bean.allImgUrl, bean.allRouter
                )
                context.router(bean.allRouter)
            }
        } else {
            // GONE collapses the title, credits and goods areas, so no space is kept for them when
            // the bean is null.
            tvLeftTitle.visibility = View.GONE
            ivRightTitle.visibility = View.GONE
            findViewById<View>(R.id.cl_fire_count).visibility = View.GONE
            findViewById<View>(R.id.cl_goods).visibility = View.GONE
        }

    }
}
