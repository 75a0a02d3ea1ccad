/*
 * Stores and reads the newest cached offline-package version and its sha in a key-value store,
 * keyed by environment and tool type. It also clears the cached zip, unzip and target folders, and
 * installs a bundled asset zip. handleAssetZip first checks that the asset's name, version and sha
 * match the package info. It then copies the asset zip to the cache zip path and passes it to
 * executeUnzipAndTransfer, which returns false unless a subclass overrides it. Background
 * coroutines fetch server package info and put it in packageInfoMap, and later calls look it up
 * there by tool type.
 */
package com.melberix.toolssdk.module.offlinepackage

import android.content.Context
import com.melberix.toolssdk.common.lazyDelegate
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import com.melberix.toolssdk.evolving.android.file.CTAssetsFileUtils
import com.melberix.toolssdk.evolving.android.file.CTFileWRUtils
import com.melberix.toolssdk.evolving.android.util.log.CTLog
import com.melberix.toolssdk.evolving.manager.internal.offlinepackage.CTOfflinePackageManager
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageAssetsData
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageEnable
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageInfoItem
import com.melberix.toolssdk.utils.CTDataStoreUtil
import com.melberix.toolssdk.utils.ExtLog
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 离线包与资源缓存相关
 */
open class CTOfflinePackageCache : CTOfflinePackagePath() {

    /** 离线包管理器，首次使用时创建 */
    val offlineManager: CTOfflinePackageManager by lazyDelegate {
        CTOfflinePackageManager()

    }

    //缓存从服务端获取的离线包信息
    val packageInfoMap = ConcurrentHashMap<String, OfflinePackageEnable>()

    //获取当前环境的缓存版本key
    fun getCacheVersionKey(toolType: String): Pair<String, String> {
        // 全局维度，考虑不同环境的缓存
        val cacheVersionKey = "ct_sdk_offline_" + WoodToolsManager.env + "_" + toolType
        // For an environment value E and tool type PYTHON, the keys are ct_sdk_offline_E_PYTHON
        // and ct_sdk_offline_E_PYTHON_sha, so each environment keeps its own cached version.
        val cacheVersionSha256Key = "${cacheVersionKey}_sha"
        CTLog.vOffline("当前环境的缓存版本key：${cacheVersionKey},$cacheVersionSha256Key")
        return Pair(cacheVersionKey, cacheVersionSha256Key)
    }

    // 缓存最新的版本信息到本地存储
    fun cacheNewestVersion(toolType: String, version: String, sha: String) {
        val pair = getCacheVersionKey(toolType)
        // Both writes are synchronous, so a getCacheNewestVersion call that follows sees them at
        // once. Passing empty strings, as cleanCache does, resets the cached version.
        CTDataStoreUtil.putStringSync(pair.first, version)
        CTDataStoreUtil.putStringSync(pair.second, sha)
    }

    // 获取本地最新缓存的版本版本
    fun getLocalCacheVersion(toolType: String): String {
        val versionPair: Pair<String, String> = getCacheNewestVersion(toolType)
        return versionPair.first
    }

    // 获取本地最新缓存的版本、对应的sha256
    fun getCacheNewestVersion(toolType: String): Pair<String, String> {
        val pair = getCacheVersionKey(toolType)
        // Missing keys read back as empty strings, so a tool type that was never cached yields the
        // pair ("", "").
        val version = CTDataStoreUtil.getStringSync(pair.first, "")
        val versionSha256 = CTDataStoreUtil.getStringSync(pair.second, "")
        CTLog.vOffline("本地缓存的最新信息：$version, $versionSha256")
        return Pair(version, versionSha256)
    }

    // 清除所有离线包缓存
    fun cleanAllCache(context: Context) {
        // The scope is set up here before launch; getPackageInfoFromServer launches on scope
        // without this call.
        setupScope()
        // Cleanup runs on the IO dispatcher. The caller goes on only after all three types
        // have been cleared.
        val job = scope.launch(Dispatchers.IO) {
            // Each type's stored version is read before it is cleaned, so the version-specific
            // unzip and target folders can be located.
            var versionPair = getCacheNewestVersion("TANYUE_KN")
            cleanCache(context, "TANYUE_KN", versionPair.first)

            versionPair = getCacheNewestVersion("PYTHON")
            cleanCache(context, "PYTHON", versionPair.first)
            val versionPairKN = getCacheNewestVersion("KN")
            cleanCache(context, "KN", versionPairKN.first)
        }
        // 稍等清理任务执行
        runBlocking { job.join() }
    }

    // 清理缓存
    fun cleanCache(context: Context, toolType: String, version: String) {
        try {
            val zipPathDir = getCacheZipPathDir(context, toolType)
            val unzipDir = getCacheUnzipPathDir(context, toolType, version)
            val targetDir = getTargetDir(context, toolType, version)

            // If any step throws, the steps after it are skipped, including the version reset, and
            // the error is only logged.
            CTFileWRUtils.clearDirContent(File(zipPathDir))
            CTFileWRUtils.clearDirContent(File(unzipDir))
            CTFileWRUtils.clearDirContent(File(targetDir))

            // After this, getLocalCacheVersion returns "" for the type.
            cacheNewestVersion(toolType, "", "")
            ExtLog.dOffline("清除所有离线包成功:$targetDir")
        } catch (e: Exception) {
            ExtLog.dOffline("清除所有离线包异常：${e.toString()}")
        }
    }

