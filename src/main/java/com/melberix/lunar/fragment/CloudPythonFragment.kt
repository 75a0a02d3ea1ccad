/*
 * Shows a paged list of cloud Python works in a pull-to-refresh RecyclerView, either as the user's
 * own list or as keyword search results. Both modes request pages of 10 through CloudService, and
 * both end in handleSuccess or handleFailure. Those two share mData and currentOffset: offset 0
 * replaces the rows, any other offset appends them, and the offset then grows by the page size.
 * LoadView2 switches between the loading, empty and error states. Two @Subscribe handlers respond
 * to item events: one refills the list after a removal, the other tracks the single item holder
 * that is open.
 */
package com.melberix.lunar.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.interact_video.utils.click
import com.melberix.lunar.R
import com.melberix.lunar.bean.Item
import com.melberix.lunar.bean.PythonWorkListResponse
import com.melberix.lunar.delegates.CloudPythonItemDelegate
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.event.CloudPythonDelEv
import com.melberix.lunar.event.ViewHolderEV
import com.melberix.lunar.retro2.api.CloudService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.sdk.stat.CmHelper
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

class CloudPythonFragment : BaseFragment2() {
  private var mAdapter: RVBaseAdapter<Item>? = null
  private var mDelegate: CloudPythonItemDelegate? = null
  private var mItemAnimator: DefaultItemAnimator? = null

  /**
   * Read from the "fromSearch" argument. It chooses search or own-list requests, disables
   * pull-to-refresh and skips the initial load.
   */
  private var isFromSearch: Boolean = false

  /**
   * Offset for the next page request. It is zeroed when a first page arrives, grows by each page's
   * size, and is reset to mData.size after a removal event.
   */
  private var currentOffset = 0
  /**
   * Backing list passed to the adapter; it is changed in place and followed by
   * notifyDataSetChanged.
   */
  private val mData = mutableListOf<Item>()

  private var smartLayout: SmartRefreshLayout? = null
  private var smartRecyclerView: LoadMoreRecyclerView? = null
  private var loadView: LoadView2? = null

  private var mCloudService: CloudService? = null
  private var mKeyword = ""
  /**
   * The item holder currently open, kept so its close animation can run later; only one is tracked
   * at a time.
   */
  private var removeHolder: RVBaseViewHolder? = null

