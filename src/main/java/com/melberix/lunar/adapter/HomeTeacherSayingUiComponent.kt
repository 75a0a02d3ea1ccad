/*
 * Binds the teacher-saying section: a title, a horizontal RecyclerView of cards and, when a more
 * link exists, a trailing more tile and a right-pull gesture. Each bind builds a fresh item binder
 * and MultiTypeAdapter from the payload. Card exposure is tracked by a RecyclerViewExposureHelper
 * kept in the companion object, so all instances share one helper. onResume and onPause mark that
 * helper shown or hidden. onDestroy clears it only when it is watching this component's list.
 */
package com.melberix.lunar.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.live.R
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R.id
import com.melberix.lunar.bean.HomeTeacherSayingComponent
import com.melberix.lunar.bean.ScrollMoreViewConfig
import com.melberix.lunar.bean.TeacherWordsItem
import com.melberix.lunar.componentbase.tools.visible
import com.melberix.lunar.componentbase.uicomponent.BaseUiComponent
import com.melberix.lunar.router
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.horizontalrefreshlayout.HomeRefreshHeaderEnd
import com.melberix.lunar.view.horizontalrefreshlayout.HorizontalRefreshLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.wp.exposure.RecyclerViewExposureHelper
import com.wp.exposure.onHiddenChanged

class HomeTeacherSayingUiComponent(private val context: Context) :
    BaseUiComponent<HomeTeacherSayingComponent>() {
    /**
     * Shared by every instance. A bind creates it for its RecyclerView when none exists for that
     * list, and it is cleared when the owning screen is destroyed.
     */
    companion object {
        var recyclerViewExposureHelper: RecyclerViewExposureHelper<in TeacherWordsItem>? =
            null
            private set
        /**
         * This is the list the shared helper was built for. It is compared by identity to decide
         * whether a bind must build a new helper.
         */
        private var exposureRecyclerView: RecyclerView? = null
    }

    override fun getLayoutId(): Int = R.layout.ui_hom_teacher_say
    private var viewBinder: HomeTeacherSayingItemViewBinder? = null
    private var isPad = ScreenUtils.isPad(MainApplication.context)
    override fun onBindData(data: HomeTeacherSayingComponent, position: Int) {
        super.onBindData(data, position)
        // keep the bound data on the root view
        rootView?.setTag(2131363019, data)
        containerView.findViewById<FontTextView>(id.title).text =
            if (data.words.title.isNullOrEmpty()) "班主任心语" else data.words.title
        // A new binder on each bind means its recorded default margins come from views inflated
        // for this adapter.
        viewBinder = HomeTeacherSayingItemViewBinder()

        val content = containerView.findViewById<RecyclerView>(id.content)
        // The list is typed Any because MultiTypeAdapter picks a binder by each item's class. The
        // cards come first, and an optional more tile follows them.
        val items = mutableListOf<Any>().also {
            // The payload is expected to carry teacherWordsItems; `!!` throws NullPointerException
            // when it is null.
            it.addAll(data.words.teacherWordsItems!!.map { it })
        }

        // With no more link, the label and arrow are hidden, and pulling past the right end is
        // turned off.
        if (data.words.moreUrl.isNullOrEmpty()) {
            containerView.findViewById<FontTextView>(id.getMoreTx).visibility = View.GONE
            containerView.findViewById<ImageView>(id.getMoreArrow).visibility = View.GONE
            containerView.findViewById<HorizontalRefreshLayout>(id.test).setCanScrollRight(false)
        } else {
            // This is appended after all cards, so the more tile is always the last item.
            items.add(ScrollMoreViewConfig())
            //加载更多
            containerView.findViewById<FontTextView>(id.getMoreTx).visible()
            containerView.findViewById<ImageView>(id.getMoreArrow).visible()
            containerView.findViewById<View>(id.getMore).setOnClickListener {


                it.context.router(data.words.moreUrl)
                CmHelper.sendHomeTutorTeacherClickMoreEvent(it.context)
            }

            containerView.findViewById<HorizontalRefreshLayout>(id.test)
                .setCanScrollRight(true)

            // The check keeps repeated binds of the same layout from installing a second right
            // header.
            if (!containerView.findViewById<HorizontalRefreshLayout>(id.test).hasRightHead()) {
                containerView.findViewById<HorizontalRefreshLayout>(id.test).setRefreshHeader(
                    HomeRefreshHeaderEnd(
                        content.context
                    ), 1
                )
            }

            containerView.findViewById<HorizontalRefreshLayout>(id.test).setRefreshCallback(object :
                HorizontalRefreshLayout.RefreshCallBack {
                // Pulling from the left end does nothing.
                override fun onLeftRefreshing() {

                }

                // Pulling past the right end opens the same moreUrl as tapping getMore, but it
                // logs a different event.
                override fun onRightRefreshing() {
                    containerView.findViewById<HorizontalRefreshLayout>(id.test).context.router(
                        data.words.moreUrl
                    )
                    CmHelper.sendHomeSlideToTutotListEvent(containerView.findViewById<HorizontalRefreshLayout>(
                        id.test
                    ).context)

                }

            })
        }
        content.layoutManager =
            LinearLayoutManager(content.context, RecyclerView.HORIZONTAL, false)
        // A new adapter replaces any earlier one on every bind. viewBinder was assigned just
        // above, so the TeacherWordsItem registration always runs here.
        MultiTypeAdapter().let {
            it.register(
                ScrollMoreViewConfig::class.java,
                HomeScrollMoreViewBinder()
            )
            viewBinder?.let { binder ->
                it.register(
                    TeacherWordsItem::class.java,
                    binder
                )
            }
            it.items = items
            content.adapter = it
            (content.adapter as MultiTypeAdapter).notifyDataSetChanged()
        }

        //曝光
        if (recyclerViewExposureHelper == null || exposureRecyclerView !== content) {
            // Created when no helper exists yet or it belongs to another list, so the callback
            // uses this bind's `content`.
            exposureRecyclerView = content
            recyclerViewExposureHelper =
                RecyclerViewExposureHelper(content, 50,
                    object : RecyclerViewExposureHelper.ExposureCallback {
                        // Only the item at firstVisiblePosition is reported, and only when it is a
                        // TeacherWordsItem, so the more tile never logs an exposure. For example,
                        // if positions 2 to 4 are visible, only card 2 is sent. The adapter is
                        // read when the callback runs, so it reflects the most recent bind.
                        override fun onVisibleItems(firstVisiblePosition: Int, lastVisiblePosition: Int) {
                            val item = (content.adapter as? MultiTypeAdapter)?.items
                                ?.getOrNull(firstVisiblePosition) as? TeacherWordsItem
                            item?.apply {
                                CmHelper.sendHomeTutorTeacherCardExposeEvent(
                                    content.context,
                                    this.id ?: "0", this.title ?: "",
                                    this.name ?: "=】=="
                                )
                            }
                        }
                    }, null)
        }


    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The helper is shared, so resuming any instance marks it shown.
        recyclerViewExposureHelper?.onHiddenChanged(rootView, false)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Pausing any instance marks the shared helper hidden.
        recyclerViewExposureHelper?.onHiddenChanged(rootView, true)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The shared state is dropped only when it belongs to this component's content list. A
        // helper created for another instance's list is kept.
        if (exposureRecyclerView != null &&
            exposureRecyclerView === rootView?.findViewById<RecyclerView>(id.content)
        ) {
            exposureRecyclerView = null
            recyclerViewExposureHelper = null
        }
    }
}
