/*
 * Shows a paged list of cloud works in a RecyclerView, either loaded from the works endpoint when
 * the view is created or, in search mode, fetched by keyword through doSearch. Both paths request
 * pages of 10 and pass results to handleSuccess or handleFailure. Those replace the list on page 1
 * and append on later pages, advance currentPage, and switch LoadView2 between loading, empty,
 * error and hidden. Search mode comes from the "fromSearch" argument written by newInstance; it
 * turns off pull-to-refresh and the first automatic load. EventBus handlers react to deleted
 * items, download results and item holders, and share removeHolder with the scroll listener.
 */
package com.melberix.lunar.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.bean.CloudData
import com.melberix.lunar.delegates.CloudItemDelegate
import com.melberix.lunar.event.CloudDetEV
import com.melberix.lunar.event.DownloadBcmResult
import com.melberix.lunar.event.ViewHolderEV
import com.melberix.lunar.retro2.api.CloudService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.drawable
import com.melberix.lunar.util.string
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.view.WrapLinearLayoutmanager
import com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.adapter.rv.RVBaseAdapter
import com.prinetia.xzz.adapter.rv.holder.RVBaseViewHolder
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.http.transform.ThreadTransformer
import com.prinetia.xzz.utils.NetworkHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe

class CloudGraphFragment : BaseFragment2() {
    /**
     * Last page loaded successfully. It starts at 0 and changes only in handleSuccess, so
     * load-more always asks for currentPage + 1.
     */
    private var currentPage = 0
    private var smartLayout: SmartRefreshLayout? = null
    private var loadView: LoadView2? = null
    private var smartRecyclerView: LoadMoreRecyclerView? = null
    private var mAdapter: RVBaseAdapter<CloudData>? = null
    private var mItemAnimator: DefaultItemAnimator? = null
    private var mCloudService: CloudService? = null
    /**
     * Backing list handed to mAdapter. It is changed in place and then followed by a notify call,
     * never reassigned.
     */
    private val mData: MutableList<CloudData> = ArrayList()
    /**
     * Chooses between searchCloudWorksArray and getCloudWorksArray for every later page request.
     */
    private var isFromSearch = false
    private var mKeyword: String? = ""
    private var mDelegate: CloudItemDelegate? = null

    override fun contentViewId(): Int {
        // PadUtil.isPad picks the layout, while initUI picks background colours with isPadDevice.
        return if (PadUtil.isPad(requireContext())) R.layout.fragment_pad_cloud_graph else R.layout.fragment_cloud_graph
    }

