/*
 * Shows the user's Python works as one list, built from local PythonDB records and cloud Item
 * records that PythonWorkListViewModel merges, and lets the user create, open, upload, copy,
 * rename and delete them. onViewCreated finds the views, builds the adapter, wires pull-to-refresh
 * and load-more, attaches observers and then starts the first load. The view model's listData
 * feeds the adapter, and its loadingState drives the refresh header, the load-more footer and the
 * LoadView2 overlay. Row actions come back through the PythonItemDelegate.Callback and are passed
 * on to view model methods. The fragment is registered on EventBus only between onStart and
 * onStop.
 */
package com.melberix.lunar.fragment

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.melberix.lunar.R
import com.melberix.lunar.activity.PythonActivity
import com.melberix.lunar.bean.Item
import com.melberix.lunar.bean.PythonEntryBean
import com.melberix.lunar.delegates.AdItemDelegate
import com.melberix.lunar.delegates.CreatePythonDelegate
import com.melberix.lunar.delegates.PythonItemDelegate
import com.melberix.lunar.download.resourcedb.PythonDB
import com.melberix.lunar.pop.EditTextBottomPop
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.addFuzzyInputFilter
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.view.WrapLinearLayoutmanager
import com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView
import com.melberix.lunar.viewmodel.LoadingState
import com.melberix.lunar.viewmodel.MergedPythonItem
import com.melberix.lunar.viewmodel.PythonWorkListViewModel
import com.prinetia.xzz.adapter.rv.RVListAdapter
import com.prinetia.xzz.utils.NetworkHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import org.greenrobot.eventbus.EventBus

class PythonHomeworkFragment : BaseFragment2() {

    /**
     * These views are looked up in onViewCreated and stay null until then, so every use goes
     * through a safe call.
     */
    var mAdapter: RVListAdapter<Any>? = null
    var rvContainer: LoadMoreRecyclerView? = null
    var loading: LoadView2? = null
    var smartRefreshLayout: SmartRefreshLayout? = null

    /**
     * Scoped to this fragment, so the same view model instance and its loaded list survive view
     * recreation while the fragment lives.
     */
    val viewModel: PythonWorkListViewModel by viewModels()

    /**
     * Pads get their own layout; initAdapter makes the same PadUtil check to choose a two-column
     * grid.
     */
    override fun contentViewId(): Int =
        if (PadUtil.isPad(requireContext())) R.layout.fragment_python_homework_sub else R.layout.fragment_python_homework

    override fun initData() {}

    /**
     * Views are found before initAdapter because it attaches the adapter to rvContainer and a
     * click listener to loading, and observers are set up before loadData so the first emission
     * lands in a ready adapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContainer = view.findViewById(R.id.rv_container)
        loading = view.findViewById<LoadView2>(R.id.loading)
        smartRefreshLayout = view.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)
        initAdapter()
        initSmartRefresh()
        initObservers()
        loadData()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check prevents a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // This also runs on first display, right after loadAllData from onViewCreated, so both
        // loads are requested then.
        viewModel.refresh()
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    fun loadData() {
        loading?.showLoading()
        viewModel.loadAllData()
    }

    /**
     * Only pull-down refresh is handled by SmartRefreshLayout, while paging comes from
     * rvContainer's own listener; each handler first stops the other indicator so both never spin
     * together.
     */
    fun initSmartRefresh() {
        smartRefreshLayout?.apply {
            setEnableLoadMore(false)
            setEnableRefresh(true)
            setReboundDuration(300)
            setOnRefreshListener {
                rvContainer?.loadMoreComplete()
                viewModel.refresh()
            }
        }

        rvContainer?.setLoadingListener(object : LoadMoreRecyclerView.LoadingListener {
            override fun onLoadMore() {
                smartRefreshLayout?.finishRefresh()
                viewModel.loadMoreCloudData()
            }
        })
    }

