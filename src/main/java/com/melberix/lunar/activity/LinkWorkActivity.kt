/*
 * Shows the work page for one course link. initData reads the course and link ids from the intent
 * into LinkWorkVM and wires the observers. Loads then run on every resume, on each upload-success
 * event and on a retry tap. Each work detail the view model publishes swaps a result or an
 * introduction fragment into the container, while its load status drives the loading, error or
 * hidden overlay. The companion launches the pad subclass instead on pad screens.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.melberix.live.R
import com.melberix.lunar.PadLinkResultFragment
import com.melberix.lunar.bean.WorkDetailV2Response
import com.melberix.lunar.bean.submitted
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.event.UpdateVideoPunchStatusEvent
import com.melberix.lunar.event.WorkUplodSuccessEV
import com.melberix.lunar.util.ScreenUtils
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.view.LoadView2
import com.melberix.lunar.viewmodel.LinkWorkVM
import com.melberix.lunar.viewmodel.LoadStatus
import com.melberix.utils.util.isPadDevice
import org.greenrobot.eventbus.Subscribe

open class LinkWorkActivity : BaseActivity2() {
    /**
     * Obtained through viewModels, so the ids set in initData stay with the view model across
     * configuration changes.
     */
    val mViewModel by viewModels<LinkWorkVM>()
    lateinit var liBack: ImageView
    lateinit var loading: LoadView2
    override fun contentViewId(): Int {
        return R.layout.activity_link_work
    }

    override fun viewName(): String {
        return "课程作业"
    }

    override fun initData() {
        liBack = findViewById(R.id.li_back)
        loading = findViewById(cn.melberix.cv.imview.R.id.loading)
        StatusBarUtil.setMargin(this, liBack)
        StatusBarUtil.setPaddingSmart(this, loading)
        // A missing extra reads as 0L, which is what the view model receives.
        mViewModel.setCourseData(intent.getLongExtra("COURSE_ID", 0L), intent.getLongExtra("LINK_ID", 0L))
        // Must run after liBack is assigned, because it installs the back button's click listener.
        initObserver()
    }

    fun initObserver() {
        liBack.click {
            finish()
        }

        // Every emission replaces the container's fragment, so a reload after an upload can switch
        // from the introduction to the result screen; commitAllowingStateLoss lets this run even
        // after state has been saved.
        mViewModel.workDetailLiveData.observe(this) {
            val beginTransaction = supportFragmentManager.beginTransaction()
            beginTransaction.replace(cn.melberix.cv.imview.R.id.fl_container, getChildFragment(it))
            beginTransaction.commitAllowingStateLoss()
        }
        // Statuses other than SHOW, HIDE and ERROR leave the overlay unchanged.
        mViewModel.loadingState.observe(this) {
            when (it) {
                LoadStatus.SHOW -> showLoading()
                LoadStatus.HIDE -> hideLoading()
                LoadStatus.ERROR -> showError()
                else -> {

                }
            }
        }
    }

    @Subscribe
    fun onEventArrived(ev: WorkUplodSuccessEV?) {
        // The reload publishes a new work detail, which runs getChildFragment again.
        mViewModel.loadData()
    }

    @Subscribe
    fun onEventArrived(event: UpdateVideoPunchStatusEvent?) {
        if (event != null) {
            // Updates the cached detail in place without reloading, and does nothing if any link
            // in the chain is null.
            mViewModel.detailLink?.dynamicCourses?.videoStatus = "UNCHECK"
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first start too, so each return to this screen refetches the work detail.
        mViewModel.loadData()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to every fragment currently held by this activity's fragment manager.
        for (f in supportFragmentManager.fragments) {
            f.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun showLoading(msg: String? = null) {
        liBack.visibility = View.VISIBLE
        loading.setText(R.id.ftv_tip, msg ?: getString(R.string.tip_loading))
        loading.showLoading()
    }

    fun showError() {
        liBack.visibility = View.GONE
        loading.setText(R.id.ftv_tip2, getString(R.string.link_load_err))
        // The retry listener is set again on each error and starts a new load.
        loading.findViewById<View>(R.id.ftv_retry)?.click {
            mViewModel.loadData()
        }
        loading.showError(true) {
            finish()
        }
    }

    fun hideLoading() {
        liBack.visibility = View.GONE
        loading.hide()
    }

    fun getChildFragment(it: WorkDetailV2Response?): Fragment {
        // A submitted normal work or a submitted photo work both lead to the result screen;
        // otherwise the introduction is shown.
        val normalSub = it?.workDetail.submitted()
        val photoSub = it?.photoWorkDetail.submitted()
        return when {
            normalSub || photoSub -> {
                if (isPadDevice()) {
                    PadLinkResultFragment()
                } else {
                    LinkResultFragmentV2()
                }
            }
            else -> {
                LinkIntroduceFragmentV2()
            }
        }
    }

    companion object {
        fun startActivity(context: Context, courseId: Long?, linkId: Long?) {
            val intent = when {
                // This uses ScreenUtils.isPad, while getChildFragment decides by isPadDevice.
                ScreenUtils.isPad(context) -> {
                    Intent(context, PadLinkWorkActivity::class.java)
                }
                else -> Intent(context, LinkWorkActivity::class.java)
            }
            intent.putExtra("COURSE_ID", courseId)
            intent.putExtra("LINK_ID", linkId)
            // elapsedRealtime is monotonic since boot, so a change to the wall clock does not
            // affect later time measurements.
            intent.putExtra("enterTime", SystemClock.elapsedRealtime())
            context.startActivity(intent)
        }
    }
}
