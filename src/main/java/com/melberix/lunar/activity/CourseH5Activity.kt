/*
 * Shows one course link's content. start() picks the portrait or landscape activity and passes the
 * course and link ids, and initData rebuilds the link from CourseDataCache into the view model
 * before it builds the views and adds a PDF or web fragment. The view model's loadingStatus drives
 * the loading overlay, and the retry button sends LoadStatus.RETRY back to it. A heartbeat helper
 * tied to the lifecycle reads the term, course, link and interval from the view model. getBackPos
 * reports the back button's bounds in dp through IBackPos.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseDataCache
import com.melberix.lunar.bean.course.CourseDetailLink
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.databinding.ActivityCourseH5Binding
import com.melberix.lunar.fragment.CourseH5Fragment
import com.melberix.lunar.fragment.CoursePDFFragment
import com.melberix.lunar.util.ClassBoardReportHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.util.hasNextLinkOrSamePeriodCourse
import com.melberix.lunar.util.jumpToNextLink
import com.melberix.lunar.viewmodel.CourseH5VM
import com.melberix.lunar.viewmodel.LoadStatus
import com.melberix.lunar.webview.BackPos
import com.melberix.lunar.webview.IBackPos

open class CourseH5Activity : BaseActivity2(), IBackPos {
    val courseH5VM by viewModels<CourseH5VM>()
    lateinit var mBinding: ActivityCourseH5Binding

    companion object {
        fun start(context: Context, link: CourseDetailLink?) {
            // Pads and links with direction 0 open in the landscape activity
            val intent = if (ScreenUtils.isPad(context) || (link?.staticLink?.direction == 0)) {
                Intent(context, CourseH5LandscapeActivity::class.java)
            } else {
                Intent(context, CourseH5Activity::class.java)
            }
            // When the link or its parts are null, nothing usable is stored, and initData reads
            // that id as 0.
            intent.putExtra("courseID", link?.courseInfo?.courseId)
            intent.putExtra("linkID", link?.staticLink?.id)
            context.startActivity(intent)
        }
    }

    override fun contentViewId(): Int {
        return R.layout.activity_course_h5
    }

    override fun initData() {
        val courseId = intent.getLongExtra("courseID", 0)
        val linkId = intent.getLongExtra("linkID", 0)
        // If the cache returns null, courseDetailLink keeps its previous value, so the later steps
        // must handle a null link.
        CourseDataCache.createCourseDetailLink(courseId, linkId)?.let {
            courseH5VM.courseDetailLink = it
        }
        // initView must run first because it assigns the lateinit mBinding, which the next three
        // calls use.
        initView()
        initLoading()
        initObserver()
        initListener()
        // The fragment is added only after the link is set, because getChildFragment picks the
        // fragment type from the link's URL.
        with(supportFragmentManager.beginTransaction()) {
            add(com.melberix.live.R.id.fragment_container, getChildFragment())
            commitAllowingStateLoss()
        }
        courseH5VM.reportLinkComplete()
        // The lambdas read the view model each time they are called, so the reports follow the
        // current link rather than a copy.
        val heartbeatHelper = ClassBoardReportHelper(courseDetailCallback = {
            ClassBoardReportHelper.CourseReportInfo(
                termId = courseH5VM.courseDetailLink?.courseInfo?.termId,
                courseId = courseH5VM.courseDetailLink?.staticCourse?.courseId,
                currentLinkId = courseH5VM.courseDetailLink?.staticLink?.id
            )
        }, heartbeatIntervalCallback = {
            courseH5VM.courseDetailLink?.staticCourse?.heartbeatInterval
        })
        lifecycle.addObserver(heartbeatHelper)
    }

    fun getChildFragment(): Fragment {
        // "notes.pdf" gives the PDF fragment. A null URL gives the web fragment, and so does
        // "notes.PDF", because endsWith is case-sensitive here.
        val fragment = if (courseH5VM.courseDetailLink?.staticLink?.h5Detail?.url?.endsWith(".pdf") == true) {
            CoursePDFFragment()
        } else {
            CourseH5Fragment()
        }
        return fragment
    }

    fun initListener() {
        mBinding.clComplete.click {
            val courseDetailLink: CourseDetailLink? = courseH5VM.courseDetailLink
            jumpToNextLink(this, courseDetailLink) { finish() }
        }
        mBinding.ivBack.click { finish() }
    }

    fun initView() {
        mBinding = ActivityCourseH5Binding.bind(findViewById(R.id.clRoot))
        // The label is set once at creation and does not change if the link changes later.
        mBinding.tvContinue.text = if (courseH5VM.courseDetailLink.hasNextLinkOrSamePeriodCourse()) {
            "继续学习"
        } else {
            "完成"
        }
        handleBackButton(mBinding.ivBack)
    }

    /**
     * Open so subclasses can adjust the back button's placement differently.
     */
    open fun handleBackButton(backBtn: View) {
        StatusBarUtil.setPaddingSmart(this, backBtn)
    }

    fun initLoading() {
        // The overlay stays visible until the view model posts HIDE or ERROR.
        mBinding.loading.showLoading()
        mBinding.loading.errorView?.apply {
            findViewById<TextView>(R.id.tvRetry)?.apply {
                text = "重试"
                click {
                    // The loading view is shown before the status changes, so the user sees
                    // progress while the retry runs.
                    mBinding.loading.loadingView?.isVisible = true
                    courseH5VM.setLoadStatus(LoadStatus.RETRY)
                }
            }
            findViewById<ImageView>(R.id.ivLevel1Icon)?.setImageResource(R.drawable.broken_robot)
        }
    }

    fun initObserver() {
        courseH5VM.loadingStatus.observe(this) { status ->
            when (status) {
                LoadStatus.SHOW -> {
                    mBinding.loading.showLoading()
                }
                LoadStatus.HIDE -> {
                    mBinding.loading.hide()
                }
                LoadStatus.ERROR -> {
                    // Network availability is checked when the error arrives, which decides which
                    // message is shown.
                    mBinding.loading.errorView?.findViewById<TextView>(R.id.tvTip)?.text = if (NetUtils.isNetworkAvailable(this)) {
                        "内容存在异常，无法打开，请联系老师"
                    } else {
                        "网络异常，请检查后刷新重试"
                    }
                    mBinding.loading.showError(isShowRetry = true) { finish() }
                }
                else -> {
                }
            }
        }
    }

    override fun getBackPos(): BackPos {
        // getLocationInWindow fills pos with the x and y in pixels, and each value is converted to
        // dp with the view's width and height.
        val pos = IntArray(2)
        val view = mBinding.ivBack
        mBinding.ivBack.getLocationInWindow(pos)
        return BackPos(
            ScreenUtils.px2dp(pos[0]),
            ScreenUtils.px2dp(pos[1]),
            ScreenUtils.px2dp(view.width),
            ScreenUtils.px2dp(view.height)
        )
    }

    override fun viewName(): String {
        return "H5环节"
    }
}