    fun initObservers() {
        // The pad flag is handed to the view model before listData is observed, so the list it
        // builds can depend on the device type.
        context?.let { ctx ->
            viewModel.setIsPad(PadUtil.isPad(ctx))
        }

        viewModel.listData.observe(viewLifecycleOwner) { items ->
            if (items.size <= 1) {
                mAdapter?.submitList(items)
                loading?.showEmpty(true)
            } else {
                loading?.hide()
                mAdapter?.submitList(items)
                context?.let {
                    // Only merged work entries are counted for the statistic; for example [other,
                    // merged, merged, ad] reports 2.
                    val count = items.count { item -> item is MergedPythonItem }
                    CmHelper.sendEnterMineWorkAndCloud(it, count)
                }
            }
        }

        viewModel.loadingState.observe(viewLifecycleOwner) { state ->
            when (state) {
                LoadingState.SUCCESS -> {
                    smartRefreshLayout?.finishRefresh()
                    rvContainer?.loadMoreComplete()
                    // Success clears a previous no-more flag so paging can resume after a refresh;
                    // COMPLETE sets it again.
                    rvContainer?.setNoMore(false)
                    loading?.hide()
                }
                LoadingState.ERROR, LoadingState.LOCAL_ERROR, LoadingState.CLOUD_ERROR, LoadingState.NETWORK_ERROR -> {
                    smartRefreshLayout?.finishRefresh()
                    rvContainer?.loadMoreComplete()
                    // When a list is already shown it stays visible and only a toast reports the
                    // failure; otherwise the full error overlay replaces it.
                    if (viewModel.hasData()) {
                        ToastUtil.showNetErrorToast(context)
                    } else {
                        loading?.showError(false)
                    }
                }
                LoadingState.EMPTY -> {
                    smartRefreshLayout?.finishRefresh()
                    loading?.showEmpty(true)
                }
                LoadingState.COMPLETE -> {
                    smartRefreshLayout?.finishRefresh()
                    rvContainer?.setNoMore(true)
                    loading?.hide()
                }
                else -> {}
            }
        }
    }

