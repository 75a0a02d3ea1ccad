/*
 * Builds the rows of a run-check screen (device, app, network, permission and offline tool
 * details) and keeps the two tool rows' status up to date. load clears `data` and refills it with
 * a pad or phone layout. checkNewest, showLoading, upgradeEditor and the download callback
 * registered in init never write to that list. Instead they emit (index, changed copy) pairs on
 * editorFreshFlow, which the UI must apply itself. finishedToolTypes is shared by the download
 * callback and checkNewest, so a finished download takes priority over a later version check.
 */
package com.melberix.lunar.viewmodel.mine

import android.Manifest
import android.os.Build
import androidx.databinding.ObservableField
import androidx.lifecycle.viewModelScope
import cn.melberix.android.account.util.PlatformConfig
import com.melberix.lunar.MainApplication
import com.melberix.lunar.base.BaseViewModel
import com.melberix.lunar.bean.NetCheckResult
import com.melberix.lunar.bean.mine.RunCheckBean
import com.melberix.lunar.bean.mine.getToolType
import com.melberix.lunar.bean.mine.getToolTypeS
import com.melberix.lunar.bean.mine.RunCheckStatus
import com.melberix.lunar.util.APPUtils
import com.melberix.lunar.util.getUserId
import com.melberix.lunar.util.NetUtils
import com.melberix.lunar.util.SDCardUtils
import com.melberix.lunar.util.getAppVersionText
import com.melberix.lunar.util.getCoreNum
import com.melberix.lunar.util.getPhontModelString
import com.melberix.lunar.util.TimeUtil
import com.melberix.lunar.util.isWeixinAvailable
import com.melberix.toolssdk.evolving.CMToolsManager2
import com.melberix.toolssdk.module.offlinepackage.CTOfflinePackageUtils
import com.melberix.utils.util.CuAppUtils
import com.melberix.utils.util.isPadDevice
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RunCheckViewModel : BaseViewModel() {
    /**
     * Rebuilt on every load call. The row indices in emitted pairs are positions in this list, so
     * they are only valid until the next load.
     */
    val data: MutableList<RunCheckBean> = mutableListOf()

    /**
     * Only read in this class. While it holds nothing, getNetString treats the network check as
     * successful.
     */
    val netResult = ObservableField<NetCheckResult>()
    /**
     * Filled only by the download callback and never reset. checkNewest results for the tools in
     * it are ignored, so a later check cannot overwrite the status the download produced.
     */
    private val finishedToolTypes = mutableSetOf<Int>()

    val haveWechat = ObservableField(false)

    /**
     * The initial text matches the WeChat-installed case; load overwrites both this field and
     * haveWechat on every call.
     */
    val shareText = ObservableField("分享给班主任")
    init {
        // Refresh the matching tool row once an offline package download has finished
        CTOfflinePackageUtils.setCheckNewestCallback(
            function = { toolTypeS, success, _ ->
                val toolType = getToolType(toolTypeS)
                finishedToolTypes.add(toolType)
                viewModelScope.launch {
                    // The type has already been added to finishedToolTypes before these guards
                    // run, even when it is -1 or the name is empty.
                    if (toolType == -1) return@launch
                    if (toolTypeS.isNullOrEmpty()) return@launch
                    val index = data.indexOfFirst { it.type == toolType }
                    if (index >= 0) {
                        // Only the copy is emitted and data[index] keeps its old value and status,
                        // so getClipData still reports what load read.
                        val newItem = data[index].run {
                            copy(
                                value = getToolVersion(toolTypeS),
                                status = if (success) RunCheckStatus.DEFAULT else RunCheckStatus.RETRY
                            )
                        }
                        // With no replay or buffer, emit waits for every current collector, and
                        // the update is lost if nothing is collecting.
                        _editorFreshFlow.emit(index to newItem)
                    }
                }
            })
    }

    fun load() {
        // Clearing first stops repeated load calls from appending a second set of rows.
        data.clear()
        val context = MainApplication.get()
        val haveInstall: Boolean = isWeixinAvailable(context)
        if (haveInstall) {
            haveWechat.set(true)
            shareText.set("分享给班主任")
        } else {
            haveWechat.set(false)
            shareText.set("请拍照发送给班主任")
        }


        // Both layouts carry the same information in a different order. The pad layout strips
        // spaces from the version text, and the phone layout adds a type-1 row with an empty key
        // and value.
        if (MainApplication.context.isPadDevice()) {
            loadPadData()
        } else {
            loadPhoneData()
        }
    }

    fun getNetString(result: NetCheckResult?):String{
        // A null result counts as success, so no error suffix is added.
        val netState = result?.success ?: true
        return  if (NetUtils.isNetworkAvailable(PlatformConfig.getContext())) {
            // If getNetType gives "WIFI", a failed result yields "WIFI 网络异常" and a successful one
            // yields "WIFI " with a trailing space.
            NetUtils.getNetType(PlatformConfig.getContext()) + " " + if (netState) "" else "网络异常"
        } else {
            // When the network is unavailable, only the type text is shown and the check result is
            // ignored.
            NetUtils.getNetType(PlatformConfig.getContext())
        }
    }

    fun loadPadData() {
        data.add(RunCheckBean("用户ID：", getUserId().toString()))
        data.add(RunCheckBean("内存容量使用情况：", SDCardUtils.getStorageInfo(PlatformConfig.getContext())))
        data.add(RunCheckBean("软件名称：", CuAppUtils.getAppName()))
        data.add(RunCheckBean("当前时间：", TimeUtil.getDateTime(System.currentTimeMillis())))
        // Spaces are removed from the version here only; the phone layout keeps the text as
        // returned.
        data.add(RunCheckBean("软件版本号：", getAppVersionText()?.replace(" ", "") ?: ""))
        data.add(RunCheckBean("当前网络：", getNetString(netResult.get()), 6))
        data.add(RunCheckBean("系统版本号：", APPUtils.getOsRelease()))
        // Tool rows start as LOADING and show the cached version. Types 4 and 5 are the keys that
        // checkNewest, showLoading and the download callback search for.
        data.add(
            RunCheckBean(
                "KittenN工具版本号：",
                getToolVersion("TANYUE_KN"),
                4,
                status = RunCheckStatus.LOADING
            )
        )
        // The value is a comma-joined list of permission names. On API 33 and above it holds the
        // two media permissions, and below that the external storage pair.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                .joinToString(",")
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).joinToString(",")
        }
        data.add(RunCheckBean("相册权限：", permissions, 2, "用于图片或视频的保存与上传"))
        data.add(
            RunCheckBean(
                "Python工具版本号：",
                getToolVersion("PYTHON"),
                5,
                status = RunCheckStatus.LOADING
            )
        )
        data.add(RunCheckBean("手机型号：", getPhontModelString()))
        // Each permission row stores a single permission name as its value, plus a text saying
        // what the permission is used for.
        data.add(RunCheckBean("相机权限：", Manifest.permission.CAMERA, 2, "用于拍照、录制视频打卡或扫码"))
        data.add(RunCheckBean("CPU逻辑核心数：", "${getCoreNum()}核"))
        data.add(RunCheckBean("麦克风权限：", Manifest.permission.RECORD_AUDIO, 2, "用于录制声音或有声视频"))
        data.add(RunCheckBean("内存使用情况：", SDCardUtils.getRAMInfo(PlatformConfig.getContext())))
        data.add(RunCheckBean("AI摄像功能：", "3", 3))
    }

    fun loadPhoneData() {
        data.add(RunCheckBean("用户ID：", getUserId().toString()))
        data.add(RunCheckBean("软件名称：", CuAppUtils.getAppName()))
        data.add(RunCheckBean("软件版本号：", getAppVersionText() ?: ""))
        data.add(RunCheckBean("系统版本号：", APPUtils.getOsRelease()))
        data.add(RunCheckBean("手机型号：", getPhontModelString()))
        data.add(RunCheckBean("CPU逻辑核心数：", "${getCoreNum()}核"))
        data.add(RunCheckBean("内存使用情况：", SDCardUtils.getRAMInfo(PlatformConfig.getContext())))
        data.add(RunCheckBean("内存容量使用情况：", SDCardUtils.getStorageInfo(PlatformConfig.getContext())))
        data.add(RunCheckBean("当前时间：", TimeUtil.getDateTime(System.currentTimeMillis())))
        data.add(RunCheckBean("当前网络：", getNetString(netResult.get()), 6))
        // Row with an empty key and value; getClipData turns it into a blank line.
        data.add(RunCheckBean("", "", 1))
        data.add(
            RunCheckBean(
                "KittenN工具版本号：",
                getToolVersion("TANYUE_KN"),
                4,
                status = RunCheckStatus.LOADING
            )
        )
        data.add(
            RunCheckBean(
                "Python工具版本号：",
                getToolVersion("PYTHON"),
                5,
                status = RunCheckStatus.LOADING
            )
        )
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
                .joinToString(",")
        } else {
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).joinToString(",")
        }
        data.add(RunCheckBean("相册权限：", permissions, 2, "用于图片或视频的保存与上传"))
        data.add(RunCheckBean("相机权限：", Manifest.permission.CAMERA, 2, "用于拍照、录制视频打卡或扫码"))
        data.add(RunCheckBean("麦克风权限：", Manifest.permission.RECORD_AUDIO, 2, "用于录制声音或有声视频"))
        data.add(RunCheckBean("AI摄像功能：", "3", 3))
    }

    fun getClipData(): String {
        val sb = StringBuilder()
        for (item in data) {
            // Each row becomes one key+value line. Permission rows contribute their raw permission
            // names, not a granted or denied state.
            sb.append(item.key).append(item.value).append("\n")
        }
        return sb.toString()
    }

    fun getToolVersion(name: String?): String {
        // A null name is passed as an empty string, and an empty cached version is shown as
        // "0.0.0".
        val version = CTOfflinePackageUtils.getLocalCacheVersion(name ?: "")
        return if (version.isEmpty()) {
            "0.0.0"
        } else {
            version
        }
    }

    fun checkNewest(tool: Int) {
        // The result is dropped if the download callback has already handled this tool, or if no
        // row has this type.
        CTOfflinePackageUtils.checkNewest(
            context = MainApplication.context,
            CMToolsManager2.getEnvMode(),
            toolType = getToolTypeS(tool),
            resultCallback = { success, _, isNew, _ ->
                if (tool in finishedToolTypes) return@checkNewest
                val index = data.indexOfFirst { it.type == tool }
                if (index >= 0) {
                    val newItem = data[index].run {
                        copy(
                            status = when {
                                // Mapping: failure gives RETRY, success with isNew true gives
                                // DEFAULT, and success with isNew false or null gives UPDATE.
                                !success -> RunCheckStatus.RETRY
                                isNew == true -> RunCheckStatus.DEFAULT
                                else -> RunCheckStatus.UPDATE
                            }
                        )
                    }
                    // The result callback is not suspending, so the emit is launched in
                    // viewModelScope.
                    viewModelScope.launch { _editorFreshFlow.emit(index to newItem) }
                }
            })
    }

    /**
     * Suspends because it emits, and does nothing when no row has the given type.
     */
    suspend fun showLoading(tool: Int) {
        val index = data.indexOfFirst { it.type == tool }
        if (index >= 0) {
            val item = data[index]
            val newItem = item.copy(status = RunCheckStatus.LOADING)
            _editorFreshFlow.emit(index to newItem)
        }
    }

    fun upgradeEditor(tool: Int) {
        viewModelScope.launch {
            // An unknown tool stops here, before any loading state is shown.
            val toolsType = getToolTypeS(tool) ?: return@launch
            showLoading(tool)
            // The check result is ignored and the download result only drives the toast. This
            // method never emits a row update after the download; any later refresh comes from the
            // callback set in init.
            CTOfflinePackageUtils.checkNewestAndDownload(
                context = MainApplication.context,
                CMToolsManager2.getEnvMode(),
                toolsType,
                checkNewestInfoResult = { _, _, _ -> },
                downloadResultCallback = { _, success, _ ->
                    viewModelScope.launch { _toastEffectFlow.emit(success) }
                })
        }
    }

    /**
     * Emits (row index, replacement bean) pairs for the UI to apply to its copy of `data`.
     */
    private val _editorFreshFlow =
        MutableSharedFlow<Pair<Int, RunCheckBean>>()
    val editorFreshFlow = _editorFreshFlow.asSharedFlow()

    private val _toastEffectFlow =
        MutableSharedFlow<Boolean>()
    val toastEffectFlow = _toastEffectFlow.asSharedFlow()

    override fun onCleared() {
        super.onCleared()
        // Removes the callback registered in init, so download results that arrive after clearing
        // no longer reach this ViewModel.
        CTOfflinePackageUtils.setCheckNewestCallback(function = null)
    }
}
