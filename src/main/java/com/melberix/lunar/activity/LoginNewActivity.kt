/*
 * Login home screen; its companion builds the launch intent and picks PadLoginNewActivity on pad
 * devices and LoginNewActivity otherwise.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.melberix.live.R
import com.melberix.utils.util.isPadDevice

/**
 * 登录首页
 */
open class LoginNewActivity : BaseLoginNewActivity() {
    override val layoutId: Int get() = R.layout.activity_login_new

    companion object {
        /**
         * Process-wide flag that keeps its value until startWithRouter sets it again.
         */
        var isFromOneKeyLogin = false

        fun startActivity(baseEditActivity: BaseEditActivity) {
            baseEditActivity.startActivity(getLoginMainIntent(baseEditActivity))
        }

        fun startWithRouter(context: Context?, uri: Uri?, isFromJump: Boolean) {
            val intent = getLoginMainIntent(context)
            // Set before launching so the new activity can read it; with a null context the flag
            // still changes even though nothing starts.
            isFromOneKeyLogin = isFromJump
            intent.putExtra("uri", uri)
            context?.startActivity(intent)
        }

        fun getLoginMainIntent(context: Context?): Intent {
            val intent: Intent?
            val isPad = context.isPadDevice()
            intent = when {
                isPad -> {
                    Intent(context, PadLoginNewActivity::class.java)
                }
                else -> {
                    Intent(context, LoginNewActivity::class.java)
                }
            }
            return intent
        }
    }

}
