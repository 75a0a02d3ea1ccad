/*
 * Binds a single elf cell that shows a title and an image whose height is derived from the screen
 * width, and opens the item's moreUrl, or the fixed spirit route, on tap. The bound item is kept
 * as the root view's tag, so the click handler set in selfDefineAction reads whatever was bound
 * last.
 */
package com.melberix.lunar.adapter

import android.content.Context
import android.view.View

import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendSourceElvesComponent
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.router
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import kotlinx.android.synthetic.main.cell_extend_source_elves.view.*

/**
 * Description: 拓展资源：星灵
 *
 */
class ExtendSourceElvesUiComponent(val context: Context) :
    BaseUiComponent<ExtendSourceElvesComponent>() {

    override fun getLayoutId(): Int {
        return R.layout.cell_extend_source_elves
    }

    // This is read once per component instance, and it switches both the height formula and the
    // title margins below.
    val isPad = ScreenUtils.isPad(MainApplication.context)
    // Pads size against 80% of the screen width, e.g. 1000px gives 800f; it is lazy, so the screen
    // is first read on bind.
    val totalWidth: Float by lazy {
        ScreenUtils.getScreenWidth() * 0.8f
    }

    val screenWidth: Int by lazy {
        ScreenUtils.getScreenWidth()
    }

    override fun onBindData(data: ExtendSourceElvesComponent) {
        rootView?.setTag(R.id.recyclerValue, data)
        containerView.source_elves_title.text = data.title

        // 图片高度按 375:92 的比例计算
        val layoutParams = containerView.source_elves_img.layoutParams
        // For example, a 1080px phone gets 1080*92/375 = 264 after integer division; on a pad the
        // dp_6 dimension is added to 80% of the width before scaling, then truncated by toInt.
        layoutParams.height =
            if (isPad) ((totalWidth + dimen(com.melberix.live.R.dimen.dp_6)) * 92 / 375).toInt() else screenWidth * 92 / 375

        // Only pads change the title margins; phones keep the margins from the layout.
        if (isPad) {
            containerView.source_elves_title.margin(
                0,
                dimen(cn.melberix.cv.imview.R.dimen.dp_12),
                0,
                dimen(com.melberix.live.R.dimen.dp_8)
            )
        }
        containerView.source_elves_img.load(data.resourceUrl, centerCrop = true)
    }

    override fun selfDefineAction(rootView: View) {
        val sourceElves = rootView.findViewById<View>(R.id.sourceElves)
        sourceElves.addClickScale().click {
            val value = rootView.getTag(R.id.recyclerValue) as? ExtendSourceElvesComponent
            val router = if (value?.moreUrl.isNullOrEmpty()) "melberix://lunar/spirit?forcelogin=true" else value?.moreUrl
            router(context, router)
        }
    }

}
