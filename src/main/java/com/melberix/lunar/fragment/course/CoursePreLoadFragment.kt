/*
 * A course loading screen that decides whether course resources must be downloaded, shows progress
 * while they download, and swaps the progress view for an error panel with one action button when
 * something stops it. initDownload either goes straight to that panel for a saved failure or empty
 * state, or subscribes to the view model's live data, whose download status stream drives the
 * progress bar and, on success, removes the fragment and publishes true on downloadResult.
 * downloadResList gates a download on an app update check, missing resources, free disk space and
 * mobile data size. showError stores the chosen state in mCurrentStatus, reports it and sets the
 * panel's image, title and button.
 */
package com.melberix.lunar.fragment.course

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.melberix.cmlog.CMLog
import com.melberix.lunar.R
import com.melberix.lunar.bean.course.CourseLoadingState
import com.melberix.lunar.componentbase.tools.addClickScale
import com.melberix.lunar.componentbase.tools.invisible
import com.melberix.lunar.databinding.FragmentCourseDownloadBinding
import com.melberix.lunar.model.repository.Status
import com.melberix.lunar.util.SDCardUtils
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.string
import com.melberix.utils.util.CuThreadUtils
import com.prinetia.xzz.utils.NetworkHelper

/**
 * 课程详情-加载页
 */
class CoursePreLoadFragment : BaseCoursePreLoadFragment<FragmentCourseDownloadBinding>() {

    override fun contentViewId(): Int = R.layout.fragment_course_download

    override fun initDownload() {
        // mCurrentStatus is read once; for DOWNLOAD_FAIL or EMPTY the method returns before any of
        // the three observers is attached, so no download updates reach this fragment.
        val status = mCurrentStatus
        if (status != null && (status == CourseLoadingState.DOWNLOAD_FAIL || status == CourseLoadingState.EMPTY)) {
            //下载失败、试题为空，直接在子类中处理
            showError(status)
            return
        }

        mViewModel.staticCourseResultLiveData.observe(this, staticObserver)

        //获取动态课程的返回
        mViewModel.dynamicCourseResultLiveData.observe(this, { result ->
            handDynamicCoursesData(result!!)
        })

        //下载进度监听
        mViewModel.downloadStatusLiveData.observe(this, { result ->
            activity?.runOnUiThread {
                when (result.status) {
                    Status.START -> {
                        mDataBinding.progressBar.progress = 0
                        mDataBinding.downloadTv.text = string(R.string.course_lording1, 0)
                    }
                    Status.LOADING -> {
                        // A null data value counts as 0, and the label is built from the bar's own
                        // value after it is set, e.g. data 45 gives a bar at 45 and the label
                        // formatted with 45.
                        mDataBinding.progressBar.progress = (result.data) ?: 0
                        mDataBinding.downloadTv.text =
                            string(R.string.course_lording1, mDataBinding.progressBar.progress)
                    }
                    Status.ERROR -> {
                        // On error the failure is reported with a message chosen by current
                        // connectivity, the animation stops, getErrorCount(true) is called, the
                        // download is interrupted, and the panel shows NETWORK_DISCONNECT when
                        // offline or DOWNLOAD_FAIL otherwise.
                        SensorsTimerReport.trackNetLoadFinish(
                            "course_detail_download", mViewModel.firstCourseInfos, hashMapOf(
                                "status" to "fail",
                                "error_msg" to (if (!NetworkHelper.isConnect(context)) "网络连接异常" else "课程下载失败")
                            )
                        )
                        mDataBinding.downloadIv.cancelAnimation()
                        mViewModel.getErrorCount(true)
                        mViewModel.interruptDownload()   //停止下载
                        if (!NetworkHelper.isConnect(context)) {
                            //网络异常
                            showError(CourseLoadingState.NETWORK_DISCONNECT)
                        } else {
                            //下载失败
                            showError(CourseLoadingState.DOWNLOAD_FAIL)
                        }
                    }
                    Status.SUCCESS -> {
                        SensorsTimerReport.trackNetLoadFinish(
                            "course_detail_download",
                            mViewModel.firstCourseInfos,
                            hashMapOf("status" to "success")
                        )
                        mDataBinding.downloadIv.cancelAnimation()
                        // The fragment is removed first, and only then is true published on
                        // downloadResult.
                        removeFragment(this)
                        mViewModel.downloadResult.value = true
                    }
                }

            }

        })
    }

