/*
 * Lists the devices bound to the signed-in account, with a pad or phone subclass chosen at launch.
 * initData checks the network, builds the list adapter, then either loads data or shows a
 * not-logged-in panel. load first fetches the bind status, whose counters fill the tip texts, and
 * only inside that callback fetches the device list. The remaining-unbind count decides whether
 * the adapter allows removal, and updateUI lowers it by one. A LoginEvent, delivered on the main
 * thread, either drops the login panel and reruns initData or shows the panel again.
 */
package com.melberix.lunar.activity.mine

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.melberix.android.account.MelbeRixAccount
import cn.melberix.android.account.bean.BindDeviceListVO

import com.melberix.lunar.R
import com.melberix.lunar.activity.BaseActivity2
import com.melberix.lunar.adapter.DeviceRecycleViewAdapter
import com.melberix.lunar.componentbase.tools.gone
import com.melberix.lunar.event.LoginEvent
import com.melberix.lunar.goLogin
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.toastError
import com.melberix.lunar.view.FontTextView
import com.melberix.lunar.view.LoadView2
import com.melberix.utils.util.isPadDevice

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 基本设备管理
 *
 */
abstract class BaseDeviceManageActivity : BaseActivity2() {

    companion object {
        fun launch(ctx: Context) {
            if (ctx.isPadDevice()) {
                ctx.startActivity(Intent(ctx, PadDeviceManageActivity::class.java))
            } else {
                ctx.startActivity(Intent(ctx, PhoneDeviceManageActivity::class.java))
            }
        }
    }

    val tvDeviceExistNum by lazy { findViewById<FontTextView>(R.id.tv_device_exist_num) }
    val tvDeviceRestNum by lazy { findViewById<FontTextView>(R.id.tv_device_rest_num) }
    val ryDevices by lazy { findViewById<RecyclerView>(R.id.ry_devices) }
    val loadView by lazy { findViewById<LoadView2>(R.id.load_view) }
    val container by lazy { findViewById<ConstraintLayout>(R.id.cl_container) }
    /**
     * Inflated once with no parent, so this same instance is added to and removed from container;
     * that is why callers check indexOfChild first.
     */
    val loginErrorView by lazy { View.inflate(this, R.layout.error_login, null) }


    private var maxBindNums = 0
    private var maxUnBindNums = 0
    private var surplusBindNums = 0
    private var surplusUnBindNums = 0
    private var adapter: DeviceRecycleViewAdapter? = null
    private var tipsContainer: LinearLayout? = null
    /**
     * Starts true, so the adapter built in initData allows removal until initRecy recomputes it
     * from the fetched counts.
     */
    private var removable = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHandleLogin(message: LoginEvent) {
        if (MelbeRixAccount.isLogin()) {
            // The panel is only present after showNotLogin, so it is removed only when it is
            // actually a child.
            if (container.indexOfChild(loginErrorView) != -1) {
                container.removeView(loginErrorView)
            }
            initData()
        } else {
            showNotLogin()
        }
    }

    override fun viewName(): String = getString(R.string.device_manage)

    override fun darkStatus(): Boolean = true

    override fun initData() {
        tipsContainer = findViewById(R.id.ll_devices_tips)

        // Offline path: the retry button shows loading and reruns initData, which checks the
        // network again before building anything.
        if (!NetUtils.isNetworkAvailable(this)) {
            toastError("无网络连接")
            loadView.showError(true)
            loadView.errorView?.findViewById<FontTextView>(R.id.png_retry)?.setOnClickListener {
                loadView.showLoading()
                initData()
            }
        } else {
            // A new adapter is built on every successful initData pass, including reruns after a
            // login event, replacing the previous one on the list.
            adapter = DeviceRecycleViewAdapter(this, removable, null)
            ryDevices.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            ryDevices.adapter = adapter
            if (MelbeRixAccount.isLogin()) {
                initLoadViewClick()
                load()
            } else {
                loadView.hide()
                showNotLogin()
            }
        }


    }

    abstract fun initLoadViewClick()

    fun updateUI() {
        // Example: with one unbind left, the count drops to 0, the tip shows "0" and the adapter
        // stops allowing removal.
        surplusUnBindNums -= 1
        tvDeviceRestNum.text = surplusUnBindNums.toString()
        adapter?.removable = surplusUnBindNums != 0
    }

    fun load() {
        loadView.showLoading()
        initDeviceData()
    }

    fun initTips() {
        ryDevices.visibility = View.VISIBLE
        tipsContainer?.visibility = View.VISIBLE
        tvDeviceExistNum.text = maxBindNums.toString()
        tvDeviceRestNum.text = surplusUnBindNums.toString()

    }

    fun initRecy(vo: BindDeviceListVO?) {
        // Removal is allowed only while unbinds remain, so a count of 0 disables it.
        removable = surplusUnBindNums != 0
        adapter?.let {
            it.data = vo
            it.removable = removable
            it.notifyDataSetChanged()
        }
    }


    fun initDeviceData() {
        MelbeRixAccount.findUserBindDeviceStatus({
            // When the status result is null, fixed defaults are used: with a null result the tips
            // show 5 bound and 5 remaining unbinds.
            maxBindNums = it?.maxBindNums ?: 5
            maxUnBindNums = it?.maxUnBindNums ?: 5
            surplusBindNums = it?.surplusBindNums ?: 4
            surplusUnBindNums = it?.surplusUnBindNums ?: 5
            // 显示提示信息
            initTips()
            // 显示列表信息
            MelbeRixAccount.findAccountAppLoginDeviceList(1, {
                if (it != null) {
                    CmHelper.devicePageExposure(
                        this,
                        it.total.toString(),
                        surplusUnBindNums.toString()
                    )
                    initRecy(it)
                    loadView.hide()
                } else {
                    // A null list and either request failing all end the same way: the empty view
                    // with its image hidden.
                    loadView.showEmpty()
                    loadView.emptyView?.findViewById<ImageView>(R.id.iv_load_view_image)?.gone()
                }
            }, { _, _ ->
                loadView.showEmpty()
                loadView.emptyView?.findViewById<ImageView>(R.id.iv_load_view_image)?.gone()
            })
        }, { _, _ ->
            loadView.showEmpty()
            loadView.emptyView?.findViewById<ImageView>(R.id.iv_load_view_image)?.gone()
        })
    }

    fun showNotLogin() {
        // 未登录
        val tips = loginErrorView.findViewById<TextView>(R.id.tips)
        val btnLogin = loginErrorView.findViewById<TextView>(R.id.btn_login)
        val wr = loginErrorView.findViewById<View>(R.id.wr)
        val empty = loginErrorView.findViewById<View>(R.id.empty)
        wr.visibility = View.GONE
        empty.visibility = View.GONE
        tips.text = getString(R.string.not_finish_pay)
        btnLogin.text = getString(R.string.goto_login)
        btnLogin.setOnClickListener {
            goLogin()
        }
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        // Height 0 with top and bottom constraints stretches the panel between the toolbar and the
        // bottom of the container.
        params.height = 0
        params.topToBottom = R.id.tb
        params.bottomToBottom = R.id.cl_container
        loginErrorView.layoutParams = params

        ryDevices.visibility = View.GONE
        // Added only if absent, so repeated calls do not add the single panel twice.
        if (container.indexOfChild(loginErrorView) == -1) {
            container.addView(loginErrorView)
        }
    }



}
