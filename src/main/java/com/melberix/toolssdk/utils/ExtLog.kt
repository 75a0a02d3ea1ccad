/*
 * Exposes, through one singleton, every tag-specific debug logger inherited from the ExtLogFeature
 * chain plus its own, each passing its text unchanged to Log.d under a fixed tag.
 */
package com.melberix.toolssdk.utils

import android.util.Log

internal object ExtLog : ExtLogFeature() {

    /**
     * Public so callers can filter on the tag that dSDK writes under; dLifecycle likewise uses
     * CT_LIFECYCLE.
     */
    const val CT_SDK = "ctl_sdk"
    const val CT_LIFECYCLE = "ctl_ct_lifecycle"


    /**
     * The tag includes the trailing colon, as in dSaveWork, so a logcat filter must match it
     * exactly.
     */
    fun dLoadResult(content: String) {
        Log.d("ctl_work_load:", content)
    }

    fun dJsCall(content: String) {
        Log.d("ctl_js_call", content)
    }

    /**
     * JvmStatic lets Java callers write ExtLog.dDWebView without going through INSTANCE.
     */
    @JvmStatic
    fun dDWebView(content: String) {
        Log.d("ctl_dwebview_comm", content)
    }

    fun dJsEvent(content: String = "") {
        Log.d("ctl_jsEvent", content)
    }

    fun dCppWork(content: String = "") {
        Log.d("ctl_cpp_work", content)
    }

    fun dPytWork(content: String = "") {
        Log.d("ctl_pyt_work", content)
    }

    fun dCppRun(content: String) {
        Log.d("ctl_cpp_debug", content)
    }

    fun dCppJsDevice(content: String) {
        Log.d("ctl_js_device", content)
    }

    fun dSaveWork(content: String) {
        Log.d("ctl_work_save:", content)
    }

    fun dKnLoad(content: String) {
        Log.d("ctl_kn_load", content)
    }

    fun dJSAudio(content: String) {
        Log.d(FEATURE_JS_AUDIO, content)
    }

    fun dKnRun(content: String) {
        Log.d("ctl_kn_run", content)
    }

    fun dSDK(content: String) {
        Log.d(CT_SDK, content)
    }

    fun dLifecycle(content: String = "") {
        Log.d(CT_LIFECYCLE, content)
    }

}
