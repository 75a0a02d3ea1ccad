/*
 * Shows the user's KN works as a paged list, with a header row for creating a new work and
 * per-item actions to open, rename, copy, delete, submit and share. onViewCreated finds the views
 * and builds the adapter. onResume resets startIndex and reloads the first page, and the adapter's
 * load-more listener fetches later pages from startIndex, which each successful page advances.
 * Item actions check the position with isSafeIndex, and most show the LoadView2 spinner until
 * their request finishes. Requests run through ThreadScheduler and a lifecycle binding, and pad
 * devices get their own layouts and a two-column grid.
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

class KNNoCharacterHomeworkFragment : BaseFragment2() {
    /**
     * The service is created lazily, the first time a request needs it.
     */
    private val mCommonService: CommonService by lazy { RetrofitManager.get().create(CommonService::class.java) }
    private var mAdapter: KNWorksAdapter? = null
    /**
     * Offset of the next page to request. It is set to 0 before every full reload (onResume, and
     * after a successful copy) and raised by the response's limit after each successful load.
     */
    private var startIndex: Long = 0
    /**
     * Page size sent as the limit of every list request.
     */
    private val dataLimit = 20L
    private var loading: LoadView2? = null
    private var rvContainer: RecyclerView? = null
    /**
     * Kept as a field so onActivityResult can forward results to the helper that shareWork opened
     * most recently.
     */
    private var knShareWorkPopupHelper: KnShareWorkPopupHelper? = null
    /**
     * The pad or phone layout is chosen by PadUtil.isPad, and onViewCreated looks up rv_container
     * and loading in whichever one is used.
     */
    override fun contentViewId(): Int = if (PadUtil.isPad(requireContext())) {
        R.layout.fragment_knhomework_no_character_pad
    } else {
        R.layout.fragment_knhomework_no_character
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContainer = view.findViewById(R.id.rv_container)
        loading = view.findViewById(R.id.loading)
        // initAdapter must run after rvContainer is assigned, because it sets the layout manager
        // and adapter on it and inflates the header against it.
        initAdapter()
    }

    override fun initData() {
    }

    private fun initAdapter() {
        var layoutManager: RecyclerView.LayoutManager = WrapLinearLayoutmanager(context)
        // On pads the grid has two spans. Position 0 fills both and every later position fills
        // one, so positions 1 and 2 share the next row, then 3 and 4.
        if (PadUtil.isPad(requireContext())) {
            layoutManager = GridLayoutManager(context, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1
                }
            }
        }

        rvContainer?.layoutManager = layoutManager
        // With no item animator, setData and removeAt change rows in place without animations.
        rvContainer?.itemAnimator = null
        mAdapter = KNWorksAdapter( if (PadUtil.isPad(requireContext())) {
            R.layout.knworks_adapter_item_no_character_pad
        } else{
            R.layout.knworks_adapter_item_no_character
        }, ArrayList())

        val headerView = initHeaderView()
        val layoutParams = headerView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
        }
        mAdapter?.setHeaderView(headerView)
        mAdapter?.headerLayout?.children
        // Load-more asks for the page starting at startIndex, so it depends on earlier successful
        // loads having advanced that offset.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener { loadData(startIndex, dataLimit) }
        // 点击
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (!NetworkHelper.isConnect(context)) {
                ToastUtil.showNetErrorToast(context)
                return@setOnItemClickListener
            }
            // The item click needs a connection, then opens KNActivity with the work's id as a
            // string and its name. The reedit button reuses this listener.
            val workId = mAdapter?.getItem(position)?.workId?.toString()
            val workName = mAdapter?.getItem(position)?.workName
            KNActivity.startActivity(context, workId, null, workName, null, false)
        }
        //子View的点击事件
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                // Child clicks are routed by view id. The rename, copy, delete, submit and share
                // handlers each check isSafeIndex themselves.
                R.id.alter -> showRenamePop(position)
                // Reedit forwards to the item click listener, so it gets the same network check
                // and opens the same screen.
                R.id.reedit -> adapter.getOnItemClickListener()?.onItemClick(adapter, view, position)
                R.id.tv_copy -> copyWork(position)
                // This button only calls switchDeleteStatus with the position. The server request
                // is sent only from delete_item, and delete_cancel passes -1 instead.
                R.id.delete ->{
                    // 删除
                    mAdapter?.switchDeleteStatus(position)
                }
                R.id.delete_cancel ->{
                    mAdapter?.switchDeleteStatus(-1)
                }
                // The delete state is reset before deleteWork sends the request.
                R.id.delete_item ->{
                    mAdapter?.resetDeleteStatus()
                    // KN编辑器的删除
                    deleteWork(position)
                }
                R.id.submit ->submitWork(position)
                R.id.tv_share -> shareWork(position)
                else -> {
                }
            }
        }
        rvContainer?.adapter = mAdapter
        // The retry button in the loading view posts a RefreshEvent on the default EventBus
        // instead of calling loadData directly.
        loading?.setOnClickListener(View.OnClickListener {
            EventBus.getDefault().post(RefreshEvent())
        }, R.id.bt_refresh)
    }

    private fun initHeaderView(): View {
        // The header is inflated with rvContainer as its parent for layout params but is not
        // attached, because the adapter places it through setHeaderView.
        val view = layoutInflater.inflate(if (PadUtil.isPad(requireContext())) {
            R.layout.item_button_no_character_pad
        } else {
            R.layout.item_button_no_character
        }, rvContainer, false)
        view.findViewById<FrameLayout>(R.id.f_icon)?.setBackgroundResource(R.drawable.shape_item_add_background)
        view.findViewById<TextView>(R.id.tv_coding_editor)?.text = getString(R.string.nemo_editor)
        // Tapping the header needs a connection, then goes through the phone-binding check before
        // the work type choice is offered.
        view.setOnClickListener {
            if (!NetworkHelper.isConnect(it.context)) {
                ToastUtil.showNetErrorToast(it.context)
            } else {
                checkBindAndCreate(it.context)
            }
        }
        return view
    }

    // 校验是否绑定手机号
    private fun checkBindAndCreate(context: Context) {
        // If the account has no phone number, the user is routed to bind one and no work is
        // created. Creation continues only when a number is present.
        if (MelbeRixAccount.getPhoneNumber().isNullOrEmpty()) {
            // 去绑定手机
            BindPhoneRouter().invoke(context, null)
        } else {
            showWorkTypeSelectionPop(context)
        }
    }

    private fun showWorkTypeSelectionPop(context: Context) {
        // Back presses, outside touches and auto-dismiss are all disabled, so the popup closes
        // only from within NemoWorkStylePop.
        val builder = XPopup.Builder(context)
        builder
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .autoDismiss(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asCustom(
                NemoWorkStylePop(context) {
                    // The chosen index maps to the stageType for KNActivity: 0 becomes "2", 1
                    // becomes "1", and any other index becomes null.
                    val gameEngine = when (it) {
                        0 -> "2"
                        1 -> "1"
                        else -> null
                    }
                    KNActivity.startActivity(
                        context = context,
                        stageType = gameEngine
                    )
                },
            ).show()
    }

    private fun showRenamePop(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        val curWorkName = mAdapter?.getItem(position)?.workName
        // The rename popup is pre-filled with the current name. Input passes through
        // StringUtil.getChineseEnglishNumberLineFilter and is capped at 20 characters, and the
        // confirmed name goes to renameWorkName.
        EditTextBottomPop.show(
            requireContext(),
            curWorkName,
            getString(R.string.hint_rename_title),
            "请输入作品名称",
            arrayOf(
                addFuzzyInputFilter { source ->
                    StringUtil.getChineseEnglishNumberLineFilter(
                        source.toString()
                    )
                },
                InputFilter.LengthFilter(20)
            )
        ) { workName -> renameWorkName(workName, position) }
    }

    private fun renameWorkName(workName: String?, position: Int) {
        // A null or empty name is dropped without sending a request. The position is checked again
        // because this callback runs after the popup closes, not at click time.
        if (workName.isNullOrEmpty()) {
            return
        }
        if (!isSafeIndex(position)) {
            return
        }
        val item = mAdapter?.getItem(position)
        val workId = item?.workId ?: return
        loading?.showLoading()
        mCommonService.renameWork(workId, RenameWorkRequest(workName, 15))
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<RenameWorkResponse>() {
                override fun onSuccess(t: RenameWorkResponse?) {
                    loading?.hide()
                    val curItem = mAdapter?.getItem(position) ?: return
                    // The new name is applied to the row only when the response echoes the same
                    // name. Any other returned name is reported as a rename failure.
                    if (t?.name == workName) {
                        curItem.workName = workName
                        mAdapter?.setData(position, curItem)
                    } else {
                        toastError(getString(R.string.rename_failed))
                    }
                }

                override fun onFailure(code: String?, error: String?) {
                    loading?.hide()
                    toastError(getString(R.string.network_error))
                }

                override fun onNetError(code: String?, error: String?) {
                    onFailure(code, error)
                }
            })
    }

    private fun isSafeIndex(position: Int): Boolean {
        // Valid positions run from 0 to itemCount - 1, and with no adapter every position is
        // rejected. For example, with 5 items, position 4 passes and 5 fails.
        return position < (mAdapter?.itemCount ?: 0) && position >= 0
    }

    private fun copyWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        loading?.showLoading()
        val item = mAdapter?.getItem(position)
        // The item's workId is sent as is, including when it is null.
        mCommonService.copyKnWork(CopyKnWorkReqBean(item?.workId))
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<CopyKnWorkRespBean>() {
                override fun onSuccess(bean: CopyKnWorkRespBean?) {
                    loading?.hide()
                    // A copy succeeds only when status is 1 and the returned workId is above 0,
                    // and then the list reloads from offset 0. For example, status 1 with a null
                    // workId counts as 0, so it is a failure.
                    if (bean != null && bean.status == 1 && (bean.workId ?: 0) > 0) {
                        toastSuccess("作品复制成功")
                        startIndex = 0
                        loading?.showLoading()
                        loadData(startIndex, dataLimit)
                    } else {
                        toastError("作品复制失败")
                        // Unsuccessful responses are logged with their status and workId alongside
                        // the error toast.
                        CMLog.createCustomLog()
                            .addIndex("from", "KNHomeworkFragment#copyWork")
                            .addIndex("status", bean?.status.toString())
                            .addIndex("workId", bean?.workId.toString())
                            .commitLogAndException(
                                "作品列表",
                                "作品复制失败"
                            )
                    }
                }

                override fun onFailure(code: String?, error: String?) {
                    loading?.hide()
                    // When error is null, the toast ends right after the comma.
                    toastError("作品复制失败，${error ?: ""}")
                    CMLog.createCustomLog()
                        .addIndex("from", "KNHomeworkFragment#copyWork")
                        .addIndex("code", code)
                        .addIndex("msg", error)
                        .commitLogAndException(
                            "作品列表",
                            "作品复制失败"
                        )
                }

                override fun onNetError(code: String?, error: String?) {
                    onFailure(code, error)
                }
            })
    }

    private fun submitWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        loading?.showLoading()
        val item = mAdapter?.getItem(position)

        // Missing item fields are sent as 0, and a missing stepId is sent as an empty string.
        mCommonService.commitKnWork(
            KnRequestBean(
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
                override fun onSuccess(tResponseBody: ResponseBody?) {
                    loading?.hide()
                    // After a successful submit, a share request is also sent unless the item is
                    // already marked shared. That request's result is not shown.
                    if (item?.isShared != true) {
                        putShareWork(item?.workId)
                    }
                    toastSuccess(R.string.commit_success)
                    if (item != null) {
                        // The local item is marked submitted and its row is rebound, with no list
                        // reload.
                        item.isSubmit = true
                        mAdapter?.setData(position, item)
                    }
                }

                override fun onFailure(code: String?, error: String?) {
                    loading?.hide()
                    toastError(getString(R.string.commit_failed))
                }

                override fun onNetError(code: String?, error: String?) {
                    onFailure(code, error)
                }
            })
    }

    /**
     * Sends the share request without a spinner or any feedback. It is bound to the host
     * activity's lifecycle only when the context is an RxActivity; otherwise it is not tied to a
     * lifecycle.
     */
    private fun putShareWork(workId: Long?) {
        mCommonService
            .putKnShareWork(workId)
            .compose(ThreadScheduler.compose())
            .run {
                val context = context
                if (context is RxActivity) {
                    this.compose(context.bindRxLifeCycle())
                } else {
                    this
                }
            }
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(t: ResponseBody?) {
                }

                override fun onFailure(code: String?, error: String?) {
                    //do nothing
                }

                override fun onNetError(code: String?, error: String?) {
                    onFailure(code, error)
                }
            })
    }

    private fun deleteWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        loading?.showLoading()
        val item = mAdapter?.getItem(position)
        // With no item or no workId there is no observable, so the spinner is hidden and nothing
        // is sent.
        val observable = item?.workId?.let { mCommonService.deleteKNWork(it) }
            ?.compose(ThreadScheduler.compose())
            ?.compose(bindRxLifeCycle())
        if (observable == null) {
            loading?.hide()
            return
        }
        observable.subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(tResponseBody: ResponseBody?) {
                    loading?.hide()
                    // The row is removed only after the server confirms. If that leaves the list
                    // empty, the empty view is shown without a retry button.
                    mAdapter?.removeAt(position)
                    if (mAdapter != null && mAdapter?.data?.isEmpty() == true) {
                        loading?.showEmpty(hasRetry = false)
                    }
                }

                override fun onFailure(code: String?, error: String?) {
                    loading?.hide()
                    toastError(getString(R.string.load_failed))
                }

                override fun onNetError(code: String?, error: String?) {
                    onFailure(code, error)
                }
            })
    }

    private fun shareWork(position: Int) {
        if (!isSafeIndex(position)) {
            return
        }
        // If the item is missing, CreateData is passed to the share helper with its default
        // values.
        val data = CreateData()
        val item = mAdapter?.getItem(position)
        if (item != null) {
            data.work_id = item.workId.toString()
            data.worksName = item.workName
            data.coverPath = item.previewUrl
            data.template_id = item.courseId ?: 0
            data.term_id = item.termId ?: 0
            data.linkId = item.linkId ?: 0
            data.stepId = item.stepId
            // KN作品分享时使用的类型标识
            data.workType = 1004
        }
        context?.run {
            knShareWorkPopupHelper = KnShareWorkPopupHelper().also {
                it.showShare(this, data, item?.isShared, "作品列表")
            }
        }
    }

    /**
     * Every resume reloads the first page, so the list is refreshed after returning from
     * KNActivity. startIndex is reset first so later load-more calls continue from the new first
     * page.
     */
    override fun onResume() {
        startIndex = 0
        loading?.showLoading()
        loadData(startIndex, dataLimit)
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this fragment are passed on to the share helper, if one was
        // created.
        knShareWorkPopupHelper?.onActivityResult(requestCode, resultCode, data)
    }
    private fun loadData(start: Long, limit: Long) {
        val moduleName = "我的作品_KN无字版"
        // An offset of 0 means a full reload that replaces the list; any larger offset appends a
        // page.
        val isLoadMore = start > 0
        SensorsTimerReport.trackNetLoadStart(moduleName)
        mCommonService.getKnWorkList(start, limit, "kids")
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<GetKNListResponse>() {
                override fun onSuccess(bean: GetKNListResponse?) {
                    SensorsTimerReport.trackNetLoadFinish(moduleName, null, hashMapOf("status" to "success", "error_msg" to ""))
                    // startIndex grows by the server's limit, not by the number of items returned.
                    // For example, starting at 0 with a response limit of 20, the next load-more
                    // asks for offset 20.
                    bean?.limit?.run {
                        startIndex += this
                    }
                    if (!isLoadMore) {
                        loading?.hide()
                        setData(bean)
                    } else {
                        // The list has ended when total ≤ offset + limit. For example, total 45,
                        // offset 40, limit 20 gives 45 ≤ 60, so loadMoreEnd is called; total 45,
                        // offset 20, limit 20 gives 45 > 40, so loadMoreComplete is called.
                        if (bean != null && (bean.total ?: 0) <= ((bean.offset ?: 0) + (bean.limit ?: 0))) {
                            mAdapter?.loadMoreModule?.loadMoreEnd()
                        } else {
                            mAdapter?.loadMoreModule?.loadMoreComplete()
                        }
                        addData(bean)
                    }
                }

                override fun onFailure(code: String?, error: String?) {
                    SensorsTimerReport.trackNetLoadFinish(moduleName, null, hashMapOf("status" to "fail", "error_msg" to (error ?: code ?: "")))
                    // A failed first page is logged and hides the spinner, while a failed later
                    // page marks load-more as failed. Both show the network error toast.
                    if (!isLoadMore) {
                        CMLog.createCustomLog()
                            .addIndex("code", code)
                            .addIndex("msg", error)
                            .commitLogAndException("我的作品", "KN列表加载异常")
                        loading?.hide()
                    } else {
                        mAdapter?.loadMoreModule?.loadMoreFail()
                    }
                    ToastUtil.showNetErrorToast(context)
                }

                override fun onNetError(code: String?, error: String?) {
                    onFailure(code, error)
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setData(bean: GetKNListResponse?) {
        val list = bean?.items
        val adapter = mAdapter
        // An empty first page, or a missing adapter, clears the list and shows the empty view with
        // a retry button.
        if (list.isNullOrEmpty() || adapter == null) {
            adapter?.setNewInstance(mutableListOf())
            loading?.showEmpty(hasRetry = true)
        } else {
            adapter.setNewInstance(list.toMutableList())
        }
        // The whole list is redrawn after its contents are replaced.
        mAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addData(bean: GetKNListResponse?) {
        val list = bean?.items
        val adapter = mAdapter
        // An empty later page only triggers a redraw; a non-empty page is appended through the
        // adapter.
        if (list.isNullOrEmpty() || adapter == null) {
            mAdapter?.notifyDataSetChanged()
            return
        } else {
            adapter.addData(list)
        }
    }
}