    /**
     * 显示预加载动画
     */
    override fun showPreloadLoading() {
        mDataBinding.loadingView.showLoading()
    }

    /**
     * 显示加载异常view
     */
    override fun showError(state: CourseLoadingState) {
        // The state's enum name is sent as the error message. Saving the state in mCurrentStatus
        // lets a later initDownload with DOWNLOAD_FAIL or EMPTY come straight back here.
        SensorsTimerReport.trackPageLoadFinish("course_detail", mViewModel.firstCourseInfos, hashMapOf(
            "status" to "fail",
            "error_msg" to state.name
        ))
        //重置下载界面
        mDataBinding.downloadGroup.invisible()
        val loadView = mDataBinding.loadingView
        loadView.showError()
        mCurrentStatus = state

        val loadImg: ImageView = loadView.getView(R.id.loading_img) as ImageView

        //重试按钮
        loadView.getView<View>(R.id.loading_btn).addClickScale()
            .visibility = View.VISIBLE
        loadView.setOnClickListener(this, R.id.loading_btn)

        when (state) {
            CourseLoadingState.NETWORK_DISABLE,
            CourseLoadingState.NETWORK_DISCONNECT,
            CourseLoadingState.DOWNLOAD_FAIL -> {
                //网络异常，下载失败
                loadImg.setImageResource(R.drawable.common_ic_course_loading_net_error)
                // NETWORK_DISABLE and NETWORK_DISCONNECT get the same title, and all three cases
                // share the retry button text set after this block.
                when (state) {
                    CourseLoadingState.NETWORK_DISABLE -> {
                        loadView.setText(R.id.loading_title, R.string.course_network_exception)
                    }
                    CourseLoadingState.NETWORK_DISCONNECT -> {
                        loadView.setText(R.id.loading_title, R.string.course_network_exception)
                    }
                    CourseLoadingState.DOWNLOAD_FAIL -> {
                        loadView.setText(R.id.loading_title, R.string.course_download_fail)
                    }
                    else -> {
                    }
                }
                loadView.setText(R.id.loading_btn, R.string.course_retry_loading)
            }
            CourseLoadingState.MEMORY_SCANTY -> {
                //内存不足
                loadImg.setImageResource(R.drawable.common_ic_course_loading_memory_error)
                loadView.setText(R.id.loading_title, R.string.course_memory_scanty)
                // For low storage the button reads cancel instead of retry.
                loadView.setText(R.id.loading_btn,  R.string.common_cancel)
            }
            CourseLoadingState.FEEDBACK_ERROR -> {
                //反馈
                loadImg.setImageResource(R.drawable.common_ic_course_loading_without)
                loadView.setText(R.id.loading_title, R.string.course_download_error)
                loadView.setText(R.id.loading_btn, R.string.feedback)
            }
            CourseLoadingState.MOBILE_NETWORK -> {
                //手机网络下载提示
                loadImg.setImageResource(R.drawable.common_ic_course_loading_without)
                // The title includes the download size returned by getDownloadFileSizeTrim, so the
                // user sees how much mobile data the download will use.
                loadView.setText(
                    R.id.loading_title,
                    string(R.string.course_mobile_http_tips, mViewModel.getDownloadFileSizeTrim())
                )
                loadView.setText(R.id.loading_btn, R.string.continue_donwload)
            }
            CourseLoadingState.EMPTY -> {
                //题目为空
                loadImg.setImageResource(R.drawable.common_ic_course_loading_without)
                loadView.setText(R.id.loading_title, R.string.course_empty)
                loadView.setVisible(R.id.loading_btn,false)
            }

            CourseLoadingState.UPDATE -> {
                //提示更新
                loadImg.setImageResource(R.drawable.common_ic_course_loading_without)
                loadView.setVisible(R.id.loading_btn, false)
                // The title is cleared and the button hidden until the asynchronous check answers.
                // The first callback turns the panel into an upgrade prompt with a visible button;
                // the second falls back to the empty course title with no button.
                loadView.setText(R.id.loading_title, "")
                doCheckAppUpdateAvailable(
                    {
                        // Each callback does nothing once the fragment is no longer alive, and it
                        // moves the view changes onto the UI thread, so it may be called from any
                        // thread.
                        if (!isFragmentAlive()) {
                            return@doCheckAppUpdateAvailable
                        }
                        CuThreadUtils.runOnUiThread {
                            loadView.setText(R.id.loading_title, "app版本过低，请立即更新~")
                            loadView.setVisible(R.id.loading_btn, true)
                            loadView.setText(R.id.loading_btn, "立即升级")
                        }
                    },
                    {
                        if (!isFragmentAlive()) {
                            return@doCheckAppUpdateAvailable
                        }
                        CuThreadUtils.runOnUiThread {
                            loadView.setText(R.id.loading_title, getString(R.string.course_empty))
                            loadView.setVisible(R.id.loading_btn, false)
                        }
                    }
                )
            }
            else -> {
            }
        }
        // The logged title is read now, so for UPDATE it records the text before the update check
        // fills it in.
        CMLog.createCustomLog().addIndex("state", state.name)
            .addIndex("errorMsg", (loadView.getView(R.id.loading_title) as TextView).text?.toString())
            .commitLog("环节页显示错误")
    }

