/*
 * Lists the user's works in a RecyclerView under a header that starts a new work, and lets each
 * row be opened, renamed, copied, submitted, shared or deleted. Paging runs through startIndex:
 * onResume resets it to 0 and loads the first page, the load-more listener requests the next page,
 * and each successful response moves it forward. setData replaces the list for a first page, while
 * addData appends later pages. Every request is composed with ThreadScheduler and, where the
 * fragment is bound, with bindRxLifeCycle. Most actions show the loading view before the request
 * and hide it in each callback.
 */
package com.melberix.lunar.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.activity.KNActivity
import com.melberix.lunar.adapter.KNWorksAdapter
import com.melberix.lunar.bean.CopyKnWorkReqBean
import com.melberix.lunar.bean.CopyKnWorkRespBean
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.GetKNListResponse
import com.melberix.lunar.bean.KNWorkBean
import com.melberix.lunar.bean.KnRequestBean
import com.melberix.lunar.bean.RenameWorkRequest
import com.melberix.lunar.bean.RenameWorkResponse
import com.melberix.lunar.coursemodule.utils.KnShareWorkPopupHelper
import com.melberix.lunar.dialog.nemo.NemoWorkStylePop
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.pop.EditTextBottomPop
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.rxlive.RxActivity
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.router.BindPhoneRouter
import com.melberix.lunar.util.PadUtil
import com.melberix.lunar.util.StringUtil
import com.melberix.lunar.util.ToastUtil
import com.melberix.lunar.util.addFuzzyInputFilter
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastSuccess
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.view.WrapLinearLayoutmanager
import com.prinetia.xzz.http.RetrofitManager
import com.prinetia.xzz.utils.NetworkHelper
import com.lanreza.commonui.xpopup.XPopup
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

/**
 * Pad and phone use different layouts in contentViewId, initAdapter and initHeaderView.
 * rvContainer, loading and mAdapter are nullable and mostly reached through safe calls, so a
 * missing view makes the related step do nothing.
 */
class KNHomeworkFragment : BaseFragment2() {

    private var rvContainer: RecyclerView? = null
    /**
     * Created once in initAdapter. Each row action later reads and updates rows through it, using
     * the position captured when the action started.
     */
    private var mAdapter: KNWorksAdapter? = null
    private var loading: LoadView2? = null

    /**
     * Kept as a field so onActivityResult can forward results to the share popup that shareWork
     * opened most recently.
     */
    private var knShareWorkPopupHelper: KnShareWorkPopupHelper? = null

    /**
     * Created on first use from RetrofitManager, and shared by every list and row request below.
     */
    private val mCommonService by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    override fun contentViewId(): Int {
        return if (PadUtil.isPad(requireContext())) R.layout.fragment_kn_horder_work_pad else R.layout.fragment_kn_horder_work
    }

    /**
     * The views must be bound before initAdapter, which attaches the adapter to rvContainer and
     * the reload click to loading.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContainer = view.findViewById(R.id.rvContainer)
        loading = view.findViewById(R.id.lv_loading)
        initAdapter()
    }

    /**
     * Left empty because onResume drives loading, so returning to the fragment always refreshes
     * from the first page.
     */
    override fun initData() {

    }

