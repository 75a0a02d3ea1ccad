/*
 * Couples an Activity result launcher with a single stored callback: launch saves the callback and
 * fires the intent, and the host forwards each result to activityResultCallback(ActivityResult) so
 * that it reaches the callback.
 */
package com.melberix.toolssdk.manager.opt

import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import kotlin.Pair

/**
 * 注册器 用来注册一些数据
 */
open class CMToolsManagerRegisterActivity {

    /**
     * 注册器
     */
    @JvmField
    var register: ActivityResultLauncher<Intent>? = null

    fun setActivityResultLauncher(launcher: ActivityResultLauncher<Intent>) {
        register = launcher
    }

    /**
     * 注册器的回调
     */
    @JvmField
    var activityResultCallback: ((ActivityResult) -> Unit)? = null

    /**
     * 注册器的回调
     */
    fun activityResultCallback(activityResult: ActivityResult) {
        activityResultCallback?.invoke(activityResult)
    }

    /**
     * 发起Activity调用
     */
    fun launch(intent: Intent, activityResultCallback: ((ActivityResult) -> Unit)?) {
        // Saved before launching so the later result reaches it; each launch overwrites the
        // earlier callback.
        this.activityResultCallback = activityResultCallback
        register?.launch(intent)
    }

    /**
     * 判断此附加参数的必要参数
     */
    fun isRegisterActivityAllRight(): Pair<Boolean, String> {
        // The launcher is checked first, so when both are missing only its message is returned.
        if (register == null) {
            return Pair(false, "没有注册ActivityLauncher")
        } else if (activityResultCallback == null) {
            return Pair(false, "结果回调为空")
        }
        return Pair(true, "")
    }
}