    /**
     * 直接下载
     */
    override fun downloadResList(isForceDownload: Boolean) {
        // When checkAppUpdate returns true, no download starts; what is shown then is decided by
        // that method.
        if (checkAppUpdate()) {
            return
        }

        //有全部资源，直接返回成功
        if (!mViewModel.checkHasUnDownloadRes()) {
            // When no resources are left to download, the fragment reports success at once,
            // without checking disk space or network type.
            removeFragment(this)
            mViewModel.downloadResult.value = true
            return
        }

        //这里判断内存、手机流量
        val size: Long = SDCardUtils.getAvailableMemorySize() //磁盘剩余空间(单位字节)
        // The threshold is 100*1024*1024 = 104,857,600 bytes. The value from getErrorCount(true)
        // picks the state: 3 or more gives FEEDBACK_ERROR, anything lower gives MEMORY_SCANTY,
        // e.g. 50 MB free with a count of 1 shows MEMORY_SCANTY.
        if (size < 100 * 1024 * 1024) {   //留100M的空余
            if (mViewModel.getErrorCount(true) >= 3) {
                showError(CourseLoadingState.FEEDBACK_ERROR)
            } else {
                showError(CourseLoadingState.MEMORY_SCANTY)
            }
            return
        }

        //如果是移动网络，弹出提示，5m
        if (NetworkHelper.isMobile(context) && !isForceDownload && mViewModel.getResTotalLength() > 5 * 1024 * 1024) {
            // This prompt appears only on mobile data, without a forced download, when the total
            // is over 5*1024*1024 = 5,242,880 bytes; 6 MB on mobile shows it, while
            // isForceDownload true skips it.
            showError(CourseLoadingState.MOBILE_NETWORK)
            return
        }

        // Only after every check passes is the panel hidden and the progress group shown and
        // animated, before downloadRes runs, so status updates land on visible views.
        mDataBinding.loadingView.hide()
        mDataBinding.downloadGroup?.visibility = View.VISIBLE
        mDataBinding.downloadIv?.let {
            it.playAnimation()
        }

        //下载资源
        mViewModel.downloadRes()
    }

    /**
     * The loading view's background is made transparent, and its image is moved to a 40% vertical
     * bias. The cast requires the image to sit in a ConstraintLayout, and the layout params are
     * assigned back so the new bias takes effect.
     */
    override fun initLoadViewUI() {
        //初始化加载页的UI
        mDataBinding.loadingView.getView<View>(com.melberix.live.R.id.root)?.let {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
        mDataBinding.loadingView.getView<ImageView>(R.id.loading_img)?.let {
            val lp = (it.layoutParams as ConstraintLayout.LayoutParams)
            lp.verticalBias = 0.4f
            it.layoutParams = lp
        }
    }

    companion object {
        /**
         * 加载页
         */
        fun instance(currentStatus: CourseLoadingState): CoursePreLoadFragment {
            // The initial state travels as a Parcelable in the arguments under the key
            // intent_current_status.
            val fragment = CoursePreLoadFragment()
            fragment.arguments = Bundle().also {
                it.putParcelable("intent_current_status", currentStatus)
            }
            return fragment
        }
    }
}
