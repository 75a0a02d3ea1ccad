/*
 * Runs a carousel of ExtendBannerItem pages that advances itself through a posted runnable rather
 * than the banner library's own auto loop. selfDefineAction creates the item adapter and an
 * exposure helper on the pager's inner RecyclerView, and it has to run before onBindData, which
 * uses that adapter only through safe calls. onBindData loads the list, resizes the banner on
 * tablets and adds a page listener that reschedules selfLoopRunnable: 10 seconds for items with a
 * resourceUrl, 3 seconds otherwise. onResume and onPause restart or cancel that timer and switch
 * exposure reporting on or off.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.ExtendBannerComponent
import com.melberix.lunar.bean.ExtendBannerItem
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.databinding.ExtendBannerComponentBinding
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

class ExtendBannerUiComponent : BaseUiComponent<ExtendBannerComponent>() {
    lateinit var binding: ExtendBannerComponentBinding
    var ebItemAdapter: ExtendBannerItemAdapter? = null
    var onResumed: Boolean = false
    var recyclerViewExposureHelper: RecyclerViewExposureHelper<ExtendBannerItem>? = null

    /**
     * Moves one page forward and wraps to the start, so with 4 items and current item 3 it goes to
     * (3 + 1) % 4 = 0; the early return on an empty pager avoids a modulo by zero.
     */
    val selfLoopRunnable = Runnable {
        val count = binding.extendBanner.itemCount
        if (count == 0) {
            return@Runnable
        }
        binding.extendBanner.setCurrentItem((binding.extendBanner.currentItem + 1) % count)
    }

    /**
     * Evaluated once when the component is constructed, not on each bind.
     */
    var isPad = ScreenUtils.isPad(MainApplication.context)

    override fun onCreateLayout(inflater: LayoutInflater, parent: ViewGroup?): View {
        val view = ExtendBannerComponentBinding.inflate(inflater, parent, false)
        binding = view
        return view.root
    }

    override fun onBindData(data: ExtendBannerComponent, position: Int) {
        rootView?.setTag(R.id.layoutId, data)

        if (isPad) {
            binding.extendBanner.apply {
                layoutParams = (layoutParams as FrameLayout.LayoutParams).apply {
                    // Tablets get 80% of the screen width at a 343:180 aspect, so a 1000 px screen
                    // gives width 800 and height 800 * 180 / 343 = 419 after integer division.
                    width = (screenWidth * 0.8f).toInt()
                    height = width * 180 / 343
                }
            }
        }

        // A null list stops the bind here, after the tag and size are set, leaving the previous
        // pages and any pending advance in place.
        val banners = data.extendBannerList ?: return
        binding.extendBanner.apply {
            // Cancels an advance scheduled by an earlier bind so it cannot fire against the new
            // data.
            removeCallbacks(selfLoopRunnable)
            ebItemAdapter?.setData(banners)
            setCurrentItem(1, false)
            ebItemAdapter?.setHbComp(data)
            isAutoLoop(false)
            setIntercept(false)
            setIndicator(RectangleIndicator(context))
            // These flags are captured by the listener below, so each bind starts with fresh
            // values.
            var hasRemove = false
            var currentPos = -1
            addOnPageChangeListener(object: OnPageChangeListener {
                override fun onPageScrolled(pos: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Handles each page index only once until the index changes; at rest (zero
                    // offset) it refreshes the adapter and restarts the timer, and during a drag
                    // it cancels the timer just once.
                    if (currentPos == pos) return
                    currentPos = pos
                    val url = banners[pos].resourceUrl.orEmpty()
                    if (positionOffset == 0f && positionOffsetPixels == 0) {
                        post {
                            binding.extendBanner.adapter.notifyDataSetChanged()
                        }
                        removeCallbacks(selfLoopRunnable)
                        postDelayed(selfLoopRunnable, if (url.isNotEmpty()) 10000 else 3000) //视频十秒轮回，图片三秒
                        hasRemove = false
                    } else {
                        if (!hasRemove) {
                            hasRemove = true
                            removeCallbacks(selfLoopRunnable)
                        }
                    }
                }

                // A newly selected page restarts the countdown with the delay that fits its item
                // type and redraws the adapter on the next frame.
                override fun onPageSelected(pos: Int) {
                    val url = banners[pos].resourceUrl.orEmpty()
                    binding.extendBanner.run{
                        removeCallbacks(selfLoopRunnable)
                        postDelayed(selfLoopRunnable, if (url.isNotEmpty()) 10000 else 3000) //视频十秒轮回，图片三秒
                        post {
                            binding.extendBanner.adapter.notifyDataSetChanged()
                        }
                    }
                    hasRemove = false
                }

                override fun onPageScrollStateChanged(state: Int) {}
            })
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Resumes exposure tracking first, then restarts the countdown for the page currently shown,
     * unless the adapter was never created.
     */
    override fun onResume(owner: LifecycleOwner) {
        onResumed = true
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)

        ebItemAdapter ?: return
        binding.extendBanner.apply {
            val currentItem = this.currentItem
            val item = ebItemAdapter?.getItemData(currentItem)
            val url = item?.resourceUrl.orEmpty()
            removeCallbacks(selfLoopRunnable)
            postDelayed(selfLoopRunnable, if (url.isNotEmpty()) 10000 else 3000) //视频十秒轮回，图片三秒
        }
    }

    /**
     * Cancels the pending advance so the carousel stops while paused, and marks the view hidden
     * for exposure tracking.
     */
    override fun onPause(owner: LifecycleOwner) {
        MLog.d("ExtendF", "removeCallback")
        onResumed = false
        binding.extendBanner.removeCallbacks(selfLoopRunnable)
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
    }

    override fun selfDefineAction(rootView: View) {
        val viewPager = binding.extendBanner
        ebItemAdapter = ExtendBannerItemAdapter(viewPager)
        binding.extendBanner.setAdapter(ebItemAdapter)

        // 通过rootView获取父组件
        val componentData = rootView.getTag(R.id.layoutId)
        if (componentData is ExtendBannerComponent) {
            val component = componentData
        }

        // ViewPager2 keeps its pages in a RecyclerView as its first child; if that cast fails, no
        // exposure helper is created.
        val recyclerView = binding.extendBanner.viewPager2.getChildAt(0) as? RecyclerView ?: return

        recyclerViewExposureHelper = RecyclerViewExposureHelper(recyclerView, 50, object : IExposureStateChangeListener<ExtendBannerItem> {
            // Only changes to visible send a stat event, carrying the item's stat fields; changes
            // to hidden are ignored.
            override fun onExposureStateChange(bindExposureData: ExtendBannerItem, position: Int, isVisible: Boolean) {
                if (isVisible) {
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
        }, null)
    }

    /**
     * Computed on first use, which happens only in the tablet branch of onBindData.
     */
    val screenWidth: Int by lazy { ScreenUtils.getScreenWidth() }

    override fun getLayoutId(): Int = -1
}
