/*
 * Base screen for the run-check page that starts several device and network checks and shows their
 * results in a list adapter. On init it triggers view model checks and collects two view model
 * flows, one replacing single list rows and one showing success or failure toasts. A background
 * task runs domain and file-upload network checks, sends each result to analytics, and posts the
 * upload outcome over EventBus. That event returns on the main thread to netCheckResult, which
 * rewrites the list row of type 6. The resume, pause and destroy hooks refresh the list, schedule
 * or cancel navigation-bar hiding, and release the EventBus and AI-camera listeners.
 */
package com.melberix.lunar.activity.mine

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melberix.cmlog.CMLog
import com.melberix.lunar.MainApplication
import com.melberix.lunar.R
import com.melberix.lunar.adapter.BaseRunCheckAdapter
import com.melberix.lunar.base.BaseActivity
import com.melberix.lunar.bean.NetCheckResult
import com.melberix.lunar.bean.mine.RunCheckBean
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.sensors.SensorsTimerReport
import com.melberix.lunar.util.toastError
import com.melberix.lunar.util.toastNormal
import com.melberix.lunar.viewmodel.mine.RunCheckViewModel
import com.melberix.sensors.SensorsHelper
import com.melberix.share.ShareUtil
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.func.networkcheck.CTNetworkCheckUtils
import com.melberix.utils.util.CuSecurityUtil
import com.melberix.utils.util.CuThreadUtils
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.http.RetrofitManager
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Subclasses supply the binding type; every adapter access here goes through mAdapter?.let, so
 * updates that arrive while it is null are dropped.
 */
