/*
 * Renders an extended audio block: a header with two titles and a top image, and a vertical list
 * of at most three audio items shown through ExtendAudioItemViewBinder. Each bind builds a fresh
 * MultiTypeAdapter and a fresh RecyclerViewExposureHelper, whose listener sends an exposure stat
 * each time an item becomes visible. Lifecycle resume and pause are forwarded to the current
 * helper, so exposure tracking follows the screen's visibility. A click on the whole block routes
 * to moreUrl.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.bean.ExtendAudioComponent
import com.melberix.lunar.bean.ExtendAudioItem
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.color
import com.melberix.lunar.util.load
import com.melberix.lunar.util.ScreenUtils
import com.melberix.live.R
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper

class ExtendAudioUiComponent() : BaseUiComponent<ExtendAudioComponent>() {
    /**
     * Replaced on every bind that reaches the list; it stays null until a bind with a non-null
     * list and a found RecyclerView.
     */
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<ExtendAudioItem>? = null
        private set
    /**
     * Screen width minus two dp_20 margins, truncated to whole pixels; for example, a 1080px
     * screen with dp_20 at 40px gives 1000.
     */
    private val totalWidth by lazy {
        (MainApplication.context.resources.displayMetrics.widthPixels -
                (MainApplication.context.resources.getDimension(R.dimen.dp_20) * 2)).toInt()

    }
    private var isPad = ScreenUtils.isPad(MainApplication.context)

    private val layoutId = if (isPad) R.layout.game_item_course_audio_rec_pad else R.layout.game_item_course_audio_rec

    override fun getLayoutId(): Int = layoutId

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View? {
        return super.onCreateLayout(inflater, parent)
    }

    override fun onBindData(data: ExtendAudioComponent, position: Int) {
        rootView?.setTag(R.id.component_data,data)

        // A null list returns right after the tag is set, so the titles, the image and the
        // exposure helper from any earlier bind are kept.
        val extendAudioList = data.extendAudioList ?: return

        // The default title and "more" views are hidden; textMoreThree and textMoreFour carry the
        // two titles instead.
        rootView?.findViewById<TextView>(R.id.efTitle)?.gone()

        rootView?.findViewById<TextView>(R.id.efMore)?.gone()

        rootView?.findViewById<TextView>(R.id.textMoreThree)?.text = data.firstTitle

        rootView?.findViewById<TextView>(R.id.textMoreFour)?.text = data.secondTitle

        rootView?.findViewById<TextView>(R.id.textMoreThree)?.setTextColor(color(R.color.hei_dd))

        rootView?.findViewById<TextView>(R.id.textMoreFour)?.setTextColor(color(R.color.hei_97))


        // On phone the top image is centre-cropped with a dp_16 corner radius (0 if the resources
        // can't be reached); on pad it has no radius and no crop.
        val topImgRadius = if (!isPad) (rootView?.context?.resources?.getDimension(R.dimen.dp_16)?.toInt()?:0) else 0
        rootView?.findViewById<ImageView>(R.id.imageAudioTop)?.load(
            data.imgUrl,
            error = R.color.component_load_error,
            centerCrop = !isPad,
            radius = topImgRadius
        )

        // Without the list view, binding stops before the adapter and the exposure helper are
        // replaced.
        val recyclerView = rootView?.findViewById<RecyclerView>(R.id.efBottomContent)?: return
        recyclerView.vertical()
        val adapter = MultiTypeAdapter().also { it.register(ExtendAudioItem::class.java, ExtendAudioItemViewBinder()) }
        // subList gives a view of the first three entries; a list of five shows indices 0 to 2,
        // and a list of two is used as is.
        adapter.items = if (extendAudioList.size > 3) {
            extendAudioList.subList(0, 3)
        } else {
            extendAudioList
        }
        recyclerView.adapter = adapter

        val itemChangeListener =
            object : IExposureStateChangeListener<ExtendAudioItem> {
                override fun onExposureStateChange(bindExposureData: ExtendAudioItem, position: Int, visible: Boolean) {
                    // Only changes to visible are reported; an item leaving the screen sends
                    // nothing.
                    if (visible) {
                        CmHelper.sendExtendContentExpose(
                            recyclerView.context,
                            bindExposureData.statBlockId,
                            bindExposureData.statId,
                            bindExposureData.statTitle,
                            bindExposureData.statOrder,
                            bindExposureData.statPicUrl,
                            bindExposureData.statPackageId,
                            bindExposureData.statPageVersion
                        )
                    }
                }
            }
        // Built after the adapter is attached, so the helper observes the populated list; each
        // bind replaces the helper referenced here.
        recyclerViewExposureHelper =
            RecyclerViewExposureHelper(recyclerView, 50, itemChangeListener, null)

        (recyclerView.adapter as MultiTypeAdapter).notifyDataSetChanged()
    }

    override fun onClick(viewHolder: UiAdapter.UiViewHolder, data: ExtendAudioComponent, view: View, position: Int) {
        // A null or empty moreUrl leaves the block click with no effect.
        if (!data.moreUrl.isNullOrEmpty()) {
            router(view.context, data.moreUrl, AudioComponentRouteCallback(view,data))
        }
    }

    override fun selfDefineAction(rootView: View) {
        super.selfDefineAction(rootView)
        rootView.addClickScale()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Before the first successful bind the helper is null, and resume does nothing.
        recyclerViewExposureHelper?.onVisible()
    }

    override fun onPause(owner: LifecycleOwner) {
        recyclerViewExposureHelper?.onInvisible()
    }

}
