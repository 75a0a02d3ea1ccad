/*
 * Shows the user's C++ works as a paged RecyclerView list with a tappable header that starts a new
 * work, and lets each work be opened, submitted, deleted, renamed, shared or copied through
 * CommonService calls. onResume resets startIndex to 0 and calls loadData, which replaces the
 * adapter contents through setData. The adapter's load-more listener calls loadData again with the
 * advanced startIndex, and those pages are appended through addData. Item actions read the work at
 * the clicked adapter position, run an Rx request bound to the fragment lifecycle, and then update
 * that row in place, remove it, or reload the list. The shared LoadView2 overlay is shown before
 * these requests and hidden in their callbacks, and pads get a two-column grid with alternate item
 * and header layouts.
 */
package com.melberix.lunar.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.activity.CppActivity
import com.melberix.lunar.adapter.CppWorksAdapter
import com.melberix.lunar.bean.CppRequestBean
import com.melberix.lunar.bean.CppSaveBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.GetCppListResponse
import com.melberix.lunar.bean.RenameWorkRequest
import com.melberix.lunar.bean.RenameWorkResponse
import com.melberix.lunar.bean.SaveCppResponse
import com.melberix.lunar.coursemodule.utils.CppShareWorkPopupHelper
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.pop.EditTextBottomPop
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.addFuzzyInputFilter
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.view.WrapLinearLayoutmanager
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class CppHomeworkFragment : BaseFragment2() {

    /**
     * The service proxy is created on first access, so RetrofitManager is only asked for it once a
     * request is made.
     */
    private val mCommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    var rvContainer: RecyclerView? = null
    var loading: LoadView2? = null

    private var mAdapter: CppWorksAdapter? = null

    /**
     * Offset of the next page. It is reset to 0 on resume and after a copy, and advanced by the
     * limit the server returns after each successful load, e.g. 0 -> 20 -> 40 when the server
     * echoes 20.
     */
    private var startIndex: Long = 0
    /**
     * Page size sent with every list request.
     */
    private val dataLimit: Long = 20

    /**
     * Kept as a field so onActivityResult can forward results to the popup that was shown last.
     */
    private var shareWorkPopupHelper: CppShareWorkPopupHelper? = null


    /**
     * Both layouts are expected to contain rv_container and loading, which onViewCreated looks up.
     */
    override fun contentViewId(): Int {
        return if (PadUtil.isPad(requireContext())) {
            R.layout.fragment_rv2
        } else {
            R.layout.fragment_rv
        }
    }

    override fun initData() {

    }

    /**
     * The views are found before initAdapter runs, because it configures rvContainer and loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContainer = view.findViewById(R.id.rv_container)
        loading = view.findViewById(R.id.loading)

        this.initAdapter()
    }


    @SuppressLint("CheckResult")
    private fun initAdapter() {
        // Phones keep this vertical list manager, and on pads it is replaced by a two-column grid.
        var manager: LinearLayoutManager = WrapLinearLayoutmanager(context)
        if (PadUtil.isPad(requireContext())) {
            val mGridLayoutManager = GridLayoutManager(context, 2)
            manager = mGridLayoutManager
            // 头部占满一行
            mGridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Position 0 is the header view set below, so it spans both columns while each
                    // work takes one; works at positions 1 and 2 share the first row under the
                    // header.
                    return if (position == 0) 2 else 1
                }
            }
        }
        rvContainer?.layoutManager = manager
        // With no item animator, the in-place setData updates and removeAt calls redraw rows
        // without animation.
        rvContainer?.itemAnimator = null

        val uiId = if (PadUtil.isPad(requireContext())) R.layout.cppworks_item2
        else R.layout.cppworks_item

        mAdapter = CppWorksAdapter(ArrayList(), uiId)
        val headerView = this.initHeaderView()
        val layoutParams = headerView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            val params: ViewGroup.MarginLayoutParams = layoutParams
        }
        mAdapter?.setHeaderView(headerView)
        mAdapter?.headerLayout?.children

        // Uses the field startIndex, which the previous successful load has already moved past the
        // rows on screen.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            this.loadData(startIndex, dataLimit)
        }

        // A tap opens CppActivity for that work's id and name, and when offline it only shows a
        // network toast.
        mAdapter?.setOnItemClickListener { _, _, position ->
            // 网络异常
            if (!NetworkHelper.isConnect(context)) {
                ToastUtil.showNetErrorToast(context)
                return@setOnItemClickListener
            }

            val workBean = mAdapter?.getItem(position)
            workBean?.let {
                CppActivity.startActivity(context, it.workId?.toString(), workName = it.workName)
            }
        }

        // Deletion takes two taps: iv_del marks a row as pending confirmation, tv_cancel clears
        // the mark with -1, and tv_confirm resets the mark and then sends the delete.
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.tv_submit -> {
                    this.submitWork(position)
                }
                R.id.iv_del -> {
                    mAdapter?.switchDeleteStatus(position)
                }
                R.id.tv_cancel -> {
                    mAdapter?.switchDeleteStatus(-1)
                }
                R.id.tv_confirm -> {
                    mAdapter?.resetDeleteStatus()
                    this.deleteWork(position)
                }
                R.id.iv_setting -> {
                    this.showRenamePop(position)
                }
                R.id.iv_share -> {
                    this.shareWork(position)
                }
                R.id.tv_copy -> {
                    this.copyWork(position)
                }
            }
        }

        rvContainer?.adapter = mAdapter
        // The refresh button posts a RefreshEvent instead of calling loadData, so whichever
        // subscriber receives the event decides how to reload.
        loading?.setOnClickListener({ _ ->
            EventBus.getDefault().post(RefreshEvent())
        }, R.id.tv_refresh)
    }

    /**
     * The header is inflated against rvContainer only for its layout params (attachToRoot is
     * false), because the adapter attaches it.
     */
    private fun initHeaderView(): View {
        val id = if (PadUtil.isPad(requireContext())) R.layout.header_cpp_homework2
        else R.layout.header_cpp_homework
        val headerView =
            layoutInflater.inflate(id, rvContainer, false)
        // Header
        val flBg = headerView.findViewById<FrameLayout>(R.id.fl_bg)
        flBg?.setBackgroundResource(if (PadUtil.isPad(requireContext())) R.drawable.vec_bg_work_header_2 else R.drawable.vec_bg_work_header)

        val tvCreate = headerView.findViewById<TextView>(R.id.tv_create)
        tvCreate?.setText(R.string.CAmazingCreationSpace)

        // Tapping anywhere on the header opens CppActivity with no work, unless the device is
        // offline.
        headerView.setOnClickListener {
            if (!NetworkHelper.isConnect(context)) {
                ToastUtil.showNetErrorToast(context)
                return@setOnClickListener
            }

            CppActivity.startActivity(context)
        }
        return headerView
    }

    /**
     * 修改作品名称
     */
    private fun showRenamePop(position: Int) {
        // The index is checked here and again in renameWorkName, because the list can change while
        // the popup is open.
        if (!isSafeIndex(position)) {
            return
        }
        val context = context
        val workBean = mAdapter?.getItem(position)
        val oldName = workBean?.workName
        val title = getString(R.string.work_rename)
        val holderTxt = getString(R.string.work_name_input)

        // Typed text passes through StringUtil's filter and is capped at 20 characters.
        val emojiInputFilter = addFuzzyInputFilter { charSequence -> StringUtil.getChineseEnglishNumberLineFilter(charSequence.toString()) }
        val inputFilter =
            arrayOf<InputFilter>(emojiInputFilter, InputFilter.LengthFilter(20))


        EditTextBottomPop.show(
            requireContext(),
            oldName,
            title,
            holderTxt,
            inputFilter
        ) { newName: String ->
            this.renameWorkName(newName, position)
        }
    }

    /**
     * 修改作品名称
     */
    @SuppressLint("CheckResult")
    private fun renameWorkName(newName: String?, position: Int) {
        // A null or empty name is dropped without any request.
        if (newName.isNullOrEmpty()) return
        if (!isSafeIndex(position)) {
            return
        }
        val workBean = mAdapter?.getItem(position)
        // Works without a workId cannot be renamed and are skipped.
        val workId = workBean?.workId ?: return

        loading?.showLoading()

        mCommonService.renameWork(workId, RenameWorkRequest(newName = newName, templateId = 16))
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<RenameWorkResponse>() {
                override fun onSuccess(data: RenameWorkResponse?) {
                    loading?.hide()
                    val workBean = mAdapter?.getItem(position)

                    workBean?.apply {
                        // The new name is applied only when the server returns that exact name.
                        // Any other returned name is reported as illegal, and the row keeps its
                        // old name.
                        if (data?.name == newName) {
                            this.workName = newName
                            mAdapter?.setData(position, this) //刷新显示名称
                        } else {
                            getString(R.string.works_name_illegal).toastError()
                        }
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    loading?.hide()
                    getString(R.string.rename_fail).toastError()
                }

                override fun onNetError(code: String?, msg: String?) {
                    // Network errors get the same hide-and-toast handling as server failures.
                    onFailure(code, msg)
                }
            })
    }

    /**
     * 复制作品
     */
    @SuppressLint("CheckResult")
    private fun copyWork(position: Int) {
        // The copy is named after the source plus a suffix, and a null workName is concatenated as
        // the text null.
        loading?.showLoading()
        val workBean = mAdapter?.getItem(position)
        mCommonService.copySharedTartWork(
            CppSaveBean(
                work_id = workBean?.workId?.toString(),
                work_url = workBean?.workUrl,
                work_name = workBean?.workName + "-副本"
            )
        )
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<SaveCppResponse>() {
                override fun onSuccess(t: SaveCppResponse?) {
                    loading?.hide()
                    getString(R.string.kn_copy_successiy_toast).toastSuccess()
                    // A successful copy reloads the list from the first page so the new work
                    // appears. The overlay is hidden for the toast and shown again for the reload.
                    startIndex = 0
                    loading?.showLoading()
                    loadData(startIndex, dataLimit)
                }

                override fun onFailure(code: String?, msg: String?) {
                    loading?.hide()
                    getString(R.string.kn_work_copy_error_toast, msg ?: "").toastError()
                }

                override fun onNetError(code: String?, msg: String?) {
                    this.onFailure(code, msg)
                }
            })
    }


    @SuppressLint("CheckResult")
    private fun submitWork(position: Int) {
        loading?.showLoading()
        val item = mAdapter?.getItem(position)
        // Missing ids fall back to 0 and a missing stepId to an empty string, so a request is sent
        // even for incomplete items.
        mCommonService.commitCppWork(
            CppRequestBean(
                workId = item?.workId ?: 0,
                termId = item?.termId ?: 0,
                courseId = item?.courseId ?: 0,
                linkId = item?.linkId ?: 0,
                stepId = item?.stepId ?: ""
            )
        )
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(data: ResponseBody?) {
                    loading?.hide()
                    R.string.work_submit_success.toastSuccess()

                    // On success the local item is marked submitted and rebound at its position,
                    // without reloading the list.
                    item?.let {
                        it.isSubmit = true
                        mAdapter?.setData(position, it)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    loading?.hide()
                    getString(R.string.work_submit_fail).toastError()
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun deleteWork(position: Int) {
        loading?.showLoading()
        val item = mAdapter?.getItem(position)
        val workId = item?.workId
        // Without a workId no request is made, and the overlay shown above is hidden at once.
        if (workId != null) {
            mCommonService.deleteTartWork(workId)
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<ResponseBody>() {
                    override fun onSuccess(data: ResponseBody?) {
                        // 删除当前Item,刷新
                        loading?.hide()
                        // The row is removed locally, and when the adapter's data list becomes
                        // empty the empty view is shown.
                        mAdapter?.removeAt(position)
                        // 最后要判断是否需要显示无数据
                        if (mAdapter?.data?.isEmpty() == true) {
                            loading?.showEmpty(false)
                        }
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        loading?.hide()
                        getString(R.string.work_delete_fail).toastError()
                    }

                    override fun onNetError(code: String?, msg: String?) {
                        this.onFailure(code, msg)
                    }
                })
        } else {
            loading?.hide()
        }
    }


    private fun shareWork(position: Int) {
        // If no item exists at the position, the CreateData keeps its defaults and the share popup
        // still opens with it.
        val rtShare = CreateData()
        val item = mAdapter?.getItem(position)
        item?.let {
            rtShare.work_id = it.workId.toString()
            rtShare.worksName = it.workName
            rtShare.coverPath = it.previewUrl
            // The work's courseId is passed as the share template_id.
            rtShare.template_id = it.courseId ?: 0
            rtShare.term_id = it.termId ?: 0
            rtShare.linkId = it.linkId ?: 0
            rtShare.stepId = it.stepId
        }
        context?.let { ctx ->
            shareWorkPopupHelper = CppShareWorkPopupHelper()
            shareWorkPopupHelper?.showShare(
                ctx,
                rtShare,
                item?.isShared,
                getString(R.string.KnFromKidsNanoWorksToShare)
            )
        }
    }

    /**
     * The list is reloaded from the first page on every resume, so changes made in CppActivity
     * show up on return.
     */
    override fun onResume() {
        startIndex = 0
        loading?.showLoading()
        loadData(startIndex, dataLimit)
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        shareWorkPopupHelper?.onActivityResult(requestCode, resultCode, data)
    }

    @SuppressLint("CheckResult")
    private fun loadData(startIndex: Long, limit: Long) {
        // An offset of 0 means a full refresh and any larger offset means a load-more page. This
        // parameter shadows the startIndex field.
        val isLoadMore = startIndex > 0
        this.mCommonService.getCppWorkList(startIndex, limit)
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<GetCppListResponse>() {
                @SuppressLint("NotifyDataSetChanged")
                override fun onSuccess(data: GetCppListResponse?) {
                    // The field, not the parameter, is advanced here, so the next load-more
                    // continues after this page.
                    data?.limit?.let {
                        this@CppHomeworkFragment.startIndex += it
                    }

                    if (!isLoadMore) {
                        this@CppHomeworkFragment.loading?.hide()
                        this@CppHomeworkFragment.setData(data)
                    } else {
                        val total = data?.total ?: 0
                        val offset = data?.offset ?: 0
                        val dataLimit = data?.limit?.toLong() ?: 0
                        // With total 45, offset 40 and limit 20, 45 <= 60 holds and loading ends.
                        // With offset 20, 45 <= 40 fails, so more pages stay available. A null
                        // response never counts as the end.
                        val noMore = data != null && total <= (offset + dataLimit)
                        if (noMore && mAdapter?.loadMoreModule != null) {
                            mAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                        // Items are appended after the load-more state is set, for both the end
                        // and the complete case.
                        this@CppHomeworkFragment.addData(data)
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    // First-page failures are logged with code and msg and the overlay is hidden.
                    // Load-more failures only mark the load-more module as failed, and both cases
                    // show the network toast.
                    if (!isLoadMore) {
                        CMLog
                            .createCustomLog()
                            .addIndex("code", code)
                            .addIndex("msg", msg)
                            .commitLogAndException("CppHomeworkFragment", "Cpp列表加载异常")

                        loading?.hide()

                    } else {
                        mAdapter?.loadMoreModule?.loadMoreFail()
                    }

                    ToastUtil.showNetErrorToast(context)
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun setData(data: GetCppListResponse?) {
        // Replaces the adapter list with a mutable copy of the items, or with null when the
        // response has none. A missing or empty list shows the empty state.
        mAdapter?.setNewInstance(data?.items?.toMutableList())
        if (data?.items.isNullOrEmpty()) {
            loading?.showEmpty(true)
        } else {
            loading?.hide()
        }
        mAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addData(data: GetCppListResponse?) {
        // An empty page adds nothing, but the full redraw below still runs.
        data?.items?.let {
            if (it.isNotEmpty()) {
                mAdapter?.addData(it)
            }
        }
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * 检查数据是否越界
     */
    private fun isSafeIndex(index: Int): Boolean {
        // Valid indexes run from 0 up to itemCount - 1, and with no adapter the count is 0, so
        // every index is rejected.
        return index < (mAdapter?.itemCount ?: 0) && index >= 0
    }

    companion object {}
}
