/*
 * Shows a vertical RecyclerView with a single extend-banner component built from a
 * CreationUIModule, picking a pad or phone banner implementation as each component is created.
 * Attaching to a window registers the "extendBanner" factory and observes the host lifecycle, so
 * video is released on pause or destroy. Detaching undoes both steps. update() turns module items
 * into banner items, and the click listener routes taps on an item through its router string.
 */
package com.melberix.lunar.compose.screen.main.creation.component.banner

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import com.melberix.lunar.adapter.ExtendBannerUiComponent
import com.melberix.lunar.adapter.ExtendBannerUiComponentPad
import com.melberix.lunar.bean.CreationUIModule
import com.melberix.lunar.bean.ExtendBannerComponent
import com.melberix.lunar.bean.ExtendBannerItem
import com.melberix.lunar.componentbase.tools.vertical
import com.melberix.lunar.componentbase.uicomponent.CommonUiComponent
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.databinding.CreationBannerViewBinding
import com.melberix.lunar.router
import com.melberix.lunar.util.UiVideoController
import com.melberix.utils.util.isPadDevice

/**
 * The pad size parameters default to zero and are applied only to the pad banner component; phones
 * ignore them.
 */
class CreationBannerView @JvmOverloads constructor(
    context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val padItemWidthPx: Int = 0,
    private val padItemSpacePx: Int = 0,
    private val padItemHeightPx: Int = 0,
    private val padTotalHeightPx: Int = 0
) : ConstraintLayout(context) {

    private var binding: CreationBannerViewBinding? = null
    private var rcAdapter: UiAdapter? = null

    private val videoLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            UiVideoController.releaseVideoView()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            UiVideoController.releaseVideoView()
        }
    }

    init {
        binding = CreationBannerViewBinding.inflate(LayoutInflater.from(context), this)
        rcAdapter = UiAdapter(lifecycleOwner)
        binding?.rvBanner?.apply {
            vertical()
            (itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            adapter = this@CreationBannerView.rcAdapter
        }
        initVideoClickListener()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleOwner.lifecycle.addObserver(videoLifecycleObserver)
        // The key matches the type string given to ExtendBannerComponent in update. Each created
        // component is also added as a lifecycle observer of the owner.
        UiPageFactory.register("extendBanner") {
            if (context.isPadDevice()) {
                val div = ExtendBannerUiComponentPad()
                div.itemWidthPx = padItemWidthPx
                div.itemSpacePx = padItemSpacePx
                div.itemHeightPx = padItemHeightPx
                div.totalHeightPx = padTotalHeightPx
                lifecycleOwner.lifecycle.addObserver(div)
                div
            } else {
                ExtendBannerUiComponent().also { lifecycleOwner.lifecycle.addObserver(it) }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Video is released here because once the observer is removed, pause and destroy no longer
        // trigger a release.
        UiVideoController.releaseVideoView()
        lifecycleOwner.lifecycle.removeObserver(videoLifecycleObserver)
        UiPageFactory.remove("extendBanner")
    }

    fun initVideoClickListener() {
        UiVideoController.setExtendVideoControllerListener(object : UiVideoController.VideoControllerListener {
            override fun onNormalViewClickListener(component: CommonUiComponent?, position: Int) {
                if (component == null) return
                // -1 is filtered out before position is used directly as an index into
                // extendBannerList.
                if (position == -1) return
                if (component is ExtendBannerComponent) {
                    val extendBannerList = component.extendBannerList
                    if (extendBannerList.isNullOrEmpty()) return
                    val extendBannerItem = extendBannerList[position]
                    context.router(extendBannerItem.router)
                }
            }
        })
    }

    fun update(creationUIModule: CreationUIModule?) {
        // A null module yields an empty list, which clears the adapter. Otherwise the list holds
        // exactly one component whose items match the module items one to one: three module items
        // give three ExtendBannerItem entries, each with statBlockId set to the module id.
        val uiDataList = creationUIModule?.let {
            listOf(
                ExtendBannerComponent(
                    1,
                    "extendBanner",
                    it.id,
                    null,
                    List(it.items.size) { index ->
                        val item = it.items.getOrNull(index)
                        // The stat fields reuse the display fields: statTitle is title, statPicUrl
                        // is imgUrl and statUrl is router. Order, package id and page version stay
                        // null.
                        ExtendBannerItem(
                            resourceUrl = item?.resourceUrl,
                            imgUrl = item?.imgUrl,
                            router = item?.router,
                            title = item?.title,
                            statBlockId = it.id,
                            statId = item?.id,
                            statTitle = item?.title,
                            statOrder = null,
                            statPicUrl = item?.imgUrl,
                            statPackageId = null,
                            statUrl = item?.router,
                            statPageVersion = null
                        )
                    }
                )
            )
        } ?: emptyList()
        rcAdapter?.setNewData(uiDataList)
    }
}
