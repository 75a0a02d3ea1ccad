/*
 * Shows a paged list of kids works fetched through CommonService.kidsList, with a fixed course
 * entry as the list header, and lets each work be opened, submitted, renamed, shared or deleted.
 * onViewCreated builds the adapter and layout manager once. Every onResume resets startIndex to 0
 * and reloads the first page, and the adapter's load-more listener fetches later pages from that
 * same shared startIndex. loadData treats an offset above zero as load-more, appending rows
 * instead of replacing them. Item actions reach network calls through the adapter's Callback, then
 * update the bound KidsListBean in place and redraw only that row.
 */
package com.melberix.lunar.fragment

import android.annotation.SuppressLint
import android.content.Context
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
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.adapter.KidWorksAdapter
import com.melberix.lunar.bean.CreateData
import com.melberix.lunar.bean.GetKidWorkListResponse
import com.melberix.lunar.bean.KidsListBean
import com.melberix.lunar.bean.KidsRequestBean
import com.melberix.lunar.coursemodule.utils.KnShareWorkPopupHelper
import com.melberix.lunar.event.RefreshEvent
import com.melberix.lunar.pop.EditTextBottomPop
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.retro2.response.CommonSubcriber
import com.melberix.lunar.retro2.scheduler.ThreadScheduler
import com.melberix.lunar.ui.KidsActivity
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
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus

class KidsHomeworkFragment : BaseFragment2() {
    /**
     * Created in initAdapter, so it is null until onViewCreated has run; every use goes through a
     * null-safe call.
     */
    private var mAdapter: KidWorksAdapter? = null
    /**
     * Built from RetrofitManager on the first request, then reused by the list, submit, delete and
     * rename calls.
     */
    private val mCommonService: CommonService by lazy {
        RetrofitManager.get().create(
            CommonService::class.java
        )
    }
    private var rvContainer: RecyclerView? = null
    private var loading: LoadView2? = null
    /**
     * Offset for the next kidsList request. onResume sets it to 0 and each successful response
     * adds its limit, so with a limit of 20 the pages go 0, 20, 40.
     */
    private var startIndex: Long = 0
    /**
     * Page size sent with every request; nothing here changes it after creation.
     */
    private var dataLimit = 20L
    /**
     * Holds the most recent share helper; each share replaces it with a new instance.
     */
    private var knShareWorkPopupHelper: KnShareWorkPopupHelper? = null

