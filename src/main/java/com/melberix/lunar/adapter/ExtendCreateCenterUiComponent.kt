/*
 * Shows a "create center" block with a title and two images, taken from the first two items of the
 * component's list. On pads, onCreateLayout removes the horizontal margins and padding once. Each
 * bind then sizes the two images by hand so they split the width one third to two thirds. Taps on
 * either image or on the hidden "more" view are passed on as clicks on the whole view.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendCreateCenterComponent
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.load
import com.melberix.lunar.view.FontTextView

class ExtendCreateCenterUiComponent : BaseUiComponent<ExtendCreateCenterComponent>() {

    /**
     * Evaluated once when the component is created; it controls both the margin changes in
     * onCreateLayout and the manual sizing in onBindData.
     */
    private val isPad = ScreenUtils.isPad(MainApplication.context)
    val totalWidth: Int by lazy { MainApplication.context.resources.displayMetrics.widthPixels }

    override fun getLayoutId() = R.layout.ui_component_extend_create_center
    /**
     * On pads, the params are copied with zero left and right margins. Top and bottom margins are
     * kept only if the old params carried margins, and horizontal padding is also zeroed.
     */
    override fun onCreateLayout(inflater: LayoutInflater, viewGroup: ViewGroup?): View? {
        val view = super.onCreateLayout(inflater, viewGroup)
        if (isPad && view != null) {
            val mlp = ViewGroup.MarginLayoutParams(view.layoutParams)
            mlp.leftMargin = 0
            mlp.rightMargin = 0
            mlp.topMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            mlp.bottomMargin = (view.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin
                            ?: 0
            view.setPadding(0, view.paddingTop, 0, view.paddingBottom)
            view.layoutParams = mlp
        }
        return view
    }

    override fun onBindData(item: ExtendCreateCenterComponent, pos: Int) {
        val rootView = rootView
        rootView?.setTag(R.id.ui_adapter_item_data, item)
        // A null list returns before the title, the "more" view and the images are updated.
        val data = item.createCenterList ?: return

        if (isPad) {
            // mw is the screen width less a fixed dimension. ecStart gets a third of it, with a
            // height in the ratio 60:53, and ecMine gets two thirds. For example, with mw = 1200,
            // ecStart is 400 × 452 (452.8 truncated) and ecMine is 800 wide.
            val mw = totalWidth - dimen(R.dimen.dp_28)
            val start = containerView.findViewById<ImageView>(R.id.ecStart)
            val paramsStart = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            paramsStart.startToStart = R.id.ui_component_root
            paramsStart.topToBottom = R.id.ui_component_root
            paramsStart.endToStart = R.id.ecMine

            paramsStart.bottomToBottom = R.id.ecTitleLayout
            paramsStart.width = (mw / 3f).toInt()
            paramsStart.height = (paramsStart.width * 60f / 53f).toInt()
            paramsStart.setMargins(dimen(R.dimen.dp_8), dimen(R.dimen.dp_12), 0, 0)
            start.layoutParams = paramsStart

            val mine = containerView.findViewById<ImageView>(R.id.ecMine)
            val parasMine = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
            parasMine.startToEnd = R.id.ecStart
            parasMine.topToTop = R.id.ecStart
            parasMine.endToEnd = R.id.ui_component_root
            parasMine.bottomToBottom = R.id.ecStart
            parasMine.width = ((mw * 2) / 3f).toInt()
            // Copies ecMine's current measured height. Before the first layout this is 0, which
            // ConstraintLayout treats as match-constraint, stretching it between ecStart's top and
            // bottom.
            parasMine.height = containerView.findViewById<ImageView>(R.id.ecMine).height
            parasMine.setMargins(dimen(R.dimen.dp_12), 0, dimen(R.dimen.dp_8), 0)
            mine.layoutParams = parasMine
        }

        // A null or empty title hides the view, and a non-empty title shows it again.
        if (item.title?.isNotEmpty() == true) {
            containerView.findViewById<FontTextView>(R.id.ecTitle).text = item.title
            containerView.findViewById<FontTextView>(R.id.ecTitle).visibility = View.VISIBLE
        } else {
            containerView.findViewById<FontTextView>(R.id.ecTitle).visibility = View.GONE
        }
        // The "more" view is hidden on every bind, whatever the data holds.
        containerView.findViewById<FontTextView>(R.id.ecMore).visibility = View.GONE
        // Only indices 0 and 1 are used; later items are ignored. With a single item, ecMine is
        // not loaded in this pass.
        data.forEachIndexed { index, extendCreateCenterItem ->
            if (index == 0) {
                // The corner radius is a dimension converted to whole pixels, with the fraction
                // dropped.
                containerView.findViewById<ImageView>(R.id.ecStart)
                        .load(extendCreateCenterItem.imgUrl,
                                placeholder = R.color.image_placeholder,
                                radius = containerView.findViewById<ImageView>(R.id.ecStart).context.resources.getDimension(R.dimen.dp_16).toInt())

            } else if (index == 1) {
                containerView.findViewById<ImageView>(R.id.ecMine)
                        .load(extendCreateCenterItem.imgUrl,
                                placeholder = R.color.image_placeholder,
                                radius = containerView.findViewById<ImageView>(R.id.ecMine).context.resources.getDimension(R.dimen.dp_16).toInt())

            }
        }

    }

    /**
     * Both images get the click-scale effect. Taps on them and on ecMore are redirected to
     * performClick on the root, so a single click handler serves the whole block.
     */
    override fun selfDefineAction(view: View) {
        view.findViewById<View>(R.id.ecStart).addClickScale().click { view.performClick() }
        view.findViewById<View>(R.id.ecMine).addClickScale().click { view.performClick() }
        view.findViewById<View>(R.id.ecMore).click { view.performClick() }
    }
}
