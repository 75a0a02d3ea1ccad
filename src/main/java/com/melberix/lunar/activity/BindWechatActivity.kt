/*
 * Shows a WeChat binding prompt with bind, "not now" and back actions. The login status, one-key
 * origin and a keep-user-info flag come from intent extras set by startAct. Back clears user info
 * only for logged-in users who did not ask to keep it, and one-key users also return to login with
 * uri. All other forward paths end in checkIsNeedFillInfo.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.lunar.R
import com.melberix.lunar.event.BindResultEvent
import com.melberix.lunar.goLoginWithUri
import com.melberix.lunar.util.isDestroy
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import org.greenrobot.eventbus.EventBus

/**
 * 描述：绑定微信
 */
open class BindWechatActivity : BaseEditActivity(), View.OnClickListener {
    var bindWxView: View? = null
    private var logged = false
    private var fromOneKey = false
    var notClearWhenBack = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pads get a tablet layout here, although startAct already routes them to the pad
        // subclass.
        setContentView(if (isPadDevice()) R.layout.activity_bind_wechat_tablet else R.layout.activity_bind_wechat)
        bindWxView = findViewById(R.id.bindWxView)
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        val tvNotNow = findViewById<TextView>(R.id.tvNotNow)
        tvNotNow.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        // The literal "fromOneKey" key must match the one startAct writes.
        fromOneKey = intent.getBooleanExtra("fromOneKey", false)
        logged = intent.getBooleanExtra(INTENT_LOGIN_STATUS, false)
        notClearWhenBack = intent.getBooleanExtra(INTENT_NOT_CLEAR_USERINFO_WHEN_BACK, false)
        bindWxView?.setOnClickListener(this)
    }

    override fun darkStatus(): Boolean = true

    override fun viewName(): String = ""

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        when (v?.id) {
            // When logged in, this calls super.onBackPressed to skip this class's override, so
            // "not now" never clears user info.
            R.id.tvNotNow -> if (logged) {
                super.onBackPressed()
            } else {
                goNext()
            }
            // Unlike "not now", this goes through the override below.
            R.id.ivBack -> onBackPressed()
            R.id.bindWxView -> MelbeRixAccount.bindWechat(
                this,
                {
                    EventBus.getDefault().post(BindResultEvent(true))
                    goNext()
                }
            ) { code, message ->
                if (isDestroy(this)) return@bindWechat

                // Only this code gets the "already bound to another account" message; every other
                // failure shows a generic retry message.
                if ("AC3_20" == code) {
                    toastError("绑定失败，该微信已绑定别的账号")
                } else {
                    toastError("绑定失败，请重试")
                }
            }
            else -> {}
        }
        // Runs after every branch, including unmatched ids.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onBackPressed() {
        if (logged) {
            // With notClearWhenBack set, a logged-in user leaves with user info intact and no
            // login redirect.
            if (!notClearWhenBack) {
                clearUserInfo()
                if (fromOneKey) {
                    goLoginWithUri(this, uri)
                }
            }
        } else {
            goNext()
        }
        // Always runs, so the screen closes whichever branch was taken.
        super.onBackPressed()
    }

    fun goNext() {
        checkIsNeedFillInfo()
    }

    companion object {
        val INTENT_LOGIN_STATUS = "intent_login_status"

        val INTENT_NOT_CLEAR_USERINFO_WHEN_BACK = "intent_not_clear_userinfo_when_back"

        fun startAct(
            context: Context?,
            uri: Uri?,
            loginStatus: Boolean = false,
            fromOneKey: Boolean = false,
            notClearUserInfoWhenBack: Boolean = false
        ) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(
                    it,
                    if (it.isPadDevice())
                        PadBindWechatActivity::class.java
                    else
                        BindWechatActivity::class.java
                )

                intent.putExtra("uri", uri)
                intent.putExtra(INTENT_LOGIN_STATUS, loginStatus)
                intent.putExtra("fromOneKey", fromOneKey)
                intent.putExtra(INTENT_NOT_CLEAR_USERINFO_WHEN_BACK, notClearUserInfoWhenBack)
                it.startActivity(intent)
            }
        }
    }
}
