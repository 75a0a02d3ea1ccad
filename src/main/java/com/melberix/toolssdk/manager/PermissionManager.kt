/*
 * Routes the SDK's album, microphone, camera and Bluetooth permission requests through one shared
 * flow: first a check of what is already granted, then a front-end tips dialog from
 * PermissionFrontUtils, and only after the user accepts that dialog a PermissionX request on a
 * FragmentActivity. Each kind has two overloads, one reading the context and tool type from a
 * ToolsWebView and one taking a Context plus app name; otherwise their flow is the same. Album and
 * Bluetooth results go straight back to the caller's lambda. Camera and microphone callbacks are
 * parked in the shared permissionsCall map and fired later by handlePermissionResult. The last
 * methods start the image picker and audio screens with request codes 1001, 1002 and 1003.
 */
package com.melberix.toolssdk.manager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.melberix.toolssdk.R
import com.melberix.toolssdk.activity.audio_edit.AudioEditableActivity
import com.melberix.toolssdk.func.logevent.AudioLogEventUtils
import com.melberix.toolssdk.func.logevent.StorageLogEventUtils
import com.melberix.toolssdk.image_selector.ISNav
import com.melberix.toolssdk.image_selector.config.ISListConfig
import com.melberix.toolssdk.permissionx.PermissionX
import com.melberix.toolssdk.permissionx.request.ForwardScope
import com.melberix.toolssdk.permissionx.request.PermissionBuilder
import com.melberix.toolssdk.utils.BluetoothPermissionRequest
import com.melberix.toolssdk.utils.CMToolsAppUtils
import com.melberix.toolssdk.utils.ExtLog
import com.melberix.toolssdk.utils.PermissionFrontUtils
import com.melberix.toolssdk.view.ToolsWebView
import com.polidea.rxandroidble2_melberix.RxBleClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A Kotlin object, so permissionsCall, requested and lastPermission are process-wide state shared
 * by every caller and every activity that goes through it.
 */
object PermissionManager {

    /**
     * Maps a permission name to the callback waiting on it. The camera and microphone execute
     * methods write it, and handlePermissionResult reads and clears it. Because it is keyed only
     * by permission, a second request for the same permission before the first result replaces the
     * earlier callback, and that earlier callback is then never called.
     */
    @JvmField
    val permissionsCall = LinkedHashMap<String, ((Boolean) -> Unit)>()
    /**
     * Reset to false at the end of handlePermissionResult, once per delivered result.
     */
    @JvmField
    var requested = false
    /**
     * 相机、录音合用的回调记录标志
     */
    @JvmField
    var lastPermission = ""

    /**
     * 前端显示提示文案
     */
    fun showFrontTips(context: Context, app: String?, permission: String, callback: (Boolean) -> Unit) {
        // On an Activity the tips are posted with runOnUiThread, so a call made from a background
        // thread still builds its dialog on the main thread. For any other context, showTips runs
        // on the calling thread.
        if (context is Activity) {
            context.runOnUiThread {
                PermissionFrontUtils.showTips(context, app, permission, callback)
            }
        } else {
            PermissionFrontUtils.showTips(context, app, permission, callback)
        }
    }