    override fun initData() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // A missing bundle or key gives false, which means normal works mode.
        isFromSearch = arguments?.getBoolean("fromSearch") ?: false
        initUI(view)
        initListener()
        // In search mode nothing loads until doSearch supplies a keyword.
        if (!isFromSearch) {
            obtainData()
        }
    }

    fun initUI(view: View) {
        // The adapter must exist before the delegate, because the delegate is built with it and
        // then registered on it.
        mCloudService = RetrofitManager.get().create(CloudService::class.java)
        mAdapter = RVBaseAdapter(requireContext(), mData)
        mDelegate = CloudItemDelegate(requireContext(), mAdapter)
        mAdapter!!.addItemViewDelegate(mDelegate!!)
        mItemAnimator = DefaultItemAnimator()
        smartLayout = view.findViewById(R.id.smartRefreshLayout)
        loadView = view.findViewById(R.id.loadView)
        smartRecyclerView = view.findViewById(R.id.smartRecyclerView)
        if (isPadDevice(context)) {
            smartRecyclerView?.background = drawable(R.color.white)
            loadView?.emptyView?.background = drawable(R.color.white)
        } else {
            smartRecyclerView?.background = drawable(R.color.color_f2f4f5)
            loadView?.emptyView?.background = drawable(R.color.color_f2f4f5)
        }
        val textView = loadView?.emptyView?.findViewById<FontTextView>(R.id.textView3)
        textView?.text = if (isFromSearch) {
            string(R.string.text_not_find_user_room)
        } else {
            string(R.string.text_no_cloud_works)
        }
        smartLayout?.apply {
            // Paging is driven by LoadMoreRecyclerView's own listener, so SmartRefreshLayout only
            // handles pull-to-refresh.
            setEnableLoadMore(false)
            setEnableRefresh(!isFromSearch)
            setReboundDuration(1000)
        }
        smartRecyclerView?.apply {
            layoutManager = WrapLinearLayoutmanager(requireContext())
            if (PadUtil.isPad(requireContext())) {
                // The linear manager set just above is replaced on pads by a two-column grid.
                layoutManager = GridLayoutManager(context, 2)
                val layoutManager = layoutManager as GridLayoutManager?
                layoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(i: Int): Int {
                        // A position equal to the adapter's item count, one past its last item,
                        // spans both columns. For example, with 6 items, position 6 gets 2 and
                        // positions 0 to 5 get 1. The i > 0 test keeps position 0 at 1 when the
                        // list is empty.
                        return if (adapter != null && i == adapter!!.itemCount && i > 0) {
                            2
                        } else 1
                    }
                }
            }
            setFooterTextColor(cn.melberix.mediaplayer.R.color.color_93989d)
            adapter = mAdapter
            itemAnimator = mItemAnimator
        }
    }

    fun initListener() {
        smartLayout?.setOnRefreshListener {
            // Resets the load-more footer before a refresh restarts from page 1.
            smartRecyclerView?.loadMoreComplete()
            onLoadWorksData(1)
        }
        smartRecyclerView?.setLoadingListener(object : LoadMoreRecyclerView.LoadingListener {
            override fun onLoadMore() {
                smartLayout?.finishRefresh()
                // Load-more stays on whichever source the fragment mode uses.
                if (isFromSearch) {
                    search(currentPage + 1)
                } else {
                    onLoadWorksData(currentPage + 1)
                }
            }
        })
        smartRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once the user starts dragging, the remembered holder is passed to
                // removeCloseAnim and then forgotten.
                if (removeHolder != null && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mDelegate?.removeCloseAnim(removeHolder)
                    removeHolder = null
                }
            }
        })
        // The reload button always calls obtainData, which loads works regardless of search mode.
        loadView?.findViewById<View>(R.id.reLoad)?.run {
            click {
                obtainData()
            }
        }
    }

    fun obtainData() {
        // When offline, no request is made and the error view is shown.
        if (NetworkHelper.isConnect(requireContext())) {
            smartRecyclerView?.loadMoreComplete()
            onLoadWorksData(1)
        } else {
            loadView?.showError(false)
        }
    }

    /**
     * 获取云作品
     */
    fun onLoadWorksData(page: Int) {
        // The full-screen loading view appears only for a first-page load, not for load-more.
        if (page == 1) {
            loadView?.showLoading()
        }
        // The page size of 10 matches the noMore test in handleSuccess and the refill check in
        // onClodDetEv.
        mCloudService?.getCloudWorksArray(page, 10)?.compose(ThreadTransformer())
            ?.compose(bindRxLifeCycle())?.subscribe(object : CommonSubcriber<List<CloudData>>() {
                override fun onSuccess(result: List<CloudData>?) {
                    handleSuccess(page, result)
                }

                override fun onFailure(s: String?, s1: String?) {
                    handleFailure()
                }

                // Network errors share the same handling as server failures.
                override fun onNetError(s: String?, s1: String?) {
                    onFailure(s, s1)
                }
            })
    }

    fun handleSuccess(page: Int, result: List<CloudData>?) {
        if (result != null) {
            loadView?.hide()
            smartLayout?.finishRefresh()
            // A short page marks the end of the list. For example, 7 results give noMore = true,
            // while exactly 10 allow another request.
            smartRecyclerView?.noMore = result.size < 10
            // Page 1 replaces the list for both refresh and a new search; later pages append.
            if (page == 1) {
                mData.clear()
                mData.addAll(result)
            } else {
                mData.addAll(result)
            }
            // An empty first page shows the empty view, whose text was set in initUI.
            if (mData.isEmpty()) {
                loadView?.showEmpty(false)
            } else {
                loadView?.hide()
            }
            mAdapter?.notifyDataSetChanged()
            currentPage = page
        } else {
            // A null result is treated as the end of data: the empty view shows if nothing is
            // listed, otherwise paging stops.
            smartLayout?.finishRefresh()
            if (mData.size == 0) {
                loadView?.showEmpty(false)
            } else {
                loadView?.hide()
                smartRecyclerView?.noMore = true
            }
        }
    }

    fun handleFailure() {
        smartRecyclerView?.loadMoreComplete()
        smartLayout?.finishRefresh()
        // The error view replaces the list only when nothing is shown; otherwise the existing
        // items stay and further loading stops.
        if (mData.size == 0) {
            loadView?.showError(false)
        } else {
            loadView?.hide()
            smartRecyclerView?.noMore = true
        }
    }

    @Subscribe
    fun onClodDetEv(cloudDetEv: CloudDetEV) {
        // One second after a CloudDetEV arrives, a list shorter than 10 with more pages left
        // fetches the next page. For example, 9 remaining items with noMore false load currentPage
        // + 1.
        smartRecyclerView?.postDelayed({
            if (mData.size < 10 && smartRecyclerView != null && !smartRecyclerView!!.noMore) {
                smartLayout?.finishRefresh()
                if (isFromSearch) {
                    search(currentPage + 1)
                } else {
                    onLoadWorksData(currentPage + 1)
                }
            } else if (mData.size == 0) {
                loadView?.showEmpty(false)
            }
        }, 1000)
    }

    @Subscribe
    fun onDownloadBcmResult(event: DownloadBcmResult) {
        // A non-zero status sets downloadStatus to 2 on that row and redraws only it.
        // event.position indexes mData directly, so it must be in range.
        if (event.status != 0) {
            mData[event.position].downloadStatus = 2
            mAdapter?.notifyItemChanged(event.position)
        }
    }

    /**
     * Holder last reported by a CloudItemDelegate event; the scroll listener also reads and clears
     * it.
     */
    private var removeHolder: RVBaseViewHolder? = null

    @Subscribe
    fun onViewHolderEV(viewHolderEV: ViewHolderEV) {
        // Events from other delegate classes are ignored by comparing simple class names.
        if (viewHolderEV.clsName.equals(CloudItemDelegate::class.java.simpleName)) {
            if (viewHolderEV.mHolder != null) {
                // A new non-null holder causes the previous one to be passed to removeCloseAnim. A
                // null holder just clears the reference.
                if (removeHolder != null) {
                    mDelegate?.removeCloseAnim(removeHolder)
                }
            }
            removeHolder = viewHolderEV.mHolder
        }
    }

    /**
     * 进行搜索
     *
     * @param keyword 关键词
     */
    fun doSearch(keyword: String) {
        // An empty keyword leaves the current list and keyword unchanged.
        if (keyword.isEmpty()) {
            return
        }
        mKeyword = keyword
        // The list is cleared before the connectivity check, so an offline search shows the error
        // view over an empty list.
        mData.clear()
        mAdapter?.notifyDataSetChanged()
        loadView?.showLoading()
        if (!NetworkHelper.isConnect(requireContext())) {
            loadView?.showError(false)
            return
        }
        mDelegate?.setKeyword(keyword)
        //进行搜索
        search(1)
    }

    fun search(page: Int) {
        // Uses the keyword stored by doSearch, so load-more pages repeat the same query.
        mCloudService?.searchCloudWorksArray(mKeyword, page, 10)
            ?.compose(ThreadTransformer())?.compose(bindRxLifeCycle())?.subscribe(
                object : CommonSubcriber<List<CloudData>>() {
                    override fun onSuccess(result: List<CloudData>?) {
                        handleSuccess(page, result)
                    }

                    override fun onFailure(s: String?, s1: String?) {
                        handleFailure()
                    }

                    override fun onNetError(s: String?, s1: String?) {
                        onFailure(s, s1)
                    }
                }
            )
    }

    companion object {
        /**
         * 创建实例
         *
         * @param isFromSearch 是否是在搜索
         * @return Fragment
         */
        @JvmStatic
        fun newInstance(isFromSearch: Boolean): CloudGraphFragment {
            val fragment = CloudGraphFragment()
            val bundle = Bundle()
            // The key must match the "fromSearch" key read in onViewCreated.
            bundle.putBoolean("fromSearch", isFromSearch)
            fragment.arguments = bundle
            return fragment
        }
    }
}
