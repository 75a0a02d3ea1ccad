/*
 * Shows the full-screen update page, whose layout and UI handler both come from CMAppUpdateHelper.
 * The handler is bound to this window, and the intent's "type" extra chooses between showing a
 * finished download (after an MD5 step) and starting the download at once. Other code opens the
 * page through start(), which plays the same fade animation that finish() plays on close.
 */
package com.melberix.cmappupdate.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.melberix.cmappupdate.CMAppUpdateHelper
import com.melberix.cmappupdate.R
import com.melberix.cmappupdate.helper.UpdateInfoHelper
import com.melberix.cmappupdate.helper.UpdatePageUiHandlerHelper

/**
 * 更新操作界面
 *
 */
class CMUpdateActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(CMAppUpdateHelper.getUpdateLayoutId())

        // The handler is fetched again on each creation and cleared in onDestroy, so it has to be
        // bound here before any of the handler calls below.
        uiHandlerHelper = CMAppUpdateHelper.getUpdatePageUiHandlerHelper()
        uiHandlerHelper?.bindWindow(window, this)
        supportActionBar?.hide()
        actionBar?.hide()
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // A missing intent or extra counts as false, so only launches that set this flag report a
        // notification click to the handler.
        if (intent?.getBooleanExtra("is_click_notification", false) == true) {
            uiHandlerHelper?.clickNotification()
        }

        // Type 1 marks a completed download; 0, any other value or a null intent all fall to the
        // else branch.
        val type = intent?.getIntExtra("type", 0)
        when (type) {
            1 -> {
                //下载成功
                UpdateInfoHelper.calcuFileMd5()
                uiHandlerHelper?.downloadSuccess()
            }
            else -> {
                if (UpdateInfoHelper.isImmediatelyDownloadFile()) {
                    uiHandlerHelper?.immediatelyDownloadFile()
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
    }

    /**
     * Leaving super uncalled makes the back key do nothing, so the page stays open until code
     * calls finish().
     */
    override fun onBackPressed() {
        //拦截返回键
    }

    override fun onDestroy() {
        super.onDestroy()
        uiHandlerHelper = null
    }

    companion object {
        fun start(context: Context, type: Int? = 0) {
            val intent = Intent(context, CMUpdateActivity::class.java)
            intent.putExtra("type", type)
            // Starting an activity from a context that is not an activity, such as the
            // application, needs a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
            if (context is Activity) {
                context.overridePendingTransition(R.anim.fast_fade_in, R.anim.fast_fade_out)
            }
        }
    }

    var uiHandlerHelper: UpdatePageUiHandlerHelper? = null
}