    /**
     * Tablets get their own layout; the header and item layouts below make the same PadUtil
     * choice.
     */
    override fun contentViewId(): Int {
        return if (PadUtil.isPad(requireContext())) R.layout.fragment_works_homework_kids else R.layout.fragment_works_homework
    }

    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvContainer = view.findViewById(R.id.rv_container)
        loading = view.findViewById(R.id.loading)
        initAdapter()
    }

    /**
     * Runs on every return to the fragment, not just the first show, so the list reloads from
     * offset 0 after coming back from KidsActivity or the share popup; the loading view stays up
     * until the first-page callback hides it.
     */
    override fun onResume() {
        loading?.showLoading()
        startIndex = 0
        loadData(startIndex, dataLimit);
        super.onResume()
    }

    /**
     * The startIndex parameter shadows the field, so the callback writes the field through
     * this@KidsHomeworkFragment to move the next page forward.
     */
    private fun loadData(startIndex: Long, dataLimit: Long) {
        // Any offset above zero means the load-more listener made this call, and both callbacks
        // branch on this flag.
        val isLoadMore = startIndex > 0

        //创建前埋点-网络请求计时
        SensorsTimerReport.trackNetLoadStart("我的作品_Kids")

        mCommonService
            .kidsList(startIndex, dataLimit)
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<GetKidWorkListResponse>() {
                override fun onSuccess(response: GetKidWorkListResponse?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "我的作品_Kids",
                        null,
                        hashMapOf(
                            "status" to "success",
                            "error_msg" to ""
                        )
                    )

                    // Advances by the limit the server returns, not by the requested dataLimit or
                    // the item count; a null limit leaves the offset unchanged, so the next
                    // load-more asks for the same page again.
                    response?.limit?.let {
                        this@KidsHomeworkFragment.startIndex =
                            this@KidsHomeworkFragment.startIndex + it
                    }
                    // First page replaces the whole adapter list; a response with no items list
                    // skips setData, so the empty view is not shown in that case.
                    if (isLoadMore.not()) {
                        loading?.hide()
                        response?.items?.let {
                            this@KidsHomeworkFragment.setData(it.toMutableList())
                        }
                    } else {
                        // Paging ends once offset plus limit reaches total: total 45, offset 40,
                        // limit 20 gives 45 <= 60, so loadMoreEnd; total 100, offset 20, limit 20
                        // gives 100 > 40, so loadMoreComplete. A null response also reaches
                        // loadMoreComplete, because the end check requires it != null.
                        response.let {
                            val total: Long = it?.total ?: 0
                            val offset: Long = it?.offset ?: 0
                            val limit: Long = it?.limit ?: 0
                            if (it != null && total <= offset + limit) {
                                this@KidsHomeworkFragment.mAdapter?.loadMoreModule?.loadMoreEnd()
                            } else {
                                this@KidsHomeworkFragment.mAdapter?.loadMoreModule?.loadMoreComplete()
                            }

                        }
                        // Appends after the load-more state is set, on either branch.
                        this@KidsHomeworkFragment.addData(response)
                    }
                }

                // Every failure ends in the network-error toast. Only first-page failures hide the
                // loading view and are logged through CMLog; only load-more failures mark the
                // adapter's load-more as failed.
                override fun onFailure(code: String?, msg: String?) {
                    SensorsTimerReport.trackNetLoadFinish(
                        "我的作品_Kids",
                        null,
                        hashMapOf(
                            "status" to "fail",
                            "error_msg" to (msg ?: code ?: "")
                        )
                    )

                    if (isLoadMore.not()) {
                        loading?.hide()
                        CMLog.createCustomLog()
                            .addIndex("code", code)
                            .addIndex("msg", msg)
                            .commitLogAndException("我的作品", "KIDS列表加载异常")
                    } else {
                        "".let {
                            this@KidsHomeworkFragment.mAdapter?.loadMoreModule?.loadMoreFail()
                        }
                    }
                    ToastUtil.showNetErrorToast(this@KidsHomeworkFragment.context)
                }

                // Network errors take the same path as server failures, tracking call included.
                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * Shows the empty view when the list is null or empty, yet still passes the list to
     * setNewInstance, so the adapter's rows are replaced either way.
     */
    private fun setData(datalist: MutableList<KidsListBean>?) {
        mAdapter.let { adapter ->
            if (datalist.isNullOrEmpty() || adapter == null) {
                loading?.showEmpty(true)
            }
            adapter?.setNewInstance(datalist)
        }
        mAdapter?.notifyDataSetChanged()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun addData(response: GetKidWorkListResponse?) {
        mAdapter.let { adapter ->
            if (response?.items.isNullOrEmpty() || adapter == null) {
                "".let {
                    mAdapter?.notifyDataSetChanged()
                }
            } else {
                response?.items?.let { adapter.addData(it) }
            }
        }
    }

    /**
     * Phones get a single column. Tablets get a two-column grid, where getSpanSize gives position
     * 0 (the header set below) both columns and every other row one column.
     */
    private fun initAdapter() {
        var layoutManager : LinearLayoutManager = WrapLinearLayoutmanager(context)
        if (PadUtil.isPad(requireContext())){
            layoutManager = GridLayoutManager(context, 2)
            layoutManager.spanSizeLookup = object: GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) 2 else 1 // position 为你的 Item 索引值
                }
            }
        }
        val layoutId = if (PadUtil.isPad(MainApplication.context)) R.layout.item_my_works_kids2 else R.layout.item_my_works_kids
        mAdapter = KidWorksAdapter(layoutId, ArrayList<KidsListBean>())
        rvContainer?.layoutManager = layoutManager;
        rvContainer?.adapter = mAdapter
        rvContainer?.itemAnimator = null
        // Reads the startIndex field when it fires, so it continues from the offset the last
        // successful response left.
        mAdapter?.loadMoreModule?.setOnLoadMoreListener {
            loadData(startIndex, dataLimit)
        }
        val kidsCourseBox = initHeaderView()
        kidsCourseBox.layoutParams.let { params ->
            if (params is ViewGroup.MarginLayoutParams) {
                val paramss = params

            }
        }
        mAdapter?.setHeaderView(kidsCourseBox)
        mAdapter?.headerLayout?.children
        // Row taps and the adapter's enter callback both open the work through enterWork.
        mAdapter?.setOnItemClickListener { _, _, position ->
            mAdapter?.getItem(position)?.let { bean ->
                enterWork(bean, position)
            }
        }
        mAdapter?.setItemOperateCallback(object : KidWorksAdapter.Callback {
            override fun del(data: KidsListBean, position: Int) {
                deleteKidWork(data, position)
            }

            override fun submit(data: KidsListBean, position: Int) {
                submitRename(data, position)
            }

            override fun enter(data: KidsListBean, position: Int) {
                enterWork(data, position)
            }

            override fun share(data: KidsListBean, position: Int) {
                shareWork(data)
            }

            override fun rename(data: KidsListBean, position: Int) {
                context?.let {
                    showRenamePop(it, data, position)
                }
            }
        })
        // The refresh button in the loading view does not call loadData directly; it only posts a
        // RefreshEvent on the default EventBus.
        loading?.setOnClickListener(View.OnClickListener {
            EventBus.getDefault().post(RefreshEvent())
        }, R.id.tv_refresh)
    }

    private fun enterWork(bean: KidsListBean, position: Int) {
        if (NetworkHelper.isConnect(context).not()) {
            ToastUtil.showNetErrorToast(context)
            return
        }
        KidsActivity.start(requireActivity(), bean.workName, "${bean.workId}", bean.bcmUrl, bean.materialsUrl)
    }

    /**
     * Needs a connection first. On success it sets the bean's isSubmit flag in place and redraws
     * only that row, so the list is not reloaded.
     */
    private fun submitRename(bean: KidsListBean, position: Int) {
        if (NetworkHelper.isConnect(context).not()) {
            ToastUtil.showNetErrorToast(context)
            return
        }
        // Missing ids are sent as 0 and a missing stepId as an empty string.
        val kidsSubmitData = KidsRequestBean(bean.workId ?: 0,bean.termId ?: 0,bean.courseId ?: 0,bean.linkId ?: 0,bean.stepId?.toString() ?: "")

        mCommonService.commitKidsWork(kidsSubmitData).compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(base: ResponseBody?) {
                    toastSuccess(R.string.commit_success)
                    bean.isSubmit = true
                    mAdapter?.notifyItemChanged(position)
                }

                override fun onFailure(code: String?, message: String?) {
                    toastError(getString(R.string.try_again_later))
                }

                override fun onNetError(code: String?, message: String?) {
                    onFailure(code, message)
                }
            })

    }

    /**
     * Has no connectivity check; a network failure arrives through onNetError and shows the
     * delete-failed toast. On success the bean leaves the adapter, and the loading view switches
     * to its empty state once no rows remain.
     */
    private fun deleteKidWork(data: KidsListBean, position: Int) {
        mCommonService
            .putKids(data.workId, -100)
            .compose(ThreadScheduler.compose())
            .compose(bindRxLifeCycle())
            .subscribe(object : CommonSubcriber<ResponseBody>() {
                override fun onSuccess(`object`: ResponseBody?) {
                    mAdapter?.remove(data)
                    val datalist = mAdapter?.data
                    if (datalist != null) {
                        if (datalist.isEmpty()) {
                            loading?.showEmpty(false)
                        }
                    } else loading?.showEmpty(false)
                }

                override fun onFailure(code: String?, msg: String?) {
                    toastError(getString(R.string.fail_delete))
                }

                override fun onNetError(code: String?, msg: String?) {
                    onFailure(code, msg)
                }
            })
    }

    /**
     * Input passes through the fuzzy filter built on getChineseEnglishNumberLineFilter and is
     * capped at 20 characters. An empty or null result sends nothing; on success the new name is
     * written into the bean and only that row is redrawn.
     */
    private fun showRenamePop(context: Context, data: KidsListBean, position: Int) {
        EditTextBottomPop.show(
            context,
            data.workName,
            getString(R.string.rename_title),
            "请输入作品名称",
            arrayOf(
                addFuzzyInputFilter { charSequence: CharSequence ->
                    StringUtil.getChineseEnglishNumberLineFilter(
                        charSequence.toString()
                    )
                },
                InputFilter.LengthFilter(20)
            )
        ) { s : String? ->
            if (s.isNullOrEmpty().not()) {
                mCommonService.putKids(data.workId, 0, s)
                    .compose(ThreadScheduler.compose())
                    .compose(bindRxLifeCycle())
                    .subscribe(object : CommonSubcriber<ResponseBody>() {
                        override fun onSuccess(`object`: ResponseBody?) {
                            data.workName = s
                            mAdapter?.notifyItemChanged(position)
                        }

                        override fun onFailure(code: String?, msg: String?) {
                            toastError(getString(R.string.fail_rename))
                        }

                        override fun onNetError(code: String?, msg: String?) {
                            onFailure(code, msg)
                        }
                    })
            }
        }
    }

    private fun shareWork(bean: KidsListBean) {
        if (NetworkHelper.isConnect(context).not()) {
            ToastUtil.showNetErrorToast(context)
            return
        }
        // Copies the item's fields for the share popup, with ids defaulting to 0 and stepId to an
        // empty string when missing.
        val createData = CreateData()
        createData.work_id = "${bean.workId}"
        createData.worksName = bean.workName
        createData.coverPath = bean.previewUrl
        createData.template_id = bean.courseId?:0
        createData.term_id = bean.termId?:0
        createData.linkId = bean.linkId?:0
        createData.stepId = bean.stepId?:""
        createData.workType = 1003

        context?.let {
            knShareWorkPopupHelper = KnShareWorkPopupHelper().apply {
                showShare(it, createData, true, "作品列表")
            }
        }
    }

    /**
     * Inflated against rvContainer without attaching, so it gets RecyclerView layout params before
     * the adapter adds it as the header. A tap runs the same connectivity check as the item
     * actions, then opens KidsActivity with the course URL string resource.
     */
    private fun initHeaderView(): View {
        val layoutId = if (PadUtil.isPad(requireContext())) R.layout.layout_kids_homework_entry_kids else R.layout.layout_kids_homework_entry
        val kidsCourseBox: View = layoutInflater.inflate(layoutId, rvContainer, false)
        val kidsCourseIcon: FrameLayout? = kidsCourseBox?.findViewById(R.id.box_iv_bg)
        kidsCourseIcon?.setBackgroundResource(R.drawable.ic_kid_homework_kids)
        val kidsCourseText = kidsCourseBox?.findViewById<TextView?>(R.id.box_tv_work_name)
        kidsCourseText?.setText(R.string.kids_course)
        kidsCourseBox?.setOnClickListener {
            if (NetworkHelper.isConnect(it.context).not()) {
                ToastUtil.showNetErrorToast(it.context)
                return@setOnClickListener
            }
            KidsActivity.start(it.context, it.context.getString(R.string.kids_course_url_hint))
        }
        return kidsCourseBox
    }

}