    fun initAdapter() {
        mAdapter = RVListAdapter<Any>(context, object : DiffUtil.ItemCallback<Any>() {
            // Merged items match by local uuid when both have one, otherwise by cloud work_id when
            // both have one, else never; for example old (uuid null, work_id 5) and new (uuid
            // null, work_id 5) count as the same row. Items of different types never match.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is MergedPythonItem && newItem is MergedPythonItem) {
                    val oldUuid = oldItem.localData?.uuid
                    val newUuid = newItem.localData?.uuid
                    if (oldUuid != null && newUuid != null) {
                        oldUuid == newUuid
                    } else {
                        val oldWorkId = oldItem.cloudData?.work_id
                        val newWorkId = newItem.cloudData?.work_id
                        if (oldWorkId != null && newWorkId != null) {
                            oldWorkId == newWorkId
                        } else false
                    }
                } else if (oldItem is PythonDB && newItem is PythonDB) {
                    oldItem.uuid == newItem.uuid
                } else if (oldItem is ArrayList<*> && newItem is ArrayList<*>) {
                    oldItem == newItem
                } else false
            }

            // Contents are compared with equals, so for data classes a change in any field
            // triggers a rebind.
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                return when {
                    oldItem is MergedPythonItem && newItem is MergedPythonItem -> oldItem == newItem
                    oldItem is PythonDB && newItem is PythonDB -> oldItem == newItem
                    oldItem is ArrayList<*> && newItem is ArrayList<*> -> oldItem == newItem
                    else -> false
                }
            }
        })
        mAdapter!!.addItemViewDelegate(CreatePythonDelegate())
        // The item delegate receives the callback below and the adapter itself.
        mAdapter?.addItemViewDelegate(PythonItemDelegate(itemDelegateCallback(), mAdapter))
        mAdapter?.addItemViewDelegate(AdItemDelegate("EXPLORE_MYWORK_PYTHON"))
        // Phones use a single column; pads switch to a two-column grid whose span lookup follows.
        var manager: LinearLayoutManager = WrapLinearLayoutmanager(context)
        if (PadUtil.isPad(requireContext())) {
            manager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // The first item and a positive position equal to the item count span both columns
                    override fun getSpanSize(position: Int): Int {
                        return if (position == 0 || (position == mAdapter?.itemCount && position > 0)) 2 else 1
                    }
                }
            }
        }
        rvContainer?.layoutManager = manager
        rvContainer?.setAdapter(mAdapter)
        // With no item animator, list updates from submitList appear without move or fade
        // animations.
        rvContainer?.itemAnimator = null
        // Tapping text_reload on the overlay runs a refresh, and the click is reported to the
        // analytics tracker.
        loading?.setOnClickListener({ v ->
            viewModel.refresh()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }, R.id.text_reload)
    }

    fun itemDelegateCallback(): PythonItemDelegate.Callback {
        return object : PythonItemDelegate.Callback {
            override fun upload(basicPython: PythonDB, position: Int, callback: (Boolean, Long) -> Unit) {
                // Without a network the upload is dropped before reaching the view model, so the
                // delegate's callback is not called.
                if (!NetworkHelper.isConnect(context)) {
                    ToastUtil.showNetErrorToast(context)
                    return
                }
                // The overlay is shown for the upload and hidden by the completion lambda that
                // uploadPythonWork receives.
                loading?.showLoading()
                viewModel.uploadPythonWork(basicPython, callback) {
                    loading?.hide()
                }
            }

            override fun copy(date: PythonDB, position: Int) {
                CmHelper.sendClickPythonCopy(context)
                viewModel.copyPythonWork(date)
            }

            override fun del(date: PythonDB, position: Int) {
                CmHelper.sendClickPythonDelete(context)
                viewModel.deletePythonWork(date)
            }

            override fun enter(date: PythonDB, position: Int) {
                // Opening a local work needs a network; openCloud below opens without this check.
                if (!NetworkHelper.isConnect(context)) {
                    ToastUtil.showNetErrorToast(context)
                    return
                }
                // The local record's uuid, workId, file URL and title are passed, plus a fixed
                // work_source label.
                val entryBean = PythonEntryBean(
                    uuid = date.uuid,
                    workId = date.workId,
                    workUrl = date.pythonFileUrl,
                    workName = date.title,
                    work_source = "课堂作业"
                )
                PythonActivity.start(context, entryBean)
            }

            override fun rename(date: PythonDB, position: Int) {
                showRenamePop(date.title) { name ->
                    viewModel.renameLocalWork(date, name)
                }
            }

            override fun copyCloud(data: Item, position: Int) {
                // Copy reports both success and failure, while delCloud and renameCloud only
                // report failure.
                viewModel.copyCloudWork(data) { success ->
                    if (success) toastSuccess("作品复制成功")
                    else toastError("作品复制失败")
                }
            }

            override fun delCloud(data: Item, position: Int) {
                viewModel.deleteCloudWork(data) { success ->
                    if (!success) toastError(R.string.toast_del_failure)
                }
            }

            override fun renameCloud(data: Item, position: Int) {
                showRenamePop(data.name) { newName ->
                    viewModel.renameCloudWork(data, newName) { success ->
                        if (!success) toastError(getString(R.string.toast_cloud_rename_failure))
                    }
                }
            }

            /**
             * Only the work id, as a string, and the name are passed, with no uuid or file URL.
             */
            override fun openCloud(data: Item, position: Int) {
                val entryBean = PythonEntryBean(
                    workId = data.work_id.toString(),
                    workName = data.name
                )
                PythonActivity.start(context, entryBean)
            }
        }
    }

    /**
     * Returns without a popup if the fragment is no longer attached to a context. Input is limited
     * by a character filter and to 20 characters, and an empty name never reaches the callback.
     */
    fun showRenamePop(s: String, function: (String) -> Unit) {
        val ctx = context ?: return
        EditTextBottomPop.show(ctx, s, getString(R.string.rename_title), "请输入作品名称",
            arrayOf(
                addFuzzyInputFilter { StringUtil.getChineseEnglishNumberLineFilter(it.toString()) },
                InputFilter.LengthFilter(20)
            )) { name ->
            if (name.isNotEmpty()) {
                function.invoke(name)
            }
        }
    }
}