    private fun initAdapter() {
        val layoutManager = WrapLinearLayoutmanager(context)
        var gridLayoutManager: GridLayoutManager? = null
        // On pad, a two-column grid where position 0, the header, spans both columns. For example,
        // the header sits full width and works follow two per row.
        if (PadUtil.isPad(requireContext())) {
            gridLayoutManager = GridLayoutManager(context, 2)
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        }
        // Phones fall back to the wrapping linear manager.
        rvContainer?.layoutManager = gridLayoutManager ?: layoutManager
        // With no item animator, updates from setData, setData(position) and removeAt redraw
        // without change animations.
        rvContainer?.itemAnimator = null
        val itemResId = if (PadUtil.isPad(requireContext())) R.layout.item_pad_kn_home_works else R.layout.item_kn_home_works
        // The adapter starts empty; the first content arrives from loadData in onResume.
        mAdapter = KNWorksAdapter(itemResId, ArrayList())
        val headerView = initHeaderView()
        val layoutParams = headerView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
        }
        mAdapter?.setHeaderView(headerView)
        val allChildren = mAdapter?.headerLayout?.children
        // startIndex is read when load-more fires, so the request asks for the page after those
        // already received. Because it is then above 0, loadData treats the result as an append.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { loadData(startIndex, dataLimit) }
        // Opening a work requires a connection. The row's workId, as a string, and its name are
        // passed to KNActivity.
        mAdapter?.setOnItemClickListener { _, _, position ->
            if (!NetworkHelper.isConnect(context)) {
                ToastUtil.showNetErrorToast(context)
                return@setOnItemClickListener
            }
            KNActivity.startActivity(context,
                    mAdapter?.getItem(position)?.workId?.toString(),
                    workName = mAdapter?.getItem(position)?.workName
            )
        }
        mAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.delete_item -> {
                    // Any row's delete mode is cleared before the delete request is sent.
                    mAdapter?.resetDeleteStatus()
                    deleteWork(position)
                }
                R.id.alter -> showRenamePop(position)
                // Re-edit reuses the row click listener, so it performs the same connection check
                // and opens the same work.
                R.id.reedit -> mAdapter?.let { it.getOnItemClickListener()?.onItemClick(it, view, position) }
                R.id.btnCopy -> copyWork(position)
                // delete toggles delete mode for this row; delete_cancel passes -1 to leave delete
                // mode.
                R.id.delete -> mAdapter?.switchDeleteStatus(position)
                R.id.btnShare -> shareWork(position)
                R.id.delete_cancel -> mAdapter?.switchDeleteStatus(-1)
                R.id.submit -> submitWork(position)
                else -> {}
            }
        }
        rvContainer?.adapter = mAdapter
        // The reload button inside the loading view posts a RefreshEvent instead of calling
        // loadData directly.
        loading?.setOnClickListener({ EventBus.getDefault().post(RefreshEvent()) }, R.id.tv_reload)
    }

    private fun initHeaderView(): View {
        val resId = if (PadUtil.isPad(requireContext())) R.layout.item_pad_kn_home_works_header else R.layout.item_kn_home_works_header
        // Inflated with rvContainer as the parent so it gets layout params, but not attached,
        // because setHeaderView adds it.
        val headerView = layoutInflater.inflate(resId, rvContainer, false)
        val flContainer = headerView.findViewById<FrameLayout>(R.id.flContainer)
        // The null checks let the pad and phone header layouts differ in which of these views they
        // contain.
        if (flContainer != null) {
            flContainer.setBackgroundResource(R.drawable.zt_btn_nemo_bg)
        }
        val textView = headerView.findViewById<TextView>(R.id.apply_instruction)
        if (textView != null) {
            textView.setText(R.string.nemo_code_zt)
        }
        // Tapping the header checks the connection first, then phone binding.
        headerView.setOnClickListener {
            if (!NetworkHelper.isConnect(headerView.context)) {
                ToastUtil.showNetErrorToast(headerView.context)
                return@setOnClickListener
            }
            checkBindAndCreate(headerView.context)
        }
        return headerView
    }

    /**
     * Creating a work needs a bound phone number. A null or empty number opens the bind-phone
     * route instead of the type picker.
     */
    private fun checkBindAndCreate(context: Context) {
        val phoneNumber = MelbeRixAccount.getPhoneNumber()
        if (phoneNumber.isNullOrEmpty()) {
            BindPhoneRouter().invoke(context, null)
        } else {
            showWorkTypeSelectionPop(context)
        }
    }

    private fun showWorkTypeSelectionPop(context: Context) {
        // Back, outside taps and auto-dismiss are all off, so the popup closes only through
        // NemoWorkStylePop's own handling.
        XPopup.Builder(context)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .autoDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .asCustom(NemoWorkStylePop(context) {
                    // Maps the picked index to stageType: 0 gives "2", 1 gives "1", and any other
                    // value passes null to KNActivity.
                    val workStyle = when (it) {
                        0 -> "2"
                        1 -> "1"
                        else -> null
                    }
                    KNActivity.startActivity(context, stageType = workStyle)
                }).show()
    }

    private fun showRenamePop(position: Int) {
        // The editor is prefilled with the current name. Input runs through the StringUtil
        // character filter and is capped at 20 characters.
        if (!isSafeIndex(position)) {
            return
        }
        EditTextBottomPop.show(requireContext(), mAdapter?.getItem(position)?.workName,
                getString(R.string.rename), "请输入作品名称",
                arrayOf(
                        addFuzzyInputFilter { source -> StringUtil.getChineseEnglishNumberLineFilter(source.toString()) },
                        InputFilter.LengthFilter(20)
                )) { text -> renameWorkName(text, position) }
    }

    private fun renameWorkName(text: String?, position: Int) {
        // Empty names and out-of-range positions are dropped. A row whose workId is null also ends
        // the rename silently.
        if (text.isNullOrEmpty()) {
            return
        }
        if (!isSafeIndex(position)) {
            return
        }
        val workId = mAdapter?.getItem(position)?.workId ?: return
        loading?.showLoading()
        mCommonService.renameWork(workId, RenameWorkRequest(text, 15))
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<RenameWorkResponse>() {
                    override fun onFailure(s: String?, errorMsg: String?) {
                        loading?.hide()
                        toastError(getString(R.string.tip_error_msg))
                    }

                    // The new name is applied locally only when the server echoes it back. For
                    // example, sending "Rocket" and receiving "Rocket" updates and redraws the
                    // row; any other returned name shows the repeat-name error and leaves the row
                    // unchanged.
                    override fun onSuccess(bean: RenameWorkResponse?) {
                        loading?.hide()
                        mAdapter?.getItem(position)
                                ?.apply {
                                    if (bean?.name == text) {
                                        workName = text
                                        mAdapter?.setData(position, this)
                                    } else {
                                        toastError(getString(R.string.repeat_work_name))
                                    }
                                }
                    }

                    // Network errors follow the same path as failures.
                    override fun onNetError(s: String?, message: String?) {
                        onFailure(s, message)
                    }
                })
    }

    /**
     * Offset of the next page. It is reset to 0 in onResume and after a copy, and advanced by each
     * successful response's limit. dataLimit is the requested page size.
     */
    private var startIndex: Long = 0
    private val dataLimit: Long = 20
    /**
     * A position is valid when 0 <= position < itemCount as the adapter reports it. With a null
     * adapter the count is 0, so every position is rejected.
     */
    private fun isSafeIndex(position: Int): Boolean {
        return position < (mAdapter?.itemCount ?: 0) && position >= 0
    }

    private fun copyWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        loading?.showLoading()
        val workId = mAdapter?.getItem(position)?.workId
        // workId may be null here and is sent as-is.
        mCommonService.copyKnWork(CopyKnWorkReqBean(workId))
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<CopyKnWorkRespBean>() {
                    override fun onFailure(code: String?, message: String?) {
                        loading?.hide()
                        toastError("作品复制失败，${message.orEmpty()}")
                        CMLog.createCustomLog()
                                .addIndex("from", "KNHomeworkFragment#copyWork")
                                .addIndex("code", code)
                                .addIndex("msg", message)
                                .commitLogAndException(
                                        "作品列表", "作品复制失败"
                                )
                    }

                    override fun onSuccess(response: CopyKnWorkRespBean?) {
                        loading?.hide()
                        val workId = response?.workId
                        // A copy counts as done only when status is 1 and a positive new workId
                        // comes back. For example, status 1 with workId 0 is toasted and logged as
                        // a failure.
                        if (response?.status == 1 && workId != null && workId > 0) {
                            toastSuccess("作品复制成功")
                            // Reloads from the first page so the new copy appears. Index 0 makes
                            // loadData replace the whole list.
                            startIndex = 0
                            loading?.showLoading()
                            loadData(startIndex, dataLimit)
                        } else {
                            toastError("作品复制失败")
                            CMLog.createCustomLog()
                                    .addIndex("from", "KNHomeworkFragment#copyWork")
                                    .addIndex("status", response?.status.toString())
                                    .addIndex("workId", response?.workId.toString())
                                    .commitLogAndException(
                                            "作品列表", "作品复制失败"
                                    )
                        }
                    }

                    override fun onNetError(s: String?, message: String?) {
                        onFailure(s, message)
                    }

                })
    }

    /**
     * 提交作品
     */
    private fun submitWork(position: Int) {
        // Submits the row's ids, then marks the row submitted. A successful submit of an unshared
        // work also sends a share request.
        if (!isSafeIndex(position)) {
            return
        }
        loading?.showLoading()
        val bean = mAdapter?.getItem(position)
        // Missing ids default to 0L and a missing stepId to "", so the request is always built
        // even when bean is null.
        mCommonService.commitKnWork(bean.let {
            KnRequestBean(
                    workId = it?.workId ?: 0L,
                    termId = it?.termId ?: 0L,
                    courseId = it?.courseId ?: 0L,
                    linkId = it?.linkId ?: 0L,
                    stepId = it?.stepId ?: ""
            )
        })
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<ResponseBody>() {
                    override fun onSuccess(body: ResponseBody?) {
                        loading?.hide()
                        // putShareWork runs only when isShared is not true. The row's isSubmit is
                        // then set and the row redrawn at the same position.
                        if (bean?.isShared != true) putShareWork(bean?.workId)
                        toastSuccess(R.string.submit_work_success)
                        bean?.let {
                            it.isSubmit = true
                            mAdapter?.setData(position, it)
                        }
                    }

                    override fun onFailure(s: String?, message: String?) {
                        loading?.hide()
                        toastError(getString(R.string.submit_work_fail))
                    }

                    override fun onNetError(s: String?, message: String?) {
                        onFailure(s, message)
                    }
                })
    }

    private fun putShareWork(workId: Long?) {
        // Its result is ignored. The request is bound to the host activity's lifecycle only when
        // the context is an RxActivity; otherwise it runs unbound.
        var observable = mCommonService.putKnShareWork(workId).compose(ThreadScheduler.compose())
        if (context is RxActivity) {
            observable = observable.compose((context as RxActivity).bindRxLifeCycle())
        }
        observable.subscribe(object : CommonSubcriber<ResponseBody>() {
                    override fun onSuccess(bean: ResponseBody?) {

                    }

                    override fun onFailure(s: String?, message: String?) {

                    }

                    override fun onNetError(s: String?, message: String?) {
                        onFailure(s, message)
                    }
                })
    }

    private fun deleteWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        // The loader is shown before the item checks, so each early exit below hides it again.
        loading?.showLoading()
        val item: KNWorkBean = (mAdapter?.getItem(position) as? KNWorkBean) ?: run {
            loading?.hide()
            return
        }
        val workId = item.workId ?: run {
            loading?.hide()
            return
        }
        // deleteKNWork may return null, in which case the trailing elvis hides the loader.
        mCommonService.deleteKNWork(workId)
                ?.compose(ThreadScheduler.compose())
                ?.compose(bindRxLifeCycle())
                ?.subscribe(object : CommonSubcriber<ResponseBody>() {
                    override fun onSuccess(bean: ResponseBody?) {
                        loading?.hide()
                        // Removes the row at the captured position; if no data rows remain, the
                        // empty view is shown.
                        mAdapter?.removeAt(position)
                        if (mAdapter?.data?.isEmpty() == true) {
                            loading?.showEmpty(false)
                        }
                    }

                    override fun onFailure(s: String?, message: String?) {
                        loading?.hide()
                        toastError(getString(R.string.tip_first_net_error))
                    }

                    override fun onNetError(s: String?, message: String?) {
                        onFailure(s, message)
                    }
                }) ?: loading?.hide()
    }

    private fun shareWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        // Copies the row's fields into CreateData, with courseId, termId and linkId defaulting to
        // 0.
        val createData = CreateData()
        (mAdapter?.getItem(position) as? KNWorkBean)?.let {
            createData.work_id = it.workId.toString()
            createData.worksName = it.workName
            createData.coverPath = it.previewUrl//封面
            createData.template_id = it.courseId ?: 0//课程ID
            createData.term_id = it.termId ?: 0
            createData.linkId = it.linkId ?: 0
            createData.stepId = it.stepId
            createData.workType = 1004
        }
        // Returns before creating a helper if the fragment is detached.
        val context = context ?: return
        // A new helper is created for each share and replaces the field, so onActivityResult
        // reaches the latest one.
        knShareWorkPopupHelper = KnShareWorkPopupHelper()
        knShareWorkPopupHelper?.showShare(
                context,
                createData, (mAdapter?.getItem(position) as? KNWorkBean)?.isShared, "作品列表"
        )
    }

    override fun onResume() {
        // Every resume restarts paging from 0 and reloads the first page under the loader.
        startIndex = 0
        loading?.showLoading()
        loadData(startIndex, dataLimit)
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the share helper can finish its flow.
        knShareWorkPopupHelper?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 加载数据
     * @param index
     * @param limit
     */
    private fun loadData(index: Long, limit: Long) {
        // Index 0 means a first page, which replaces the list; any higher index appends.
        val loadMore = index > 0
        SensorsTimerReport.trackNetLoadStart("我的作品_KN")
        mCommonService.getKnWorkList(index, limit)
                .compose(ThreadScheduler.compose())
                .compose(bindRxLifeCycle())
                .subscribe(object : CommonSubcriber<GetKNListResponse>() {
                    override fun onSuccess(bean: GetKNListResponse?) {
                        SensorsTimerReport.trackNetLoadFinish("我的作品_KN", extraParams = hashMapOf<String, Any>(
                                Pair("status", "success"),
                                Pair("error_msg", ""),
                        ))
                        // Advances by the limit the server returns, not the one requested. For
                        // example, 0 becomes 20, then 40.
                        bean?.limit?.let {
                            startIndex += it.toLong()
                        }
                        if (!loadMore) {
                            loading?.hide()
                            setData(bean)
                        } else {
                            // The list has ended once total <= offset + limit. For example, total
                            // 45, offset 40 and limit 20 gives 45 <= 60, so loading ends. Offset
                            // 20 gives 45 <= 40, false, so more can load. A null bean marks the
                            // load complete, not ended.
                            if (bean != null && (bean?.total?.toLong() ?: 0L) <= (bean?.offset?.toLong()
                                            ?: 0L) + (bean?.limit?.toLong() ?: 0L)) {
                                mAdapter?.loadMoreModule?.loadMoreEnd()
                            } else {
                                mAdapter?.loadMoreModule?.loadMoreComplete()
                            }
                            addData(bean)
                        }
                    }

                    override fun onFailure(code: String?, message: String?) {
                        SensorsTimerReport.trackNetLoadFinish("我的作品_KN", extraParams = hashMapOf<String, Any>(
                                Pair("status", "fail"),
                                Pair("error_msg", message ?: code ?: ""),
                        ))
                        // A first-page failure is logged and the loader hidden. A load-more
                        // failure instead marks the load-more state as failed.
                        if (!loadMore) {
                            CMLog.createCustomLog()
                                    .addIndex("code", code)
                                    .addIndex("msg", message)
                                    .commitLogAndException("我的作品", "KN列表加载异常")
                            loading?.hide()
                        } else {
                            mAdapter?.loadMoreModule?.loadMoreFail()
                        }
                        // Both kinds of failure show the network error toast.
                        ToastUtil.showNetErrorToast(context)
                    }

                    override fun onNetError(code: String?, message: String?) {
                        onFailure(code = code, message = message)
                    }
                })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setData(bean: GetKNListResponse?) {
        // A null or empty first page clears the adapter and shows the empty state.
        // notifyDataSetChanged runs in both cases.
        if (bean?.items != null && bean.items.isNotEmpty() && mAdapter != null) {
            // toMutableList gives the adapter its own list, separate from the response's items.
            mAdapter!!.setNewInstance(bean.items.toMutableList())
        } else {
            mAdapter?.setNewInstance(mutableListOf())
            loading?.showEmpty(true)
        }
        mAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addData(bean: GetKNListResponse?) {
        // Only non-empty pages are appended. A null or empty page just refreshes the list.
        if (bean?.items != null && bean.items.isNotEmpty() && mAdapter != null) {
            mAdapter!!.addData(bean.items)
            // Returns early, so the full notifyDataSetChanged runs only when nothing was appended.
            return
        }
        mAdapter?.notifyDataSetChanged()
    }
}
