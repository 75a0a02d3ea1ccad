/*
 * Opens protocol pages in a web view screen and picks the pad or phone screen class for the
 * device. Each companion launcher takes a title and address from a fixed slot of
 * MelbeRixHelper.protocolInfos, or uses a built-in fallback pair when that slot is absent. Every
 * launcher then goes through startActivity, which refuses to launch while offline. The opened
 * screen restyles the inherited layout and shows the title it was passed.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melberix.live.R
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.ToastUtil
import com.melberix.utils.util.isPadDevice
import com.prinetia.xzz.utils.NetworkHelper

open class AgreementActivity : LocalWebviewActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gone()
    }

    /**
     * Called from onCreate after super.onCreate; every lookup here must find its view in the
     * inherited layout, because none of the results is null-checked.
     */
    fun gone() {
        val llAgreement = findViewById<View>(R.id.ll_agreement)
        val ivBack = findViewById<View>(R.id.menuBack)
        val ivShow = findViewById<View>(R.id.iv_show)
        val viewLine = findViewById<View>(R.id._hi_view)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        llAgreement.setBackgroundColor(resources.getColor(R.color.white))
        ivBack.visibility = View.VISIBLE
        ivShow.visibility = View.GONE
        viewLine.visibility = View.GONE
        ivClose.setOnClickListener {
            finish()
        }
        // If the extra is missing, the inherited title view is left blank.
        val mViewName = intent.getStringExtra("viewName")
        tvTopTitle.text = mViewName
    }

    companion object {

        fun startAgreementActivity(activity: Context) {
            val listBeans = MelbeRixHelper.protocolInfos

            // Slot 0 holds this page; a null or empty list falls back to the fixed title and
            // address.
            val (viewName, url) = if (!listBeans.isNullOrEmpty()) {
                "\u300A${listBeans[0].protocolName}\u300B" to listBeans[0].protocolAddress
            } else {
                "\u300A\u7528\u6237\u534f\u8bae\u300B" to
                    "https://static-platform.example/926/protocols/og8TobPh_userserviceProtocol.html"
            }

            startActivity(activity, url, viewName)
        }

        fun startProvisionActivity(activity: Context) {
            val listBeans = MelbeRixHelper.protocolInfos

            // Slot 1 is used only when there are at least two entries; with one entry the fallback
            // pair is used. The null check also lets size be read on a non-null list.
            val (viewName, url) = if (!listBeans.isNullOrEmpty() && listBeans.size > 1) {
                "\u300A${listBeans[1].protocolName}\u300B" to listBeans[1].protocolAddress
            } else {
                "\u300A\u9690\u79c1\u653f\u7b56\u300B" to
                    "https://static-platform.example/926/protocols/og8TobPh_privacyProtocol.html"
            }

            startActivity(activity, url, viewName)
        }

        fun startChildProvisionActivity(activity: Context) {
            val listBeans = MelbeRixHelper.protocolInfos

            // Slot 2 needs more than two entries; for example, a list of exactly two falls back
            // even though slots 0 and 1 exist.
            val (viewName, url) = if (!listBeans.isNullOrEmpty() && listBeans.size > 2) {
                "\u300A${listBeans[2].protocolName}\u300B" to listBeans[2].protocolAddress
            } else {
                "\u300A\u513f\u7ae5\u9690\u79c1\u4fdd\u62a4\u534f\u8bae\u300B" to
                    "https://static-platform.example/926/protocols/og8TobPh_childrenPrivacyProtectProtocol.html"
            }

            startActivity(activity, url, viewName)
        }

        fun startChildProvisionActivityInFirst(
            activity: Context, viewName: String?, url: String?
        ) {
            // Null arguments become empty strings before launching.
            startActivity(activity, url ?: "", viewName ?: "")
        }

        /** Opens the agreement page, or shows a network error toast when offline. */
        fun startActivity(context: Context, url: String?, viewName: String?) {
            // Returns right after the toast, so nothing starts while offline.
            if (!NetworkHelper.isConnect(context)) {
                ToastUtil.showNetErrorToast(context)
                return
            }
            val intent = Intent(
                context, if (context.isPadDevice()) PadAgreementActivity::class.java
                else AgreementActivity::class.java
            )
            intent.putExtra("url", url)
            intent.putExtra("viewName", viewName)
            context.startActivity(intent)
        }
    }
}
