/*
 * Supplies the middle layer of the logging chain: a fixed tag per feature held in instance fields,
 * and one method per tag that forwards its text to Log.d at debug level with no filtering or
 * formatting. It inherits the ExtLogFeature2 and ExtLogOther loggers, so a subclass such as the
 * ExtLog singleton exposes all of them through one object.
 */
package com.melberix.toolssdk.utils

import android.util.Log

open class ExtLogFeature : ExtLogFeature2() {

    private val FEATURE_PLAYER = "ctl_player"
    private val FEATURE_CODE_LAB = "ctl_codeLab"
    private val FEATURE_SOCKET_IO = "ctl_socket_io"
    private val FEATURE_SOCKET_IO2 = "ctl2_socket_io"
    private val FEATURE_AI_RECORD = "ctl_ai_record"
    private val FEATURE_STREAM_AUDIO = "ctl2_stream_audio"
    private val FEATURE_AI_KIDS = "ctl_ai_kids"
    private val FEATURE_AI_KIDS_STEP = "ctl_ai_kids_step"
    /**
     * Left public, unlike its neighbours, because ExtLog.dJSAudio reads it from the subclass to
     * choose its tag.
     */
    val FEATURE_JS_AUDIO = "ctl_js_audio"
    private val FEATURE_AI_KIDS_BASE64 = "ctl_ai_kids_base64"
    private val FEATURE_PYTHON_PHOTO = "ctl_python_photo"
    private val FEATURE_LOCAL_RESOURCE = "ctl_local_resource"
    private val FEATURE_STREAM_AAC = "ctl_stream_aac"
    private val FEATURE_KN_ROKI = "ctl_kn_roki"
    private val FEATURE_PERMISSION_MANAGER = "ctl_permission_manager"
    private val FEATURE_ACCOUNT = "ctl_account"
    private val FEATURE_PRE_DOWNLOAD = "ctl_pre_download"
    private val FEATURE_BLE = "ctl_bluetooth"
    private val FEATURE_PYTHON_OJ = "ctl_pyt_oj"
    private val FEATURE_DIALOG_JS = "ctl_js_dialog"
    private val FEATURE_CAMERA = "ctl_camera"
    private val FEATURE_RECORD_LOCAL = "ctl_record_local"
    private val FEATURE_NETWORK_AGENT = "ctl_ntwk_agent"
    private val FEATURE_VARIABLE = "ctl_variable"
    private val FEATURE_FILE_IO = "ctl_file_io"
    private val FEATURE_OFFLINE_PACKAGE = "ctl_offline"

    private val FEATURE_TBS = "ctl_tbs"

    private val FEATURE_DS_WEBVIEW = "ctl2_ds_web"

    private val FEATURE_WEBSOCKET = "ctl_websocket"

    /**
     * Each method below is a thin wrapper: the content string becomes the message verbatim, and an
     * empty string still produces an entry under the tag.
     */
    fun dPlayer(content: String) {
        Log.d(FEATURE_PLAYER, content)
    }

    fun dCodeLab(content: String) {
        Log.d(FEATURE_CODE_LAB, content)
    }

    fun dSocketIO(content: String) {
        Log.d(FEATURE_SOCKET_IO, content)
    }

    /**
     * Writes under the same tag and at the same level as dSocketIO, so the two calls cannot be
     * told apart in logcat.
     */
    fun eSocketIO(content: String) {
        Log.d(FEATURE_SOCKET_IO, content)
    }

    fun dAIKids(content: String) {
        Log.d(FEATURE_AI_KIDS, content)
    }

    fun dAIKidsStep(content: String) {
        Log.d(FEATURE_AI_KIDS_STEP, content)
    }

    /**
     * Whatever text the caller passes is logged as one entry; logcat cuts very long messages, so
     * large payloads may appear truncated.
     */
    fun dAIKidsDownloadBase64(content: String) {
        Log.d(FEATURE_AI_KIDS_BASE64, content)
    }

    fun dPythonPhoto(content: String) {
        Log.d(FEATURE_PYTHON_PHOTO, content)
    }

    fun dStreamAAC(content: String) {
        Log.d(FEATURE_STREAM_AAC, content)
    }

    fun dKNRokie(content: String) {
        Log.d(FEATURE_KN_ROKI, content)
    }

    fun dPermission(content: String) {
        Log.d(FEATURE_PERMISSION_MANAGER, content)
    }

    fun dKNPreDownload(content: String) {
        Log.d(FEATURE_PRE_DOWNLOAD, content)
    }

    fun dBle(content: String) {
        Log.d(FEATURE_BLE, content)
    }

    fun dJSDialog(content: String) {
        Log.d(FEATURE_DIALOG_JS, content)
    }

    fun dCamera(content: String) {
        Log.d(FEATURE_CAMERA, content)
    }

    fun dRecordLocal(content: String) {
        Log.d(FEATURE_RECORD_LOCAL, content)
    }

    fun dNetWorkAgent(content: String) {
        Log.d(FEATURE_NETWORK_AGENT, content)
    }

    fun dVariable(content: String) {
        Log.d(FEATURE_VARIABLE, content)
    }

    fun dFileIO(content: String) {
        Log.d(FEATURE_FILE_IO, content)
    }

    fun dOffline(content: String) {
        Log.d(FEATURE_OFFLINE_PACKAGE, content)
    }

    fun dTBS(content: String) {
        Log.d(FEATURE_TBS, content)
    }

    /**
     * The tag starts with ctl2_ rather than ctl_, so a filter on the ctl_ prefix alone misses it,
     * as it misses the other ctl2_ tags.
     */
    fun dDSWeb(content: String) {
        Log.d(FEATURE_DS_WEBVIEW, content)
    }

    companion object

}
