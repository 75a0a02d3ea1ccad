/*
 * Binds a topic card with a rounded background image and two titles, and opens the item's router
 * on tap. On pads, onCreateLayout strips the root view's horizontal margins and padding.
 * onBindData then sizes the image and the top background to 80% of the screen width minus a dp_16
 * dimension, keeping a 343:240 ratio. The two pad checks read ScreenUtils.isPad from different
 * contexts: the inflater's context in onCreateLayout, and the application context in init.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendTopicComponent
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.router
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.RoundStrokeImageView

/**
 * Description: 拓展知识：话题
 *
 */
class ExtendTopicUiComponent : BaseUiComponent<ExtendTopicComponent>() {


    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        return super.onCreateLayout(inflater, parent).also {
            // 平板上去掉左右边距
            if (ScreenUtils.isPad(inflater.context) && it != null) {
                // The new MarginLayoutParams copies only width and height from the current params,
                // so the vertical margins are copied across explicitly and fall back to 0 when the
                // current params carry no margins.
                val layoutParams = ViewGroup.MarginLayoutParams(it.layoutParams)
                layoutParams.leftMargin = 0
                layoutParams.rightMargin = 0
                layoutParams.topMargin = (it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
                layoutParams.bottomMargin =
                    (it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
                // Horizontal padding is zeroed as well, keeping top and bottom; the new params are
                // assigned last so the view picks them up.
                it.setPadding(0, it.paddingTop, 0, it.paddingBottom)
                it.layoutParams = layoutParams
            }
        }
    }

    override fun getLayoutId(): Int {
        return 2131559039
    }

    var isPad: Boolean = false

    /**
     * This is set once from the application context, and onBindData uses it to decide whether to
     * resize.
     */
    init {
        isPad = ScreenUtils.isPad(MainApplication.context)
    }

    val totalWidth: Float by lazy {
        ScreenUtils.getScreenWidth() * 0.8f
    }

    override fun onBindData(data: ExtendTopicComponent, position: Int) {
        rootView?.setTag(R.id.recyclerValue, data)
        val eftBg = containerView.findViewById<RoundStrokeImageView>(R.id.eftBg)
        eftBg.load(
            data.resourceUrl,
            placeholder = 2131099797,
            centerCrop = true,
            radius = eftBg.context.resources.getDimension(com.melberix.live.R.dimen.dp_16).toInt()
        )

        if (isPad) {
            val layoutParams = eftBg.layoutParams
            // For example, a 1000px screen gives a totalWidth of 800f; if dp_16 is 32px, the image
            // is 768 wide and 768*240/343 = 537 high.
            layoutParams.width = totalWidth.toInt() - dimen(com.melberix.live.R.dimen.dp_16)
            layoutParams.height = (totalWidth.toInt() - dimen(com.melberix.live.R.dimen.dp_16)) * 240 / 343

            val efTopBg = containerView.findViewById<View>(R.id.efTopBg)
            val topLayoutParams = efTopBg.layoutParams as ConstraintLayout.LayoutParams
            topLayoutParams.width = totalWidth.toInt() - dimen(com.melberix.live.R.dimen.dp_16)
            // Constraining both start and end to containerCl centres the narrowed top background
            // horizontally within it.
            topLayoutParams.startToStart = R.id.containerCl
            topLayoutParams.endToEnd = R.id.containerCl
            efTopBg.layoutParams = topLayoutParams
        }

        containerView.findViewById<FontTextView>(R.id.eftSecondTitle).text = data.secondTitle
        containerView.findViewById<FontTextView>(R.id.eftFirstTitle).text = data.firstTitle
    }

    override fun onClick(
        viewHolder: UiAdapter.UiViewHolder,
        data: ExtendTopicComponent,
        view: View,
        position: Int
    ) {
        // A tap with a null or empty router does nothing.
        if (data.router.isNullOrEmpty().not()) router(view.context, data.router) {}
    }

    override fun selfDefineAction(rootView: View) {
        // The base version runs first, and then the click scale is applied to the whole root view.
        super.selfDefineAction(rootView)
        rootView.addClickScale()
    }
}
