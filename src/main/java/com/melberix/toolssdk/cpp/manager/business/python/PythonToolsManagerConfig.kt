/*
 * Wires Python-side media to the web view: audio record start, stop and cancel listeners, photo
 * capture, the export dialog helper, uploads, user agent tagging, fragment binding and activity
 * results. initPythonManager creates mediaHelper and registers the listeners; while mediaHelper is
 * null, every call on it here is skipped. The lazily built uploadHelper is one shared instance,
 * used by recording, activity results and setUploadConfigPython.
 */
package com.melberix.toolssdk.cpp.manager.business.python

import android.content.Intent
import androidx.fragment.app.Fragment
import com.melberix.toolssdk.python.jsobjects.filehelper.ExportDialogHelper
import com.melberix.toolssdk.python.other.UploadHelper
import com.melberix.toolssdk.python.util.PythonMediaHelper
import com.melberix.toolssdk.utils.ExtLog
import okhttp3.Interceptor

/**
 * 封装一些python配置
 */
abstract class PythonToolsManagerConfig : PythonToolsManagerRegExp() {
    /**
     * Null until initPythonManager runs. onRelease calls its onDestory but does not clear the
     * field.
     */
    @JvmField
    var mediaHelper: PythonMediaHelper? = null

    //上传类，首次使用时创建
    val uploadHelper by lazy { UploadHelper() }

    /**
     * The registered listeners read mediaHelper only when they fire, so a repeated call makes them
     * use the newest helper.
     */
    fun initPythonManager() {
        ExtLog.dPythonPhoto("初始化python manager")
        mediaHelper = PythonMediaHelper()
        setAudioRecordListener()
        registerCaptureImage()
        getWRCppView()?.jsObjectsManager?.pythonJsObject?.setExportHelper(ExportDialogHelper(getWRContext()))
    }

    fun setAudioRecordListener() {
        getWRCppView()?.jsObjectsManager?.setStartAudioRecordListener {
            mediaHelper?.startRecord(it, uploadHelper,getWRContext())
        }

        getWRCppView()?.jsObjectsManager?.setStopAudioRecordListener {
            // A null recording path reaches the listener's callback as an empty string.
            mediaHelper?.stopRecord({ path -> it(path ?: "") })
        }

        getWRCppView()?.jsObjectsManager?.setCancelAudioRecordListener {
            // Cancel goes through stopRecord with no callback and the flag set, while stop passes on the
            // listener's argument.
            mediaHelper?.stopRecord(null, true)
        }
    }

    /**
     * 设置拍照监听
     */
    fun registerCaptureImage() {
        // The capture callback gets the path from captureImage unchanged. If mediaHelper is null,
        // the callback is never called.
        getWRCppView()?.setPythonCapture {
            ExtLog.dPythonPhoto("执行拍照逻辑")
            mediaHelper?.captureImage(getWRContext()) { path ->
                it(path)
            }
        }
    }

    fun bindUserAgentPython(workId: String?) {
        if (!workId.isNullOrEmpty()) {
            val cookie = getWRCppView()?.currentWebView?.settingsUA
            // Appends to the current user agent, e.g. "X" with workId "42" gives "X melberix-42".
            // Each call appends again.
            getWRCppView()?.currentWebView?.settingsUA = "$cookie melberix-$workId"
        }
    }

    fun setUploadConfigPython(
        interceptors: List<Interceptor>,
        projectName: String,
        baseUrl: String
    ) {
        ExtLog.dPythonPhoto("初始化上传类")
        uploadHelper.init(baseUrl, projectName, interceptors)
    }

    /**
     * Binds the fragment to both the chrome client and the current media helper. A helper created
     * later by initPythonManager is not bound.
     */
    fun bindFragment(fragment: Fragment) {
        getWRCppView()?.getChromeClient()?.bindFragment(fragment)
        mediaHelper?.bindHostFragment(fragment)
    }

    /**
     * Passes the result first to the superclass, then to the chrome client, then to the media
     * helper together with uploadHelper.
     */
    override fun onActivityResult(requestCode: Int, resuleCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resuleCode, data)
        ExtLog.dPytWork("pythonManager的onActivityResult，requestCode:$requestCode")
        getWRCppView()?.getChromeClient()?.onActivityResult(requestCode, resuleCode, data)
        mediaHelper?.onActivityResult(requestCode, resuleCode, data, uploadHelper)
    }

    override fun onRelease(msg: String?) {
        super.onRelease(msg)
        mediaHelper?.onDestory()
    }

    override fun destroy(msg: String?) {
        super.destroy(msg)
    }

}
