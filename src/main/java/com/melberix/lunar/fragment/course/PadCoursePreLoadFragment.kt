/*
 * Runs the pad-layout screen shown before a course opens. It decides whether course resources must
 * be downloaded, checking pending resources, free storage and mobile data. It starts the download
 * through the view model and tracks progress in a progress bar. On failure it switches to an error
 * panel whose icon, message and action button depend on a CourseLoadingState. initDownload either
 * replays a failure passed in as an argument or subscribes to the view model's LiveData.
 * downloadResList picks between finishing at once, showing an error and downloading. On success
 * the fragment removes itself and sets downloadResult to true.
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
import com.melberix.lunar.databinding.FragmentCourseDownloadPadBinding
import com.melberix.lunar.model.repository.Status
import com.melberix.lunar.util.SDCardUtils
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.string
import com.melberix.utils.util.CuThreadUtils
import com.prinetia.xzz.utils.NetworkHelper

class PadCoursePreLoadFragment : BaseCoursePreLoadFragment<FragmentCourseDownloadPadBinding>() {

    companion object {
        /**
         * The starting state travels as a Parcelable argument, so it is kept in the fragment's
         * arguments across recreation.
         */
        fun instance(currentStatus: CourseLoadingState): PadCoursePreLoadFragment {
            val fragment = PadCoursePreLoadFragment()
            val bundle = Bundle()
            bundle.putParcelable("intent_current_status", currentStatus)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun showPreloadLoading() {
        mDataBinding.loadingView.showLoading()
    }

    override fun contentViewId(): Int = R.layout.fragment_course_download_pad

    override fun initLoadViewUI() {
        // Clears the loading view's root background so this fragment's own layout shows behind it.
        val backgroundView = mDataBinding.loadingView.getView<View>(com.melberix.live.R.id.root)
        backgroundView?.setBackgroundColor(Color.TRANSPARENT)

        // A vertical bias of 0.4 places the icon slightly above the 0.5 centre. Reassigning the
        // layout params is what applies the change.
        val loadIconView = mDataBinding.loadingView.getView<ImageView>(R.id.icon)
        loadIconView?.let {
            val layoutParams = it.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.verticalBias = 0.4f
            it.layoutParams = layoutParams
        }
    }

    override fun showError(state: CourseLoadingState) {

        // Reports the page load as failed, with the state name as the error message.
        SensorsTimerReport.trackPageLoadFinish(
            page = "course_detail",
            courseParams = mViewModel.firstCourseInfos,
            extraParams = hashMapOf(Pair("status", "fail"), Pair("error_msg", state.name))
        )

        mDataBinding.downloadGroup.invisible()
        mDataBinding.loadingView.apply {
            showError()
            // Records the displayed state, so the state that was shown can be read back later. The
            // fragment itself is registered below as the click listener for the action button.
            mCurrentStatus = state
            val icon = getView<ImageView>(R.id.icon)
            // The action button is made visible for every state here. The UPDATE and EMPTY
            // branches hide it again.
            getView<View>(R.id.right).addClickScale().visibility = View.VISIBLE
            setOnClickListener(this@PadCoursePreLoadFragment, R.id.right)
            when (state) {
                // NETWORK_DISABLE and NETWORK_DISCONNECT render identically.
                CourseLoadingState.NETWORK_DISABLE -> {
                    icon.setImageResource(R.drawable.img_page_network_disable)
                    setText(R.id.text, R.string.tip_network_disable)
                    setText(R.id.right, R.string.try_again)
                }
                CourseLoadingState.NETWORK_DISCONNECT -> {
                    icon.setImageResource(R.drawable.img_page_network_disable)
                    setText(R.id.text, R.string.tip_network_disable)
                    setText(R.id.right, R.string.try_again)
                }
                CourseLoadingState.UPDATE -> {
                    icon.setImageResource(R.drawable.img_page_error)
                    setVisible(R.id.right, false)
                    setText(R.id.text, "")
                    // The text is cleared and the button hidden until the update check answers.
                    // Both callbacks first check that the fragment is still alive, then post to
                    // the UI thread before touching views, so a late answer cannot reach a
                    // detached fragment. When no update is available, the panel falls back to the
                    // empty-course message.
                    doCheckAppUpdateAvailable(
                        onAvailable = {
                            if (isFragmentAlive().not()) return@doCheckAppUpdateAvailable
                            CuThreadUtils.runOnUiThread {
                                setText(R.id.text, "app版本过低，请立即更新~")
                                setVisible(R.id.right, true)
                                setText(R.id.right, "立即升级")
                            }
                        },
                        onUnavailable = {
                            if (isFragmentAlive().not()) return@doCheckAppUpdateAvailable
                            CuThreadUtils.runOnUiThread {
                                val emptyTip = getString(R.string.course_empty)
                                setText(R.id.text, emptyTip)
                                setVisible(R.id.right, false)
                            }
                        }
                    )
                }
                CourseLoadingState.DOWNLOAD_FAIL -> {
                    icon.setImageResource(R.drawable.img_page_network_disable)
                    setText(R.id.text, R.string.course_detail_download_fail)
                    setText(R.id.right, R.string.try_again)
                }
                CourseLoadingState.MEMORY_SCANTY -> {
                    icon.setImageResource(R.drawable.img_page_memory_scantly)
                    setText(R.id.text, R.string.memory_less_and_delete_app)
                    setText(R.id.right, R.string.clean_up_the_memory)
                }
                CourseLoadingState.FEEDBACK_ERROR -> {
                    icon.setImageResource(R.drawable.img_page_error)
                    setText(R.id.text, R.string.course_not_feedback)
                    setText(R.id.right, R.string.feedback)
                }
                CourseLoadingState.EMPTY -> {
                    icon.setImageResource(R.drawable.img_page_error)
                    setText(R.id.text, R.string.course_empty)
                    setVisible(R.id.right, false)
                }
                CourseLoadingState.MOBILE_NETWORK -> {
                    icon.setImageResource(R.drawable.img_page_network_disable)
                    // The prompt formats the trimmed download size from the view model into its
                    // message.
                    setText(R.id.text, string(R.string.mobile_netword_download, mViewModel.getDownloadFileSizeTrim()))
                    setText(R.id.right, R.string.continue_to_download)
                }
                else -> {}
            }
            // Logs the state and the text currently shown. For UPDATE this text is still empty,
            // because the message is filled in later by the callback.
            CMLog.createCustomLog().addIndex("state", state.name)
                .addIndex("errorMsg", getView<TextView>(R.id.text).text?.toString())
                .commitLog("环节页显示错误")
        }

    }

    override fun initDownload() {
        // A failed or empty state passed in through instance() is shown directly, and no observers
        // are registered. The non-null assertion holds because the value was just compared equal
        // to a non-null enum constant.
        if (mCurrentStatus == CourseLoadingState.DOWNLOAD_FAIL || mCurrentStatus == CourseLoadingState.EMPTY) {
            showError(mCurrentStatus!!)
        } else {
            mViewModel.staticCourseResultLiveData.observe(this, staticObserver)
            mViewModel.dynamicCourseResultLiveData.observe(this) {
                handDynamicCoursesData(it)
            }
            // Progress updates are posted through the activity. If the fragment has no activity at
            // that moment, the update is dropped.
            mViewModel.downloadStatusLiveData.observe(this) { result ->

                activity?.runOnUiThread {
                    when (result.status) {
                        Status.START -> {
                            mDataBinding.progressBar.progress = 0
                            mDataBinding.downloadTv.text = string(R.string.downloading, 0)
                        }
                        Status.LOADING -> {
                            // Progress is read as a nullable Int and falls back to 0 when absent.
                            // The label then reuses the bar's value, so the two always show the
                            // same number.
                            mDataBinding.progressBar.progress = (result.data as Int?) ?: 0
                            mDataBinding.downloadTv.text = string(R.string.downloading, mDataBinding.progressBar.progress)

                        }
                        Status.ERROR -> {

                            // The reported error message depends on whether the device is
                            // connected when the error arrives.
                            SensorsTimerReport.trackNetLoadFinish(
                                page = "course_detail_download",
                                courseParams = mViewModel.firstCourseInfos,
                                extraParams = hashMapOf<String, Any>(
                                    Pair("status","fail"),
                                    Pair("error_msg",if(NetworkHelper.isConnect(context)) "课程下载失败" else "网络连接异常")
                                )
                            )

                            mDataBinding.downloadIv.cancelAnimation()
                            // The error counter is raised here too, so download failures count
                            // toward the FEEDBACK_ERROR limit in downloadResList. The download is
                            // interrupted before the error panel is chosen.
                            mViewModel.getErrorCount(addCount = true)
                            mViewModel.interruptDownload()
                            // The panel depends on connectivity: no connection shows
                            // NETWORK_DISCONNECT, otherwise DOWNLOAD_FAIL.
                            if (NetworkHelper.isConnect(getContext()).not()) {
                                showError(CourseLoadingState.NETWORK_DISCONNECT)
                            } else {
                                showError(CourseLoadingState.DOWNLOAD_FAIL)
                            }
                        }
                        Status.SUCCESS -> {

                            SensorsTimerReport.trackNetLoadFinish(
                                page = "course_detail_download",
                                courseParams = mViewModel.firstCourseInfos,
                                extraParams = hashMapOf<String, Any>(Pair("status","success"))
                            )

                            mDataBinding.downloadIv.cancelAnimation()
                            // The fragment is removed first, then downloadResult is set to true so
                            // observers can continue opening the course.
                            removeFragment(this@PadCoursePreLoadFragment)
                            mViewModel.downloadResult.value = true
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    override fun downloadResList(allowMobile: Boolean) {

        // Nothing else runs when checkAppUpdate returns true.
        if(checkAppUpdate()) return

        // When nothing is left to download, this takes the same exit as a successful download.
        if (!mViewModel.checkHasUnDownloadRes()) {
            removeFragment(this@PadCoursePreLoadFragment)
            mViewModel.downloadResult.value = true
        } else {
            val freeSpace = SDCardUtils.getAvailableMemorySize().toLong()
            // The threshold is 100 * 1024 * 1024 = 104,857,600 in the units SDCardUtils reports.
            if (freeSpace < 100 * 1024 * 1024) {
                // Each low-storage attempt raises the shared error counter. Once the returned
                // count reaches 3, the user is sent to feedback instead of being asked to free
                // storage. For example, two failed downloads followed by low storage can reach the
                // limit.
                if (mViewModel.getErrorCount(addCount = true) >= 3) {
                    showError(CourseLoadingState.FEEDBACK_ERROR)
                } else {
                    showError(CourseLoadingState.MEMORY_SCANTY)
                }
            } else {
                // On mobile data without permission, only downloads over 5 * 1024 * 1024 =
                // 5,242,880 trigger the prompt. Smaller totals continue straight to the download.
                if (NetworkHelper.isMobile(context) && !allowMobile) {
                    //提示使用手机网络情况
                    if (mViewModel.getResTotalLength() > 5 * 1024 * 1024) {
                        showError(CourseLoadingState.MOBILE_NETWORK)
                        return
                    }
                }
                // Swaps the loading view for the download panel and starts the animation before
                // requesting the download. Progress then arrives through downloadStatusLiveData,
                // observed in initDownload.
                mDataBinding.loadingView.hide()
                mDataBinding.downloadGroup.visibility = View.VISIBLE
                mDataBinding.downloadIv.playAnimation()
                mViewModel.downloadRes()
            }
        }
    }
}
