/*
 * Drives the home banner carousel: it sizes the Banner, gives the banner list to a
 * HomeBannerItemAdapter, and runs its own timed auto-advance in place of the library's loop.
 * selfDefineAction creates the adapter and the exposure helper, and it must run before onBindData,
 * because binding reaches the adapter only through a nullable field. Auto-advance is a chain. The
 * posted runnable moves one page, and the page listener reposts it after 3000 ms for image pages
 * or 10000 ms for video pages. onResume and onPause flip the onResumed flag that gates the
 * listener, and they switch exposure reporting on and off.
 */
package com.melberix.lunar.adapter

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.bean.HomeBannerComponent
import com.melberix.lunar.bean.NewBanner
import com.melberix.lunar.componentbase.log.MLog
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.BannerTopManager
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.StatusBarUtil
import com.wp.exposure.IExposureStateChangeListener
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged
import com.youth.banner.Banner
import com.youth.banner.indicator.RectangleIndicator
import com.youth.banner.listener.OnPageChangeListener

class HomeBannerUiComponent(private val context: Context) :
    BaseUiComponent<HomeBannerComponent>() {

    /**
     * Read once at construction from the application context; it picks the layout and decides
     * whether onBindData drops the status-bar part of the height.
     */
    var isPad = ScreenUtils.isPad(MainApplication.context)

    override fun getLayoutId(): Int = if (isPad) R.layout.item_bhome_listbanner_pad else R.layout.item_bhome_listbanner

    /**
     * The 16:9 part uses integer pixels, so a 1080 px wide screen gives 1080 * 9 / 16 = 607 after
     * truncation, and then the status-bar height is added.
     */
    private val height = (ScreenUtils.getScreenWidth() * 9 / 16) + StatusBarUtil.getStatusBarHeight(MainApplication.context)

    //自动轮播
    private val selfLoopRunnable = Runnable {
        // Moves the banner one page and does not repost itself; the page listener schedules the
        // next run. A missing or empty banner counts as 0 items, so the run does nothing.
        val count = containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)?.itemCount ?: 0
        if (count == 0) {
            return@Runnable
        }
        val currentItem = containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)?.currentItem ?: 0
        // Wraps past the last page: with 5 items, current item 4 gives (4 + 1) % 5 = 0.
        val nextItem = (currentItem + 1) % count
        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)?.currentItem = nextItem
    }
    /**
     * Null until selfDefineAction builds it, so the ?. calls in onBindData are skipped if binding
     * comes first.
     */
    private var hbItemAdapter: HomeBannerItemAdapter? = null
    // onResume 的时候置为 true，粗略认为是被展示
    private var onResumed: Boolean = false

    override fun onBindData(data: HomeBannerComponent, position: Int) {
        rootView?.setTag(R.id.hb_component_tag, data)
        // The height is set before the empty-list checks, so a component with no banners still
        // keeps its slot.
        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)?.layoutParams?.height = height
        val homeBannerList = data.homeBannerList ?: return
        if (homeBannerList.isEmpty()) {
            return
        }
        val bannerView = containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)
        if (isPad) {
            // On pads the status-bar part is dropped, and the banner is the plain 16:9 height.
            bannerView.layoutParams.height = ScreenUtils.getScreenWidth() * 9 / 16
        }
        //属性赋值
        hbItemAdapter?.setData(homeBannerList)
        bannerView.setCurrentItem(1, false)
        hbItemAdapter?.notifyDataSetChanged()
        hbItemAdapter?.setHbComp(data)
        //banner初始化
        bannerView.isAutoLoop(false)
        // The first delay depends only on the first banner: 10000 ms if it has a video, 3000 ms
        // otherwise.
        if (homeBannerList[0].videoUrl.isNullOrEmpty()) {
            containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).postDelayed(selfLoopRunnable, 3000)
        } else {
            containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).postDelayed(selfLoopRunnable, 10000)
        }
        bannerView.setIndicator(RectangleIndicator(containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).context))
        bannerView.addOnPageChangeListener(object : OnPageChangeListener {
            private var hasRemove = false
            private var currentPos = -1
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (!onResumed) return //可见才触发滚动事件
                // Repeated calls for the same position are dropped, so only the first call per
                // position acts.
                if (currentPos == position) return
                currentPos = position
                val currentVideo = homeBannerList[position].videoUrl ?: ""
                // A zero offset marks a settled page. The adapter is refreshed on the next frame,
                // and the pending advance is replaced by one timed for this page.
                if (positionOffset == 0f && positionOffsetPixels == 0) { //停止滑动
                    containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).post {
                        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).adapter.notifyDataSetChanged()
                    }
                    containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).removeCallbacks(selfLoopRunnable)
                    if (currentVideo.isNotEmpty()) {
                        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).postDelayed(selfLoopRunnable, 10000)
                    } else {
                        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).postDelayed(selfLoopRunnable, 3000)
                    }
                    hasRemove = false
                } else if (!hasRemove) {
                    hasRemove = true
                    containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).removeCallbacks(selfLoopRunnable)
                }
            }

            override fun onPageSelected(position: Int) {
                if (!onResumed) return //可见才触发滚动事件
                // Records exposure time for the selected banner's id, then restarts the delay for
                // this page, which keeps the auto-advance chain going.
                BannerTopManager.updateLeftExposureTime(homeBannerList[position].id)
                val currentVideo = homeBannerList[position].videoUrl ?: ""
                containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).removeCallbacks(selfLoopRunnable)
                if (currentVideo.isNotEmpty()) {
                    containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).postDelayed(selfLoopRunnable, 10000)
                } else {
                    containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).postDelayed(selfLoopRunnable, 3000)
                }
                containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).post {
                    containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).adapter.notifyDataSetChanged()
                }
                hasRemove = false
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Resumes exposure tracking and refreshes the items, but does not post the auto-advance
     * runnable itself.
     */
    override fun onResume(owner: LifecycleOwner) {
        MLog.d("HomeFragment", "hb onResume, hbComp = ${this} ")
        onResumed = true
        hbItemAdapter?.setResumed(true)
        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)?.adapter?.notifyDataSetChanged()

        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    /**
     * Cancels the pending advance and resets to item 1, so no page changes while the component is
     * paused.
     */
    override fun onPause(owner: LifecycleOwner) {
        MLog.d("HomeFragment", "hb onPause, hbComp = ${this} ")

        onResumed = false
        hbItemAdapter?.setResumed(false)
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
        containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner)?.apply {
            setCurrentItem(1, false)
            adapter?.notifyDataSetChanged()
            removeCallbacks(selfLoopRunnable)
        }
    }

    var recyclerViewExposureHelper: RecyclerViewExposureHelper<in NewBanner>? = null
        private set

    override fun selfDefineAction(rootView: View) {
        val adapter = HomeBannerItemAdapter(containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner))
        hbItemAdapter = adapter
        containerView!!.findViewById<Banner<NewBanner, HomeBannerItemAdapter>>(R.id.homeBanner).setAdapter(adapter)
        //曝光
        //获取到banner中的视图
        val view = containerView!!.findViewById<Banner<*, *>>(R.id.homeBanner).viewPager2.getChildAt(0)
        // Without a RecyclerView, the adapter stays attached but the exposure helper stays null,
        // and the lifecycle calls skip exposure work.
        if (view !is RecyclerView) return
        recyclerViewExposureHelper = RecyclerViewExposureHelper(
            view,
            50,
            object : IExposureStateChangeListener<NewBanner> {
                override fun onExposureStateChange(bindExposureData: NewBanner, position: Int, visibleStatus: Boolean) {
                    // A show event is sent only when an item becomes visible and has a non-null
                    // title; a missing id is sent as an empty string.
                    if (visibleStatus) {
                        if (bindExposureData.title != null) {
                            CmHelper.sendHomeBannerShowEvent(
                                view.context,
                                (bindExposureData.id ?: ""),
                                bindExposureData.title,
                                bindExposureData.videoUrl
                            )
                        }
                    }
                }
            },
            null
        )
    }
}
