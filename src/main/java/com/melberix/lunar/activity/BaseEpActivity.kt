/*
 * Runs a settings screen with two switches: one stored under "keySoftLight" and one under
 * "keyDistance", where the second also depends on camera permission. initData pads the wrapper
 * view and sets a dark status-bar font. It may default "keyDistance" to on, then shows the stored
 * states and only after that attaches the listeners. Switch changes go through SwitchView state
 * listeners, which persist the value and report analytics. The lazy permission helper is forwarded
 * onResume and released in onDestroy.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.view.View
import com.melberix.lunar.R
import com.melberix.lunar.componentbase.tools.click
import com.melberix.lunar.sdk.stat.CmHelper
import com.melberix.lunar.util.EyeProtectPermissionHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.SoftLightManager
import com.melberix.lunar.util.applyStatusPadding
import com.melberix.lunar.util.sensors.SensorsCustomReport
import com.melberix.lunar.util.string
import com.melberix.lunar.view.SwitchView
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.SPUtil
import com.gyf.immersionbar.ImmersionBar

abstract class BaseEpActivity : BaseViewBindingActivity() {
    /**
     * Subclasses supply these views, and they must be ready by the time initData runs, because
     * initData reads them right away.
     */
    abstract val vEpWrap: View
    abstract val vEpBack: View
    abstract val svEpSoftLightSwitch: SwitchView
    abstract val svEpDistanceSwitch: SwitchView

    val epPermissionHelper by lazy {
        EyeProtectPermissionHelper()
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            // Picks the pad or phone subclass, so callers never start this abstract screen
            // directly.
            if (context.isPadDevice()) {
                context.startActivity(Intent(context, PadEpActivity::class.java))
            } else {
                context.startActivity(Intent(context, PhoneEpActivity::class.java))
            }
        }
    }

    override fun initData() {
        applyStatusPadding(vEpWrap)

        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        // 需要检查下护眼提醒默认否为打开，以及相关的联动。
        checkUserVisionReminderNeedDefaultOn()

        svEpSoftLightSwitch.toggleSwitch(
            SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keySoftLight", false)
        )

        // Runs after the default check above so that a freshly written default shows on the
        // switch.
        svEpDistanceSwitch.toggleSwitch(isEpDistanceOpened())

        // Listeners are attached only after both initial toggleSwitch calls, so restoring saved
        // state cannot reach the state listeners and re-store or re-report it.
        initListener()
    }

    /**
     * Both conditions must hold: a stored true with camera permission revoked still shows the
     * switch as off.
     */
    fun isEpDistanceOpened(): Boolean =
        SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean("keyDistance") && EyeProtectPermissionHelper.checkCameraPermissionsGranted(this)

    /**
     * 检查下护眼提醒默认否为打开，以及相关的联动。
     */
    fun checkUserVisionReminderNeedDefaultOn() {
        // 服务器标记为默认关闭，不处理
        if (!SettingConfigHelper.isVisionReminderServerDefaultOn()) return

        // 缓存中设置过了，不处理。
        if (SPUtil.getInstance(SPUtil.NAME_COURSE).contains("keyDistance")) return

        // 未获取到镜头权限，不处理
        if (!EyeProtectPermissionHelper.checkCameraPermissionsGranted(this)) return

        // Once written, the contains check stops this default from ever overriding a later user
        // choice.
        SPUtil.getInstance(SPUtil.NAME_COURSE).put("keyDistance", true)
    }

    fun initListener() {
        vEpBack.click {
            finish()
        }

        svEpSoftLightSwitch.click {
            svEpSoftLightSwitch.toggleSwitch(!svEpSoftLightSwitch.isOpened)
        }
        svEpSoftLightSwitch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("keySoftLight", true)
                toggleSlMode(true)
            }

            override fun toggleToOff(view: SwitchView) {
                SPUtil.getInstance(SPUtil.NAME_COURSE).put("keySoftLight", false)
                toggleSlMode(false)
            }
        })

        // The intended new state (the inverse of the current one) is reported before any change,
        // even if a permission request later denies it.
        svEpDistanceSwitch.click {
            // 上报埋点
            SensorsCustomReport.reportEyeProtectUsageState(
                "EyesProtectSwitch",
                "setting",
                "settings_page_button",
                !svEpDistanceSwitch.isOpened
            )

            // 判断是要打开还是关闭
            if (svEpDistanceSwitch.isOpened) {
                // 当前是打开状态，只需要执行设置
                svEpDistanceSwitch.toggleSwitch(!svEpDistanceSwitch.isOpened)
                return@click
            }

            // 当前是关闭状态，需要检查相机权限
            if (EyeProtectPermissionHelper.checkCameraPermissionsGranted(this)) {
                // 当前是关闭状态，需要打开，且有相机权限
                svEpDistanceSwitch.toggleSwitch(true)
                return@click
            }

            // 当前是关闭状态，需要打开，但是无相机权限，需要请求权限
            epPermissionHelper.requestCameraPermission(this, "setting") { result ->
                if (svEpDistanceSwitch.isOpened == result) {
                    // 开关状态与结果一致，直接更新状态
                    doEpDistanceStateChange(result)
                    return@requestCameraPermission
                }

                // If the result differs from the switch, toggling fires the state listener, which
                // persists and reports. For example, a grant gives true while the switch is off.
                svEpDistanceSwitch.toggleSwitch(result)
            }
        }

        svEpDistanceSwitch.setOnStateChangedListener(object : SwitchView.OnStateChangedListener {
            override fun toggleToOn(view: SwitchView) {
                doEpDistanceStateChange(true)
            }

            override fun toggleToOff(view: SwitchView) {
                doEpDistanceStateChange(false)
            }
        })
    }

    /**
     * Both state listeners and the permission callback end here, so the stored flag and the
     * "EyesProtectActive" report stay in step.
     */
    fun doEpDistanceStateChange(epDistanceOpened: Boolean) {
        SPUtil.getInstance(SPUtil.NAME_COURSE).put(
            "keyDistance",
            epDistanceOpened
        )

        SensorsCustomReport.reportEyeProtectUsageState(
            "EyesProtectActive",
            "setting",
            "eyes_protect_state",
            epDistanceOpened
        )
    }

    override fun onResume() {
        super.onResume()
        // The helper is forwarded the resume so it can react after the user returns, for instance
        // from a permission screen.
        epPermissionHelper.onResume(this)
    }

    override fun viewName(): String = string(R.string.sensors_eyes_protect_page)

    /**
     * Applies the mode through SoftLightManager and sends a click event of "on" or "off" matching
     * stateOn.
     */
    fun toggleSlMode(stateOn: Boolean) {
        SoftLightManager.get().toggleSlMode(
            this,
            stateOn
        )

        val event: String = if (stateOn) "on" else "off"
        CmHelper.sendEyeShieldEvent(this, "softlight_click", event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the helper only after the base teardown has run.
        epPermissionHelper.release()
    }
}