    /**
     * 权限请求入口
     */
    fun requestExternalStoragePermission(view:ToolsWebView?, callback: (Boolean) -> Unit) {
        ExtLog.dPermission("发起相册权限请求")
        // A null view or a view without a context fails fast with false and a log event, before
        // any dialog is shown.
        val context = view?.context
        if (context == null) {
            StorageLogEventUtils.albumPermission(false, "context为空,无法发起请求")
            callback.invoke(false)
            return
        }
        // Collects only the permissions not yet granted. On API 33 and up that can only be
        // READ_MEDIA_IMAGES; below that it can be WRITE_ and READ_EXTERNAL_STORAGE. Example: on
        // API 30 with read granted and write not, the list is [WRITE_EXTERNAL_STORAGE].
        val list = mutableListOf<String>()
        val api = Build.VERSION.SDK_INT
        if (api >= 33) {
            if (!PermissionX.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)) {
                list.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            if (!PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (!PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        // Rechecks every listed permission. The list holds only ungranted names, so flag stays
        // true essentially only when the list is empty, meaning everything needed was already
        // granted.
        var flag = true
        list.forEach {
            if (!PermissionX.isGranted(context, it)) {
                flag = false
            }
        }
        if (flag) {
            callback.invoke(true)
            ExtLog.dPermission("相册权限请求已经通过了")
            return
        } else {
            // The front tips come first, and the system request starts only if the user accepts
            // them, through externalStorageTipsCallback with the precomputed list.
            if (view?.context != null) {
                showFrontTips(view.context, view.cmToolsManager?.getToolType(), PermissionFrontUtils.PERMISSION_TYPE_IMAGES, externalStorageTipsCallback(callback, context, list, view))
            }
        }
    }

    /**
     * Turns the tips dialog's Boolean answer into the next step. Accept continues to the real
     * request with the list built by the caller. Decline reports false and logs the refusal
     * without asking the system.
     */
    private fun externalStorageTipsCallback(callback: (Boolean) -> Unit, context: Context, list: MutableList<String>, view: ToolsWebView): (Boolean) -> Unit {
        return {
            if (it) {
                executeExternalStoragePermission(
                    context, list, callback, view
                )
            } else {
                StorageLogEventUtils.albumPermission(false, "用户拒绝前端提示框")
                callback.invoke(false)
            }
        }
    }

    /**
     * Same branching as externalStorageTipsCallback, but it continues into the variant that needs
     * no ToolsWebView.
     */
    private fun externalStorageTipsCallbackWithoutView(callback: (Boolean) -> Unit, context: Context, list: MutableList<String>): (Boolean) -> Unit {
        return {
            if (it) {
                executeExternalStoragePermissionWithoutView(
                    context, list, callback
                )
            } else {
                StorageLogEventUtils.albumPermission(false, "用户拒绝前端提示框")
                callback.invoke(false)
            }
        }
    }

    private fun executeExternalStoragePermission(
        context: Context,
        list: List<String>,
        function: (Boolean) -> Unit,
        view: ToolsWebView
    ) {
        ExtLog.dPermission("执行相册权限请求")
        // The PermissionX request runs only for a FragmentActivity with something still missing.
        // Any other context reaches the else branch and reports true without a system request.
        if (context is FragmentActivity && list.isNotEmpty()) {
            // onForwardToSettings supplies the go-to-settings dialog for the denied names, titled
            // with the app name followed by the album title string. request then reports whether
            // every listed permission ended up granted.
            PermissionX.init(context).permissions(list).onForwardToSettings { scope, deniedList ->
                val toolName = CMToolsAppUtils.getAppName(view.context)
                scope.showForwardToSettingsDialog(
                    deniedList,
                    toolName + context.getString(R.string.toolsdk_permission_album_titie),
                    context.getString(R.string.toolsdk_permission_album_msg),
                    context.getString(R.string.toolsdk_permission_tosetting),
                    context.getString(R.string.toolsdk_permission_cancel)
                )
            }.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // The caller hears the outcome before the log event and any toast run.
                    function.invoke(true)
                    StorageLogEventUtils.albumPermission(true)
                } else {
                    function.invoke(false)
                    StorageLogEventUtils.albumPermission(false, "拒绝了请求")
                    // The rationale check uses the image permission requested on this API level.
                    // A false result right after a denial means the system will no
                    // longer show its dialog, so the user is told to change it elsewhere.
                    val shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            context,
                            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    if (!shouldShowRequestPermissionRationale) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.toolsdk_permission_album_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else {
            function.invoke(true)
        }
    }

    /**
     * Context overload of the album request. It builds the same missing-permission list and takes
     * the same all-granted shortcut, but the caller supplies the app name shown in the tips and no
     * view is needed.
     */
    fun requestExternalStoragePermission(context: Context?, app: String?, callback: (Boolean) -> Unit) {
        ExtLog.dPermission("发起相册权限请求")
        if (context == null) {
            StorageLogEventUtils.albumPermission(false, "context为空,无法发起请求")
            callback.invoke(false)
            return
        }
        val list = mutableListOf<String>()
        val api = Build.VERSION.SDK_INT
        if (api >= 33) {
            if (!PermissionX.isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)) {
                list.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else {
            if (!PermissionX.isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
            if (!PermissionX.isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                list.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }
        var flag = true
        list.forEach {
            if (!PermissionX.isGranted(context, it)) {
                flag = false
            }
        }
        if (flag) {
            callback.invoke(true)
            ExtLog.dPermission("相册权限请求已经通过了")
            return
        } else {
            // Tips are shown for any non-null context here; the FragmentActivity check happens
            // later, in executeExternalStoragePermissionWithoutView.
            showFrontTips(context, app, PermissionFrontUtils.PERMISSION_TYPE_IMAGES, externalStorageTipsCallbackWithoutView(callback, context, list))
        }
    }

    /**
     * Matches executeExternalStoragePermission, except that the app name in the settings dialog
     * comes from this context instead of a view.
     */
    private fun executeExternalStoragePermissionWithoutView(
        context: Context,
        list: List<String>,
        function: (Boolean) -> Unit
    ) {
        ExtLog.dPermission("执行相册权限请求")
        if (context is FragmentActivity && list.isNotEmpty()) {
            PermissionX.init(context).permissions(list).onForwardToSettings { scope, deniedList ->
                val toolName = CMToolsAppUtils.getAppName(context)
                scope.showForwardToSettingsDialog(
                    deniedList,
                    toolName + context.getString(R.string.toolsdk_permission_album_titie),
                    context.getString(R.string.toolsdk_permission_album_msg),
                    context.getString(R.string.toolsdk_permission_tosetting),
                    context.getString(R.string.toolsdk_permission_cancel)
                )
            }.request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    function.invoke(true)
                    StorageLogEventUtils.albumPermission(true)
                } else {
                    function.invoke(false)
                    StorageLogEventUtils.albumPermission(false, "拒绝了请求")
                    // The rationale check looks only at the read permission for this API level:
                    // READ_MEDIA_IMAGES on 33 and up, READ_EXTERNAL_STORAGE below.
                    // WRITE_EXTERNAL_STORAGE is not checked even if it was in the list.
                    val shouldShowRequestPermissionRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            context,
                            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    if (!shouldShowRequestPermissionRationale) {
                        Toast.makeText(
                            context,
                            context.getString(R.string.toolsdk_permission_album_error),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        } else {
            function.invoke(true)
        }
    }

    /**
     * 录音权限请求
     */
    fun requestRecordAudioPermission(view: ToolsWebView?,withCancel: Boolean = false, callback: (Boolean) -> Unit) {
        // withCancel decides the denial UI later on. With false, onForwardToSettings shows the
        // settings dialog. With true, that dialog is skipped and handlePermissionResult may show a
        // toast instead.
        ExtLog.dPermission("发起相录音限请求")
        val context = view?.context
        if (context == null) {
            callback.invoke(false)
            AudioLogEventUtils.permission(false, "context为空,无法请求")
            return
        }
        // If already granted, it answers true at once and logs success, with no tips dialog and no
        // entry in permissionsCall.
        val flag = PermissionX.isGranted(context,  Manifest.permission.RECORD_AUDIO)
        if(flag){
            callback.invoke(true)
            AudioLogEventUtils.permission(true)
            return
        }else{
            if (view?.context != null) {
                // The tips callback carries withCancel through to executeRecordAudioPermission.
                showFrontTips(view.context, view.cmToolsManager?.getToolType(),PermissionFrontUtils.PERMISSION_TYPE_RECORD,recordAudioTipsCallback(callback,Manifest.permission.RECORD_AUDIO,context,withCancel))
            }
        }
    }

    /**
     * Declining the tips reports false without a log event, unlike the album path.
     */
    private fun recordAudioTipsCallback(callback: (Boolean) -> Unit, type: String, context: Context, withCancel: Boolean):(Boolean) -> Unit{
        return{
            if(it){
                executeRecordAudioPermission(
                    type, context, callback,withCancel
                )
            }else{
                callback.invoke(false)
            }
        }
    }

    private fun executeRecordAudioPermission(
        type: String,
        context: Context,
        function: (Boolean) -> Unit,
        withCancel: Boolean
    ) {
        ExtLog.dPermission("执行录音权限请求")
        // lastPermission is set before the context check, so it changes even when a
        // non-FragmentActivity ends the request with false.
        lastPermission = type
        if (context is FragmentActivity) {
            // The callback is parked instead of being captured by request, because
            // handlePermissionResult finds it by permission name and removes it once answered.
            permissionsCall[type] = function
            // Runs in the activity's lifecycleScope: it waits 450 ms on the IO dispatcher, then
            // switches to Main to make the request. If the activity is destroyed first, the
            // coroutine is cancelled, no request is made, and the parked callback is not called.
            context.lifecycleScope.launch(Dispatchers.IO) {
                delay(450)
                withContext(Dispatchers.Main){
                    // 结果统一交给 handlePermissionResult 分发给登记的回调
                    PermissionX.init(context).permissions(listOf(type))
                        .onForwardToSettings { scope, _ ->
                            if (!withCancel) {
                                // Only in the mode without withCancel. showDeniedSettingsDialog
                                // picks the dialog text by permission type.
                                showDeniedSettingsDialog(context, type, scope)
                            }
                        }
                        .request { _, grantedList, deniedList ->
                            handlePermissionResult(context, grantedList, deniedList, withCancel)
                        }
                }
            }
        } else {
            // Nothing is parked on this branch; the callback is answered directly with false.
            function.invoke(false)
        }
    }

    /**
     * Context overload of the microphone request. The app name for the tips comes from the caller,
     * and otherwise the flow is the same as the view overload.
     */
    fun requestRecordAudioPermission(context: Context?, app: String?, withCancel: Boolean = false, callback: (Boolean) -> Unit) {
        ExtLog.dPermission("发起录音权限请求")
        if (context == null) {
            callback.invoke(false)
            AudioLogEventUtils.permission(false, "context为空,无法请求")
            return
        }
        val flag = PermissionX.isGranted(context, Manifest.permission.RECORD_AUDIO)
        if (flag) {
            callback.invoke(true)
            AudioLogEventUtils.permission(true)
            return
        } else {
            showFrontTips(context, app, PermissionFrontUtils.PERMISSION_TYPE_RECORD, recordAudioTipsCallbackWithContext(callback, Manifest.permission.RECORD_AUDIO, context, withCancel))
        }
    }

    /**
     * Accept continues into executeRecordAudioPermissionWithContext with withCancel unchanged;
     * decline answers false with no log event.
     */
    private fun recordAudioTipsCallbackWithContext(callback: (Boolean) -> Unit, type: String, context: Context, withCancel: Boolean): (Boolean) -> Unit {
        return {
            if (it) {
                executeRecordAudioPermissionWithContext(
                    type, context, callback, withCancel
                )
            } else {
                callback.invoke(false)
            }
        }
    }

    /**
     * Same delayed, map-based flow as executeRecordAudioPermission, sharing the same
     * permissionsCall entry for RECORD_AUDIO with the view overload.
     */
    private fun executeRecordAudioPermissionWithContext(
        type: String,
        context: Context,
        function: (Boolean) -> Unit,
        withCancel: Boolean
    ) {
        ExtLog.dPermission("执行录音权限请求")
        // lastPermission holds CAMERA or RECORD_AUDIO, whichever execute method ran last. Example:
        // a camera request followed by a microphone request leaves RECORD_AUDIO.
        lastPermission = type
        if (context is FragmentActivity) {
            permissionsCall[type] = function
            context.lifecycleScope.launch(Dispatchers.IO) {
                delay(450)
                withContext(Dispatchers.Main) {
                    PermissionX.init(context).permissions(listOf(type))
                        .onForwardToSettings { scope, _ ->
                            if (!withCancel) {
                                showDeniedSettingsDialog(context, type, scope)
                            }
                        }
                        .request { _, grantedList, deniedList ->
                            handlePermissionResult(context, grantedList, deniedList, withCancel)
                        }
                }
            }
        } else {
            function.invoke(false)
        }
    }

    /**
     * 相机权限请求
     */
    fun requestCameraPermission(view: ToolsWebView?,withCancel: Boolean = false, callback: (Boolean) -> Unit) {
        ExtLog.dPermission("发起相机权限请求")
        val context = view?.context
        if (context == null) {
            StorageLogEventUtils.cameraPermission(false, "context为空无法请求权限")
            callback.invoke(false)
            return
        }
        // Camera results are logged through StorageLogEventUtils, not AudioLogEventUtils; here
        // success is logged before the callback is answered.
        val cameraPermission = Manifest.permission.CAMERA
        val flag = PermissionX.isGranted(context, cameraPermission)
        if (flag) {
            StorageLogEventUtils.cameraPermission(true)
            callback.invoke(true)
            ExtLog.dPermission("相机权限通过")
            return
        } else {
            if (view?.context != null) {
                // The tips callback carries the CAMERA name and withCancel into
                // executeCameraPermission.
                showFrontTips(view.context,view.cmToolsManager?.getToolType(),PermissionFrontUtils.PERMISSION_TYPE_CAMERA, cameraTipsCallback(callback, cameraPermission, context, withCancel))
            }
        }
    }

    /**
     * Accept runs the delayed camera request; decline answers false without logging.
     */
    private fun cameraTipsCallback(callback: (Boolean) -> Unit, cameraPermission: String, context: Context, withCancel: Boolean): (Boolean) -> Unit {
        return {
            if (it) {
                executeCameraPermission(
                    cameraPermission, context, callback, withCancel
                )
            } else {
                callback.invoke(false)
            }
        }
    }

    private fun executeCameraPermission(
        type: String,
        context: Context,
        function: (Boolean) -> Unit,
        withCancel: Boolean
    ) {
        ExtLog.dPermission("执行相机权限请求")
        // Shares lastPermission with the microphone path, so either kind of request overwrites the
        // other's value.
        lastPermission = type
        if (context is FragmentActivity) {
            // Parked under CAMERA; a camera request from the context overload still in flight
            // would be replaced by this one.
            permissionsCall[type] = function
            // Same 450 ms delay on IO, then the request on Main, as in the microphone path; the
            // result reaches the parked callback only through handlePermissionResult.
            context.lifecycleScope.launch(Dispatchers.IO){
                delay(450)
                withContext(Dispatchers.Main){
                    PermissionX.init(context).permissions(listOf(type))
                        .onForwardToSettings { scope, _ ->
                            if (!withCancel) {
                                showDeniedSettingsDialog(context, type, scope)
                            }
                        }
                        .request { _, grantedList, deniedList ->
                            handlePermissionResult(context, grantedList, deniedList, withCancel)
                        }
                }
            }
        } else {
            function.invoke(false)
        }
    }

    fun requestCameraPermission(context: Context?, app: String?, withCancel: Boolean = false, callback: (Boolean) -> Unit) {
        // This overload also writes the context itself into the debug log line.
        ExtLog.dPermission("发起相机权限请求，context:" + context)
        if (context == null) {
            StorageLogEventUtils.cameraPermission(false, "context为空无法请求权限")
            ExtLog.dPermission("context为空无法请求权限")
            callback.invoke(false)
            return
        }
        val cameraPermission = Manifest.permission.CAMERA
        val flag = PermissionX.isGranted(context, cameraPermission)
        if (flag) {
            StorageLogEventUtils.cameraPermission(true)
            callback.invoke(true)
            ExtLog.dPermission("相机权限通过")
            return
        } else {
            // Tips are shown for any non-null context; a context that is not a FragmentActivity is
            // answered false only after the user accepts them.
            showFrontTips(context, app, PermissionFrontUtils.PERMISSION_TYPE_CAMERA, cameraTipsCallbackWithContext(callback, cameraPermission, context, withCancel))
        }
    }

    private fun cameraTipsCallbackWithContext(callback: (Boolean) -> Unit, cameraPermission: String, context: Context, withCancel: Boolean): (Boolean) -> Unit {
        return {
            if (it) {
                executeCameraPermissionWithContext(
                    cameraPermission, context, callback, withCancel
                )
            } else {
                callback.invoke(false)
            }
        }
    }

    /**
     * Identical to executeCameraPermission apart from where its caller got the context.
     */
    private fun executeCameraPermissionWithContext(
        type: String,
        context: Context,
        function: (Boolean) -> Unit,
        withCancel: Boolean
    ) {
        ExtLog.dPermission("执行相机权限请求")
        lastPermission = type
        if (context is FragmentActivity) {
            permissionsCall[type] = function
            context.lifecycleScope.launch(Dispatchers.IO) {
                delay(450)
                withContext(Dispatchers.Main) {
                    PermissionX.init(context).permissions(listOf(type))
                        .onForwardToSettings { scope, _ ->
                            if (!withCancel) {
                                showDeniedSettingsDialog(context, type, scope)
                            }
                        }
                        .request { _, grantedList, deniedList ->
                            handlePermissionResult(context, grantedList, deniedList, withCancel)
                        }
                }
            }
        } else {
            function.invoke(false)
        }
    }

    fun destroy() {
    }

    /**
     * 权限请求结果回调
     */
    fun handlePermissionResult(activity: Activity,allGranted: MutableList<String>, deniedList: MutableList<String>,withCancel: Boolean) {
        // Despite its name, allGranted is the list of granted permission names, not a flag. Each
        // granted name fires its parked callback with true and is removed. A name with no entry is
        // skipped by the safe call but is still logged. Example: granted [CAMERA] and denied []
        // calls the camera callback with true and logs one camera success.
        allGranted.forEach {
            permissionsCall[it]?.invoke(true)
            // Removing right after invoking means each parked callback runs at most once.
            permissionsCall.remove(it)
            if(Manifest.permission.CAMERA == it){
                StorageLogEventUtils.cameraPermission(true)
            }
            if(Manifest.permission.RECORD_AUDIO == it){
                AudioLogEventUtils.permission(true)
            }
        }
        // Denied names get false and are removed in the same way, whether or not a callback was
        // parked for them.
        deniedList.forEach {
            permissionsCall[it]?.invoke(false)
            permissionsCall.remove(it)
            // With withCancel the settings dialog was skipped, so this toast is the only notice;
            // showDeniedToast shows it only when the system would not show a rationale.
            if(withCancel){
                showDeniedToast(activity,it)
            }
            if(Manifest.permission.CAMERA == it){
                StorageLogEventUtils.cameraPermission(false, "拒绝了权限")
            }
            if(Manifest.permission.RECORD_AUDIO == it){
                AudioLogEventUtils.permission(false, "拒绝了权限")
            }
        }
        // Reset once per delivered result, however many names were handled.
        requested = false
    }

    /**
     * Picks the title and message strings by permission type: CAMERA and RECORD_AUDIO each get
     * their own text, and any other type shows no dialog.
     */
    fun showDeniedSettingsDialog(activity:Activity, type:String, scope : ForwardScope){
        if(Manifest.permission.CAMERA == type){
            val toolName = CMToolsAppUtils.getAppName(activity)
            scope.showForwardToSettingsDialog(arrayListOf(type),toolName+activity.getString(R.string.toolsdk_permission_camera_request),activity.getString(R.string.toolsdk_permission_camera_msg),activity.getString(R.string.toolsdk_permission_tosetting),activity.getString(R.string.toolsdk_permission_cancel))
        }
        if(Manifest.permission.RECORD_AUDIO == type){
            val toolName = CMToolsAppUtils.getAppName(activity)
            scope.showForwardToSettingsDialog(arrayListOf(type),toolName+activity.getString(R.string.toolsdk_permission_record_request),activity.getString(R.string.toolsdk_permission_record_msg),activity.getString(R.string.toolsdk_permission_tosetting),activity.getString(R.string.toolsdk_permission_cancel))
        }
    }

    /**
     * Shows a long toast only when shouldShowRequestPermissionRationale returns false, which after
     * a denial means the system will no longer prompt. Types other than CAMERA and RECORD_AUDIO
     * show nothing.
     */
    fun showDeniedToast(activity: Activity, type: String){
        if(Manifest.permission.CAMERA == type){
            val shouldShowRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.CAMERA
                )
            if (!shouldShowRequestPermissionRationale) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toolsdk_permission_camera_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
        if (Manifest.permission.RECORD_AUDIO == type) {
            val shouldShowRequestPermissionRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(
                    activity,
                    Manifest.permission.RECORD_AUDIO
                )
            if (!shouldShowRequestPermissionRationale) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.toolsdk_permission_record_error),
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    /**
     * 蓝牙权限请求
     */
    fun requestBluetoothPermission(
        view: ToolsWebView?,
        client: RxBleClient?,
        callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit
    ) {
        ExtLog.dPermission("发起蓝牙权限请求")
        // The permission array depends on the RxBleClient passed in. The same array is used for
        // every check, report and request below.
        val permission = BluetoothPermissionRequest.getBluetoothPermission(client)
        val context = view?.context
        if (context == null) {
            // Every early failure reports the whole array as denied with a null builder, so
            // callers can read deniedList even though no request ran.
            callback.invoke(false, emptyList(), permission.toList(), null)
            return
        }
        // Unlike the album path, this loops over the full array, so flag is true only when each
        // Bluetooth permission is already granted. An empty array also gives true.
        var flag = true
        permission.forEach {
            if (!PermissionX.isGranted(context, it)) {
                flag = false
            }
        }
        if (flag) {
            // The only success without a request: every name is reported as granted, with a null
            // builder.
            callback.invoke(true, permission.toList(), emptyList(), null)
            return
        }
        // For a context that is not a FragmentActivity every permission is reported as denied.
        if (context is FragmentActivity) {
            // Location decides only which tips text appears first: without fine or coarse location
            // the location tips are shown, otherwise the Bluetooth tips. Both continue into
            // executeBluetoothPermission with the same array.
            if (!hasLocationPermission(context)) {
                ExtLog.dPermission("显示定位权限")
                showFrontTips(
                    view.context,
                    view.cmToolsManager?.getToolType(),
                    PermissionFrontUtils.PERMISSION_TYPE_LOCATION,
                    bluetoothLocationTipsCallback(
                        context,
                        permission,
                        callback
                    )
                )
            } else {
                ExtLog.dPermission("显示蓝牙权限")
                showFrontTips(
                    view.context,
                    view.cmToolsManager?.getToolType(),
                    PermissionFrontUtils.PERMISSION_TYPE_BLUETOOTH,
                    bluetoothPermissionTipsCallback(
                        context,
                        permission,
                        callback
                    )
                )
            }
        } else {
            callback.invoke(false, emptyList(), permission.toList(), null)
        }
    }

    /**
     * Accept runs the Bluetooth request with the array unchanged; decline reports every name as
     * denied with a null builder.
     */
    private fun bluetoothLocationTipsCallback(context: Context, permission: Array<out String>, callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit): (Boolean) -> Unit{
      return{
          if(it){
              executeBluetoothPermission(
                  permission,
                  context,
                  callback
              )
          }else{
              callback.invoke(false,emptyList(),permission.toList(),null)
          }
      }
    }

    /**
     * Behaves the same as bluetoothLocationTipsCallback; only the tips text shown before it
     * differs.
     */
    private fun bluetoothPermissionTipsCallback(context: Context, permission: Array<out String>, callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit): (Boolean) -> Unit{
        return{
            if(it){
                executeBluetoothPermission(
                    permission,
                    context,
                    callback
                )
            }else{
                callback.invoke(false,emptyList(),permission.toList(),null)
            }
        }
    }

    private fun executeBluetoothPermission(
        permission: Array<out String>,
        context: Context,
        function: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit
    ) {
        ExtLog.dPermission("执行蓝牙权限请求:" + permission.contentToString())
        if (context is FragmentActivity) {
            // Posted with runOnUiThread so the PermissionX request is made on the main thread even
            // if the tips answer arrives on another thread.
            context.runOnUiThread {
                // Both branches request the same array and differ only in the log line; location
                // permission is not added to the request here.
                if (!hasLocationPermission(context)) {
                    ExtLog.dPermission("位置权限未通过")
                    val builder = PermissionX.init(context)
                        .permissions(permission.toList())
                    // The builder is passed back with the three results; it is the only non-null
                    // builder any Bluetooth callback receives.
                    builder.request { allGranted, grantedList, deniedList ->
                        function.invoke(allGranted, grantedList, deniedList, builder)
                    }
                } else {
                    ExtLog.dPermission("有位置权限")
                    val builder = PermissionX.init(context)
                        .permissions(permission.toList())
                    builder.request { allGranted, grantedList, deniedList ->
                        function.invoke(allGranted, grantedList, deniedList, builder)
                    }
                }
            }
        } else {
            function.invoke(false,emptyList(),permission.toList(),null)
        }
    }

    /**
     * Same flow as the ToolsWebView overload, with the app name passed in directly. A context that
     * is not a FragmentActivity gets every permission reported as denied.
     */
    fun requestBluetoothPermission(context: Context?, app: String?, client: RxBleClient?, callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit) {
        ExtLog.dPermission("发起蓝牙权限请求")
        // Computed before the null check so a null context can still report the full array as
        // denied.
        val permission = BluetoothPermissionRequest.getBluetoothPermission(client)
        if (context == null) {
            callback.invoke(false, emptyList(), permission.toList(), null)
            return
        }
        var flag = true
        permission.forEach {
            if (!PermissionX.isGranted(context, it)) {
                flag = false
            }
        }
        if (flag) {
            callback.invoke(true, permission.toList(), emptyList(), null)
            return
        }
        // Same location-based choice of tips text as the view overload, with the app name taken
        // from the caller.
        if (context is FragmentActivity) {
            if (!hasLocationPermission(context)) {
                ExtLog.dPermission("显示定位权限")
                showFrontTips(context, app, PermissionFrontUtils.PERMISSION_TYPE_LOCATION, bluetoothLocationTipsCallbackWithContext(context, permission, callback))
            } else {
                ExtLog.dPermission("显示蓝牙权限")
                showFrontTips(context, app, PermissionFrontUtils.PERMISSION_TYPE_BLUETOOTH, bluetoothPermissionTipsCallbackWithContext(context, permission, callback))
            }
        } else {
            callback.invoke(false, emptyList(), permission.toList(), null)
        }
    }

    /**
     * Passes its arguments to executeBluetoothPermissionWithContext in the order context,
     * callback, permission, which differs from executeBluetoothPermission.
     */
    private fun bluetoothLocationTipsCallbackWithContext(context: Context, permission: Array<out String>, callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit): (Boolean) -> Unit {
        return {
            if (it) {
                executeBluetoothPermissionWithContext(
                    context,
                    callback,
                    permission
                )
            } else {
                callback.invoke(false, emptyList(), permission.toList(), null)
            }
        }
    }

    private fun bluetoothPermissionTipsCallbackWithContext(context: Context, permission: Array<out String>, callback: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit): (Boolean) -> Unit {
        return {
            if (it) {
                executeBluetoothPermissionWithContext(
                    context,
                    callback,
                    permission
                )
            } else {
                callback.invoke(false, emptyList(), permission.toList(), null)
            }
        }
    }

    /**
     * Same main-thread request and builder hand-back as executeBluetoothPermission; only the
     * parameter order differs.
     */
    private fun executeBluetoothPermissionWithContext(
        context: Context,
        function: (Boolean, List<String>, List<String>, PermissionBuilder?) -> Unit,
        permission: Array<out String>
    ) {
        ExtLog.dPermission("执行蓝牙权限请求")
        if (context is FragmentActivity) {
            context.runOnUiThread {
                if (!hasLocationPermission(context)) {
                    ExtLog.dPermission("没有定位权限")
                    val builder = PermissionX.init(context)
                        .permissions(permission.toList())
                    builder.request { allGranted, grantedList, deniedList ->
                        function.invoke(allGranted, grantedList, deniedList, builder)
                    }
                } else {
                    ExtLog.dPermission("有定位权限")
                    val builder = PermissionX.init(context)
                        .permissions(permission.toList())
                    builder.request { allGranted, grantedList, deniedList ->
                        function.invoke(allGranted, grantedList, deniedList, builder)
                    }
                }
            }
        } else {
            function.invoke(false,emptyList(),permission.toList(),null)
        }
    }

    /**
     * Returns true as soon as either fine or coarse location is granted, and false only when both
     * are missing. Example: with only coarse granted, the loop returns true on its second pass.
     */
    fun hasLocationPermission(activity: Activity):Boolean{
        val list = mutableListOf(Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION)
        list.forEach {
            val permissionCheck =
                ContextCompat.checkSelfPermission(activity, it)
            if(permissionCheck == PackageManager.PERMISSION_GRANTED)
                return true
        }
        return false
    }

    fun toAlbum(context: Context?) {
        // Single-image picker with no crop and no camera entry, white text on a black bar;
        // context?.getString passes null texts to the builder when context is null.
        val ps = ISListConfig.Builder()
            .multiSelect(false)
            .btnText(context?.getString(R.string.toolsdk_album_select))
            .btnTextColor(Color.WHITE)
            .statusBarColor(Color.BLACK)
            .isDarkStatusStyle(true)
            .backResId(R.drawable.toolsdk_back)
            .title(context?.getString(R.string.toolsdk_album_title))
            .titleColor(Color.WHITE)
            .titleBgColor(Color.BLACK)
            .allImagesText(context?.getString(R.string.toolsdk_album_all_picture))
            .needCrop(false)
            .needCamera(false)
            .build()
        // 1001 is passed as the request code.
        ISNav.getInstance().toListActivity(context,ps,1001)
    }

    /**
     * Multi-select picker limited to maxNum images, with landscape and preview type from the
     * caller. It passes the same request code 1001 as the single-image picker, so a result handler
     * cannot tell the two apart by code.
     */
    fun toAlbum(context: Context?, maxNum:Int,previewType:ISListConfig.PreviewType,isHorizontal: Boolean) {
        //打开选择,本次允许选择的数量
        val ps = ISListConfig.Builder()
            .btnTextColor(Color.WHITE)
            .statusBarColor(Color.parseColor("#2E2F47"))
            .isDarkStatusStyle(true)
            .needCrop(false)
            .needCamera(false)
            .landscape(isHorizontal)
            .maxNum(maxNum)
            .allImagesText(context?.getString(R.string.toolsdk_album_all_picture))
            .multiSelect(true)
            .setPreviewType(previewType)
            .build()
        ISNav.getInstance().toListActivity(context,ps,1001)
    }

    fun toRecordPage(activity: Activity, requestLandscape: Boolean) {
        // Opens the recording screen of AudioEditableActivity, passing 1002 as the request code.
        AudioEditableActivity.startActivity(activity, 1002,requestLandscape)
    }

    fun toEditMusicPage(activity: Activity, audioPath: String?, audioName: String?) {
        // Opens AudioEditableActivity to edit an existing audio file, passing 1003 as the request
        // code; path and name may be null.
        AudioEditableActivity.startActivityForEditMusicFile(activity,audioPath,audioName,1003)
    }
}
