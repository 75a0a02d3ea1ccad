/*
 * Opens a fixed web page inside GeneralWebPage, with the more, close and search buttons hidden and
 * a floating back view pinned to the top end corner. The companion builds the target URL from a
 * device-dependent base and wraps it in an app deep-link uri carrying share, fullscreen and close
 * flags. startActivity launches the pad or phone activity with that uri, plus the user code and
 * the account token as extras.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.encode
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.SettingConfigHelper
import com.melberix.lunar.util.StatusBarUtil
import com.melberix.lunar.view.SourceSpiritBackView
import com.melberix.lunar.webview.GeneralWebPage
import com.melberix.utils.util.isPadDevice

open class SourceSpiritActivity : GeneralWebPage() {


    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs first so the inherited layout exists before its views are looked up and hidden.
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
        findViewById<ImageView>(com.melberix.live.R.id.iv_close).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
        val sourceSpiritBackView = SourceSpiritBackView(this)
        // Constrained to the parent's top and end, so the view sits in the top end corner.
        sourceSpiritBackView.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            // Pads use only a top margin. Phones add the status bar height to the top margin so
            // the view clears the bar, with equal margins on the other sides.
            if (isPadDevice(this@SourceSpiritActivity)) {
                setMargins(0, resources.getDimension(com.melberix.live.R.dimen.pad_dp_127).toInt(), 0, 0)
            } else {
                setMargins(resources.getDimension(com.melberix.live.R.dimen.dp_10).toInt(), resources.getDimension(com.melberix.live.R.dimen.dp_10).toInt() + StatusBarUtil.getStatusBarHeight(this@SourceSpiritActivity), resources.getDimension(com.melberix.live.R.dimen.dp_10).toInt(), resources.getDimension(com.melberix.live.R.dimen.dp_10).toInt())
            }
        }
        findViewById<ViewGroup>(R.id.vRoot).addView(sourceSpiritBackView)
    }

    companion object {
        /**
         * Picks the pad or phone address by device type, then appends a source query.
         */
        var BASE_URL = (if (isPadDevice()) {
            "https://trainer-pc.example"
        } else {
            "https://trainer-mobile.example"
        }) + "/?source=lunar"

        /**
         * Built once, when the companion initializes, from BASE_URL's value at that moment; later
         * changes to BASE_URL do not reach getUri. The URL passes through encode before being
         * embedded as the url parameter.
         */
        private val uri = Uri.parse("melberix://lunar/browser?url=${encode(BASE_URL)}&share=true&fullscreen=true&showclose=true")

        fun getUri(): Uri {
            return uri
        }

        fun startActivity(context: Context) {
            // runCatching absorbs any failure to start the activity, so callers get no error when
            // the launch fails.
            runCatching {
                context.startActivity(Intent(context, if (isPadDevice(context)) PadSourceSpiritActivity::class.java else SourceSpiritActivity::class.java).apply {
                    putExtra("userCode", SettingConfigHelper.getUserCode())
                    putExtra("token", MelbeRixHelper.getAccountToken())
                    putExtra("uri", getUri())
                })
            }
        }
    }
}
