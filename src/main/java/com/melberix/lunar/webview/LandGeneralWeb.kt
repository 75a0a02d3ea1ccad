/*
 * Hosts web content in a landscape screen built on GeneralWebPage. The companion checks the launch
 * Uri's url query parameter. If the check passes, it starts this activity with the Uri, token,
 * user id, user code and one-key-login flag as extras; otherwise it shows an error toast. On
 * creation the activity resets horizontal padding, then, for backType 2, swaps the component back
 * icon for a plain one sized per device type, and finally offsets the component icon by the notch
 * margin.
 */
package com.melberix.lunar.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.creativestore.CreativeStoreConstants
import com.melberix.lunar.componentbase.tools.margin
import com.melberix.lunar.coursemodule.utils.dp2px
import com.melberix.lunar.util.dimen
import com.melberix.lunar.util.toastError
import com.melberix.utils.util.isPadDevice

/**
 * 横版容器
 */
class LandGeneralWeb : GeneralWebPage() {

    companion object {
        /**
         * If context is null, the Intent is still built but no activity starts and no toast is
         * shown.
         */
        fun startGeneralWeb(context: Context?, uri: Uri?, token: String?, userId: Long,
                            userCode: String,showOneKeyLogin:Boolean) {
            if (checkParam(uri)) {
                val intent = Intent(context, LandGeneralWeb::class.java)
                intent.putExtra("uri", uri)
                intent.putExtra("token", token)
                intent.putExtra("userid", userId)
                intent.putExtra("userCode", userCode)
                intent.putExtra("showOneKeyLogin", showOneKeyLogin)
                context?.startActivity(intent)
            } else {
                toastError("数据异常")
            }
        }

        fun checkParam(uri: Uri?): Boolean {
            val url = uri?.getQueryParameter("url")
            if (url == null || !url.startsWith("http") && !url.startsWith("file://")) {
                return false
            }
            return true
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_land_general_web

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        resetHorizontalPadding()
        // These helpers look up views, and they run only after super.onCreate has returned.
        handleBackIcon(backType)
        adaptNotch()
    }

    override fun needShowStatusBar()=false
    /**
     * Only backType 2 changes anything: the component icon is hidden, and ivBackIcon is shown as a
     * back button.
     */
    open fun handleBackIcon(backType: Int) {
        if (backType == 2) {
            findViewById<View>(R.id.ivBackIconComponent).visibility = View.GONE
            findViewById<ImageView>(R.id.ivBackIcon)?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    onBackPressed()
                }
                val realPadding: Int
                val iconSize: Int
                val startMargin: Int
                val topMargin: Int
                if (isPadDevice(this@LandGeneralWeb)) {
                    realPadding = dp2px(this@LandGeneralWeb, 24f)
                    startMargin = dp2px(this@LandGeneralWeb, 22f)
                    topMargin = -dp2px(this@LandGeneralWeb, 2f)
                    iconSize = dp2px(this@LandGeneralWeb, 36f)
                } else {
                    realPadding = dp2px(this@LandGeneralWeb, 16f)
                    startMargin = dp2px(this@LandGeneralWeb, 30f)
                    topMargin = dp2px(this@LandGeneralWeb, 6f)
                    iconSize = dp2px(this@LandGeneralWeb, 30f)
                }
                layoutParams = layoutParams.apply {
                    // The square side is the icon plus padding on both sides, for example 36 + 2 ×
                    // 24 = 84dp on a pad and 30 + 2 × 16 = 62dp on a phone.
                    width = iconSize + realPadding * 2
                    height = iconSize + realPadding * 2
                }
                margin(startMargin, topMargin)
                setPadding(realPadding, realPadding, realPadding, realPadding)
            }
        }
    }
    fun adaptNotch() {
        findViewById<ImageView>(R.id.ivBackIconComponent)?.apply {
            // The cast requires the icon's parent to be a ConstraintLayout; reassigning
            // layoutParams below makes the new start margin take effect.
            val layoutParams = layoutParams as ConstraintLayout.LayoutParams
            layoutParams.marginStart = CreativeStoreConstants.NOTCHMARGIN + dimen(com.melberix.live.R.dimen.pad_dp_12)
            this.layoutParams = layoutParams
        }

    }
}