  override fun contentViewId(): Int =
    if (PadUtil.isPad(requireContext())) R.layout.fragment_cloud_python_pad else R.layout.fragment_cloud_python

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // A missing argument or missing key yields false, so the fragment defaults to the own-list
    // mode.
    isFromSearch = arguments?.getBoolean("fromSearch") ?: false
    initUI(view)
    initListener()
    // In search mode nothing loads until doSearch supplies a keyword.
    if (!isFromSearch) obtainData()
  }

  override fun initData() {
    // Number of locally stored Python entries, 0 when the query returns null, sent to CmHelper.
    val mapSize = ResourceDatabase.getInstance().pythonDao().queryAllBasicInfo()?.size ?: 0
    CmHelper.sendEnterMineWorkAndCloud(requireContext(), mapSize)
  }

  fun initUI(view: View) {
    mCloudService = RetrofitManager.get().create(CloudService::class.java)
    mAdapter = RVBaseAdapter(requireContext(), mData)
    // The service and adapter must already be set above, because the !! here would throw on null.
    val delegate = CloudPythonItemDelegate(requireContext(), mAdapter!!, mCloudService!!)
    mDelegate = delegate
    mAdapter?.addItemViewDelegate(delegate)
    mItemAnimator = DefaultItemAnimator()

    smartLayout = view.findViewById(R.id.smart_layout)
    smartRecyclerView = view.findViewById(R.id.smart_recyclerview)
    loadView = view.findViewById(R.id.load_view)
    //init load_view
    if (context.isPadDevice()) {
      smartRecyclerView?.background = R.color.color_pad_background.drawable
      loadView?.emptyView?.background = R.color.color_pad_background.drawable
    } else {
      smartRecyclerView?.background = R.color.white.drawable
      loadView?.emptyView?.background = R.color.white.drawable
    }
    loadView?.emptyView?.findViewById<FontTextView>(R.id.text)?.text =
      if (isFromSearch) R.string.empty_search_works_self.string else R.string.empty_python_self.string
    //init smart_layout
    smartLayout?.apply {
      // Paging comes from LoadMoreRecyclerView's listener, not from SmartRefreshLayout.
      setEnableLoadMore(false)
      setEnableRefresh(!isFromSearch)
      setReboundDuration(1000)
    }
    //init smart_recyclerview
    smartRecyclerView?.run {
      // Linear by default; on pads it is replaced right away by a two-column grid.
      layoutManager = WrapLinearLayoutmanager(requireContext())
      if (PadUtil.isPad(requireContext())) {
        layoutManager = GridLayoutManager(context, 2).apply {
          spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
              // The position equal to the item count is the row past the last item, and it spans
              // both columns. For example, with 5 items position 5 takes 2 spans, while position 0
              // stays at 1.
              return if ((position == adapter?.itemCount) && (position > 0)) 2 else 1
            }
          }
        }
      }
      setFooterTextColor(R.color.black_grey)
      adapter = mAdapter
      itemAnimator = mItemAnimator
    }
  }

  fun initListener() {
    // 下拉刷新事件
    smartLayout?.setOnRefreshListener {
      // Clears the load-more state before reloading from offset 0.
      smartRecyclerView?.loadMoreComplete()
      onLoadWorksData(0)
    }
    smartRecyclerView?.setLoadingListener(object : LoadMoreRecyclerView.LoadingListener {
      override fun onLoadMore() {
        smartLayout?.finishRefresh()
        if (isFromSearch) search(currentOffset)
        else onLoadWorksData(currentOffset)
      }
    })
    smartRecyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
      override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Starting a drag closes the open item and forgets it.
        removeHolder?.also {
          if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            mDelegate?.removeCloseAnim(it)
            removeHolder = null
          }
        }
      }
    })
    // The retry button in the error view repeats the connectivity check and the first-page load.
    loadView?.findViewById<View>(R.id.btn_refresh)?.click { obtainData() }
  }

  fun obtainData() {
    // When offline, the error view is shown without making a request.
    if (NetworkHelper.isConnect(requireContext())) {
      smartRecyclerView?.loadMoreComplete()
      onLoadWorksData(0)
    } else {
      loadView?.showError(false)
    }
  }

  fun onLoadWorksData(offset: Int) {
    // A page size of 10 here matches the size < 10 end-of-list check in handleSuccess.
    mCloudService?.obtainPythonWorksList(
      offset,
      10,
      3
    )?.compose(ThreadTransformer())?.compose(bindRxLifeCycle())
      ?.subscribe(object : CommonSubcriber<PythonWorkListResponse?>() {
        override fun onSuccess(workListResponse: PythonWorkListResponse?) {
          handleSuccess(offset, workListResponse)
        }

        override fun onFailure(error: String?, msg: String?) {
          handleFailure()
        }

        override fun onNetError(msg: String?, code: String?) {
          // Network errors go to onFailure, so both end in handleFailure.
          onFailure(msg, code)
        }
      })
  }

  /**
   * Example: a first page of 10 replaces mData, sets currentOffset to 10 and keeps paging on. A
   * next page at offset 10 with 4 items appends them, gives 14, and marks no more.
   */
  fun handleSuccess(offset: Int, workListResponse: PythonWorkListResponse?) {
    smartLayout?.finishRefresh()
    // A null response shows the empty view if nothing is loaded; otherwise it only ends paging.
    if (workListResponse == null) {
      if (mData.size == 0) loadView?.showEmpty(false) else smartRecyclerView?.setNoMore(true)
      return
    }
    val list = workListResponse.items
    if (list != null) {
      loadView?.hide()
      smartLayout?.finishRefresh()
      // A page shorter than 10 is treated as the last one.
      smartRecyclerView?.setNoMore(list.size < 10)
      if (offset == 0) {
        // Zeroed before the += below, so the offset ends equal to this page's size.
        currentOffset = 0
        mData.clear()
        mData.addAll(list)
      } else {
        mData.addAll(list)
      }
      // An empty first page still shows the empty view after the hide above.
      if (mData.isEmpty()) loadView?.showEmpty(false) else loadView?.hide()
      mAdapter?.notifyDataSetChanged()
      currentOffset += list.size
    } else {
      // Items were null: same handling as a null response, but the offset is also reset.
      if (mData.size == 0) {
        currentOffset = 0
        loadView?.showEmpty(false)
      } else {
        smartRecyclerView?.setNoMore(true)
      }
    }
  }

  fun handleFailure() {
    // Existing rows are kept and paging stops; the error view appears only when the list is empty.
    smartRecyclerView?.loadMoreComplete()
    smartLayout?.finishRefresh()
    if (mData.size == 0) {
      loadView?.showError(false)
    } else {
      loadView?.hide()
      smartRecyclerView?.setNoMore(true)
    }
  }

  @Subscribe
  fun onClodDetEv(event: CloudPythonDelEv) {
    // Runs 1000 ms later. If fewer than 10 items remain and the list is not marked as having no
    // more, it requests more from the count of items still shown in whichever mode is active.
    smartRecyclerView?.postDelayed({
      if (mData.size < 10 && smartRecyclerView?.noMore == false) {
        smartLayout?.finishRefresh()
        currentOffset = mData.size
        if (isFromSearch) search(currentOffset) else onLoadWorksData(currentOffset)
      } else if (mData.size == 0) {
        loadView?.showEmpty(false)
      }
    }, 1000)
  }

  @Subscribe
  fun onViewHolderEV(event: ViewHolderEV) {
    // Only events from CloudPythonItemDelegate are handled.
    if (event.clsName == CloudPythonItemDelegate::class.java.simpleName) {
      if (event.mHolder != null)
        // A new open holder first closes the previously open one; a null holder just clears the
        // tracking with no animation.
        removeHolder?.also { mDelegate?.removeCloseAnim(it) }
      removeHolder = event.mHolder
    }
  }

  fun doSearch(keyword: String) {
    // An empty keyword is ignored, and the current results stay.
    if (keyword.isEmpty()) return
    mKeyword = keyword
    // Rows are cleared first, so a failed search shows the error view rather than the old results.
    mData.clear()
    mAdapter?.notifyDataSetChanged()
    loadView?.showLoading()
    if (NetworkHelper.isConnect(requireContext())) {
      // The delegate gets the keyword before results arrive.
      mDelegate?.keyword = keyword
      search(0)
    } else {
      loadView?.showError(false)
    }
  }

  fun search(offset: Int) {
    // Uses the keyword last stored by doSearch; offset 0 replaces the rows and later offsets
    // append.
    mCloudService?.obtainPythonWorksListByWork(mKeyword, offset, 10, 3)
      ?.compose(ThreadTransformer())?.compose(bindRxLifeCycle())
      ?.subscribe(object : CommonSubcriber<PythonWorkListResponse?>() {
        override fun onSuccess(workListResponse: PythonWorkListResponse?) {
          handleSuccess(offset, workListResponse)
        }

        override fun onFailure(error: String?, msg: String?) {
          handleFailure()
        }

        override fun onNetError(msg: String?, code: String?) {
          onFailure(msg, code)
        }
      })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  companion object {
    @JvmStatic
    fun newInstance(fromSearch: Boolean) = CloudPythonFragment().apply {
      arguments = Bundle().apply {
        putBoolean("fromSearch", fromSearch)
      }
    }
  }
}
