/*
 * Binds a pad cell that shows up to two elf entries from the bound item's list side by side, each
 * with a title and an image, and opens a route when either slot is tapped. onBindData stores the
 * bound item as the root view's tag under R.id.recyclerValue. The click handlers attached in
 * selfDefineAction read that tag back at tap time, so they act on whatever item was bound last,
 * not the one present when the listeners were set. Each slot falls back to the fixed spirit route
 * when its entry has no moreUrl.
 */
package com.melberix.lunar.adapter

import android.content.Context
import android.view.View

import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendSourceElvesComponentPad
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.router
import com.melberix.lunar.util.load
import kotlinx.android.synthetic.main.cell_extend_source_elves_pad.view.*

/**
 * Description: 星灵 延伸属性
 *
 */
class ExtendSourceElvesPadUiComponent(val context: Context) :
    BaseUiComponent<ExtendSourceElvesComponentPad>() {

    override fun getLayoutId(): Int {
        return R.layout.cell_extend_source_elves_pad
    }

    override fun onBindData(data: ExtendSourceElvesComponentPad, position: Int) {
        // The click handlers read this tag, so it must be set on every bind for taps to act on the
        // current item.
        rootView?.setTag(R.id.recyclerValue, data)
        val listSize = data.list?.size ?: 0
        // With one entry the second slot is INVISIBLE rather than GONE, so it still takes up its
        // space in the layout.
        if (listSize == 1) {
            containerView.firstLy.visibility = View.VISIBLE
            containerView.source_elves_title.text = data.list?.get(0)?.title
            containerView.source_elves_img.load(data.list?.get(0)?.resourceUrl, centerCrop = false)
            containerView.secondLy.visibility = View.INVISIBLE
        } else if (listSize > 1) {
            containerView.firstLy.visibility = View.VISIBLE
            containerView.source_elves_title.text = data.list?.get(0)?.title
            containerView.source_elves_img.load(data.list?.get(0)?.resourceUrl, centerCrop = false)

            containerView.secondLy.visibility = View.VISIBLE
            containerView.source_elves_title2.text = data.list?.get(1)?.title
            containerView.source_elves_img2.load(data.list?.get(1)?.resourceUrl, centerCrop = false)
        }

    }

    override fun selfDefineAction(rootView: View) {
        val sourceElves = rootView.findViewById<View>(R.id.sourceElves)
        val sourceElves2 = rootView.findViewById<View>(R.id.sourceElves2)
        // 查看更多星灵
        sourceElves.addClickScale().click {
            val value = rootView.getTag(R.id.recyclerValue) as? ExtendSourceElvesComponentPad
            val listSize = value?.list?.size ?: 0
            if (listSize >= 1) {
                val bannerItemTemp = value?.list?.get(0)
                // An empty or null moreUrl falls back to the fixed spirit route, so a tap always
                // navigates once an entry exists.
                val router = if (bannerItemTemp?.moreUrl.isNullOrEmpty()) "melberix://lunar/spirit?forcelogin=true" else bannerItemTemp?.moreUrl
                router(context, router)
            }
        }
        sourceElves2.addClickScale().click {
            val value = rootView.getTag(R.id.recyclerValue) as? ExtendSourceElvesComponentPad
            // This opens only when the list holds at least two entries. The first slot's handler
            // needs at least one.
            if ((value?.list?.size ?: 0) >= 2) {
                val bannerItemTemp = value?.list?.get(1)
                val router = if (bannerItemTemp?.moreUrl.isNullOrEmpty()) "melberix://lunar/spirit?forcelogin=true" else bannerItemTemp?.moreUrl
                router(context, router)
            }
        }
    }

}