    /**
     * 解压并更新 asset文件夹里的离线包
     */
    fun handleAssetZip(
        context: Context,
        data: OfflinePackageAssetsData?,
        item: OfflinePackageInfoItem
    ): Boolean {
        // This check is true only when data and all three of its fields are non-null and equal to
        // the item's. That is why the non-null assertions on data.version, item.version and
        // item.md5 below hold on this path.
        val hasAssetFile = checkAssetAvailable(data, item)
        ExtLog.dOffline("判断asset离线包是否可用：" + item.project_name + "," + hasAssetFile)
        if (hasAssetFile) {
            val assetFilePath = CTOfflineAssetPackageUtils.getAssetZipPath(item.project_name ?: "")
            val toolType = item.toolType
            // The zip file is named from item.toolType and the asset's version. The unzip step,
            // however, gets the tool type derived from project_name.
            val zipPathName = getCacheZipPathName(context, toolType ?: "", data!!.version!!)
            val transfer = CTAssetsFileUtils.transfer2Dir(context, assetFilePath, zipPathName)
            ExtLog.dOffline("转移内部离线包结果：$transfer")
            // If the copy fails, no unzip is tried and the method returns false.
            if (transfer) {
                return executeUnzipAndTransfer(
                    context,
                    CTOfflineAssetPackageUtils.getToolType(item.project_name ?: "") ?: "",
                    item.version!!, item.md5!!, zipPathName
                )
            }
        }
        return false
    }

    // 校验asset离线包信息是否与给定信息匹配
    fun checkAssetAvailable(
        data: OfflinePackageAssetsData?,
        info: OfflinePackageInfoItem
    ): Boolean {
        // name匹配
        val nameEquals = data?.name?.equals(info.project_name) == true
        // 版本匹配
        val versionEquals = data?.version?.equals(info.version) == true
        // sha256匹配
        val sha256Equals = data?.sha256?.equals(info.md5) == true

        ExtLog.dOffline("资源离线文件匹配：${info.project_name},,$nameEquals,$versionEquals,$sha256Equals")
        return nameEquals && versionEquals && sha256Equals
    }

    /**
     * 设定用户是否只走线上包
     */
    fun userEnableOnline(userEnableOnline: Boolean) {
        // The in-memory flag and the stored value are both updated. isUserEnableOnline rereads the
        // store, so the stored value is the one that counts.
        this.userEnableOnline = userEnableOnline
        CTDataStoreUtil.putBooleanSync(getUserOnlineKey(), userEnableOnline)
        ExtLog.dOffline("用户修改是否开启只走线上包：$userEnableOnline")
    }

    // 当前是否已强制走线上
    private var userEnableOnline: Boolean = false
    fun isUserEnableOnline(): Boolean {
        // The stored value overwrites the field on every call and defaults to false when it was
        // never set.
        userEnableOnline =
            CTDataStoreUtil.getBooleanSync(getUserOnlineKey(), false)
        ExtLog.dOffline("获取用户是否自己设置只走online：$userEnableOnline")
        return userEnableOnline
    }

    fun clearOldPackage(context: Context, toolType: String, versionDir: String) {
        // The version is empty, so the target path is built without a version part. Its subfolders
        // are then scanned.
        val targetDir = getTargetDir(context, toolType, "")
        try {
            val listFiles = File(targetDir).listFiles()
            // A missing folder gives a null list and nothing is done. Exceptions are swallowed.
            if (listFiles != null) {
                for (file in listFiles) {
                    // versionDir is compared to folder names exactly as written. Every other
                    // subfolder is emptied.
                    if (file.isDirectory && file.name != versionDir) {
                        ExtLog.dOffline("要清除的旧目录：" + file.name)
                        CTFileWRUtils.clearDirContent(file)
                    }
                }
            }
        } catch (ignore: Exception) {
        }
    }

    // 从远程接口提前更新离线包信息
    fun getPackageInfoFromServer(toolType: String) {
        // The fetch runs in the background and the call returns at once. A null result leaves any
        // earlier entry in the map unchanged.
        scope.launch(Dispatchers.IO) {
            val enable = offlineManager.getServerVersionData(toolType)
            if (enable != null) {
                packageInfoMap.put(toolType, enable)
            }
            CTLog.vOffline("从远程接口提前获取离线包信息：$toolType,$enable")
        }
    }

    // 全量刷新
    fun getPackageInfoFromServerAllType() {
        // Only TANYUE_KN and PYTHON are fetched here; KN is not.
        getPackageInfoFromServer("TANYUE_KN")
        getPackageInfoFromServer("PYTHON")
    }

    // 获取预先服务器的数据
    internal fun getPackageInfoFormMemory(toolType: String): OfflinePackageEnable? {
        // Returns null until the background fetch for that type has stored a result.
        return packageInfoMap[toolType]
    }

    // 校验最新版本必须是可用 且 可离线的
    internal suspend fun packageInfoRight(
        toolType: String,
        enable: OfflinePackageEnable?
    ): Pair<Boolean, String> {
        return offlineManager.isServerOfflinePass(toolType, enable)
    }

    // 当前环境下，用户是否只走线上包的存储key
    fun getUserOnlineKey(): String {
        val userControlSwitchKey = "ct_sdk_user_online_" + WoodToolsManager.env
        ExtLog.dOffline("当前环境的缓存，用户是否自己决定是否走线上key：$userControlSwitchKey")
        return userControlSwitchKey
    }

    // 解压并转移离线包，由子类实现，默认返回false
    open fun executeUnzipAndTransfer(
        context: Context,
        toolType: String,
        version: String,
        sha: String,
        zipPathName: String
    ): Boolean {
        // With this default, handleAssetZip returns false even after a successful copy.
        return false
    }
}