abstract class BaseRunCheckActivity<DB : ViewDataBinding> :
    BaseActivity<DB, RunCheckViewModel>() {

    companion object {
        @JvmField
        val TAG: String = BaseRunCheckActivity::class.java.simpleName

        /**
         * Picks the pad or phone subclass from isPadDevice, so callers never start this abstract
         * class directly.
         */
        fun startActivity(ctx: Context) {
            if (ctx.isPadDevice()) {
                ctx.startActivity(Intent(ctx, PadRunCheckActivity::class.java))
            } else {
                ctx.startActivity(Intent(ctx, PhoneRunCheckActivity::class.java))
            }
        }
    }

    var mAdapter: BaseRunCheckAdapter? = null

    val wxApi: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(application, "YOUR_WECHAT_APP_ID")
    }

    /**
     * Main-looper handler used only for delayed navigation-bar work; onPause clears all of its
     * pending callbacks.
     */
    val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val service by lazy {
        RetrofitManager.get().create(CommonService::class.java)
    }

    private val shareUtil by lazy {
        ShareUtil(this)
    }

    /**
     * NewInstanceFactory builds RunCheckViewModel through its no-argument constructor.
     */
    override fun createViewModel(): RunCheckViewModel {
        return ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(RunCheckViewModel::class.java)
    }

    override fun initData() {
        super.initData()
        mViewModel.checkNewest(5)
        mViewModel.checkNewest(4)
        // Two child coroutines let both flows collect at the same time; lifecycleScope cancels
        // them when the activity is destroyed.
        lifecycleScope.launch {
            launch {
                // Each pair gives an index and its new item, e.g. (2, bean) replaces position 2
                // and redraws only that row.
                mViewModel.editorFreshFlow.collect { datas ->
                    mAdapter?.let {
                        it.list[datas.first] = datas.second
                        it.notifyItemChanged(datas.first)
                    }
                }
            }
            launch {
                mViewModel.toastEffectFlow.collect {
                    if (it) {
                        toastNormal(R.string.app_run_system_message_check_success)
                    } else {
                        toastError(R.string.app_run_system_message_check_failed)
                    }
                }
            }
        }
        // Registration lets the upload callback below reach netCheckResult; onDestroy unregisters.
        EventBus.getDefault().register(this)

        // 开始网络检测
        CuThreadUtils.getCachedPool().submit {
            // 域名连通性与耗时
            CTNetworkCheckUtils.checkDomain {
                // Sends one analytics event per checked domain, each built in a fresh JSONObject.
                it.forEach {
                    JSONObject().apply {
                        put("url", it.url)
                        put("message", it.message)
                        put("isSuccess", it.isSuccess)
                        put("code", it.code)
                        put("connectDurationMs", it.connectDurationMs)
                        put("dnsDurationMs", it.dnsDurationMs)
                        put("totalDurationMs", it.totalDurationMs)
                        SensorsHelper.report("domain_network_check", this)
                    }
                }
            }

            // 文件上传连通性与耗时
            val token = MelbeRixHelper.getAccountToken()
            // The upload check runs only when a token exists; without one no NetCheckResult is
            // posted and the type-6 row is never updated.
            token?.let {
                // Starts a timer under the same key that trackNetLoadFinish closes below.
                SensorsTimerReport.trackNetLoadStart("file_upload_network_check")
                CTNetworkCheckUtils.checkUpload(
                    MainApplication.context,
                    it
                ) { isUploadSuccess: Boolean, errorCode: Int?, errorMsg: String? ->
                    EventBus.getDefault().post(NetCheckResult(isUploadSuccess))
                    val map = hashMapOf<String, Any>()
                    map["message"] = errorMsg ?: ""
                    // A missing error code is reported as -1 and a missing message as an empty
                    // string.
                    map["code"] = errorCode ?: -1
                    map["success"] = isUploadSuccess
                    map["status"] = if (isUploadSuccess) "success" else "fail"
                    // error_msg repeats the message only on failure and is blank on success.
                    if (!isUploadSuccess) {
                        map["error_msg"] = errorMsg ?: ""
                    } else {
                        map["error_msg"] = ""
                    }
                    SensorsTimerReport.trackNetLoadFinish(
                        "file_upload_network_check",
                        null,
                        map
                    )
                }
            }
        }
    }

    /**
     * MAIN mode delivers the event on the UI thread whatever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netCheckResult(result: NetCheckResult) {
        mViewModel.netResult.set(result)
        mAdapter?.let {
            // Assumes every list item is a RunCheckBean; if no row has type 6, nothing changes.
            it.list.firstOrNull { bean ->
                (bean as RunCheckBean).type == 6
            }?.let { item ->
                (item as RunCheckBean).value = mViewModel.getNetString(result)
                // Uses indexOf to find the row's position so only that row redraws.
                it.notifyItemChanged(it.list.indexOf(item))
            }
        }
    }

    fun hideNavigationBar() {
        // Runs 1000 ms later; a pause before then cancels it through removeCallbacksAndMessages.
        handler.postDelayed({
            val bar = ImmersionBar.with(this)
            // Hides the navigation bar only when the device has one; init applies the bar settings
            // either way.
            if (hasNavigationBar) {
                bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            bar.init()
        }, 1000L)
    }

    override fun onResume() {
        super.onResume()
        // Redraws every row on resume, catching changes made while the screen was hidden.
        mAdapter?.notifyDataSetChanged()
        hideNavigationBar()
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Drops the listener that startAiCameraChecking registers.
        CMToolsManager2.removeAiCameraAvailableListener()
    }

    fun startAiCameraChecking() {
        // The result is passed to the adapter through runOnUiThread, so the list is touched only
        // on the main thread.
        CMToolsManager2.checkAICameraAvailable(
            applicationContext
        ) { checkResult ->
            runOnUiThread {
                mAdapter?.updateAiCameraState(checkResult)
            }
        }
    }

    /**
     * 报告DNS检测结果
     */
    fun reportDnsCheckResult() {
        // Puts the returned IP and DNS info under the DnsCheckResult index of a custom log.
        CuSecurityUtil.getIPAndDNSIInfo {
            CMLog.createCustomLog().addIndex("DnsCheckResult", it).commitLog("网易DNS检测结果")
        }
    }
}
