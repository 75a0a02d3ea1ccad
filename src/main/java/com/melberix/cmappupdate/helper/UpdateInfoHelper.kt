/*
 * Keeps the server's latest update answer as a string map in one shared object and turns it into
 * decisions. handleUpdateInfo stores the map, derives where the package would be downloaded,
 * compares versions and opens CMUpdateActivity; handleUpdateInfoV2 makes the same decision without
 * opening anything. One of them must run before the getters, which read keys from the stored map
 * and fall back to defaults when it or a key is missing. calcuFileMd5 hashes the file at the
 * derived path on a background thread.
 */
package com.melberix.cmappupdate.helper

import android.text.TextUtils

import com.melberix.cmappupdate.CMAppUpdateHelper
import com.melberix.cmappupdate.ui.CMUpdateActivity
import com.melberix.cmappupdate.utils.DeviceUtils
import com.melberix.cmappupdate.utils.FileUtils
import com.melberix.cmappupdate.utils.LogUtils
import com.melberix.cmdownload.utils.CMDownloadUtils

import java.io.File

object UpdateInfoHelper {
    internal var localUpdateInfo: Map<String,String>? = null
        private set
    internal var localFileMd5 = ""
    internal var localDownloadFilePath = ""

    fun handleUpdateInfo(isSuccess: Boolean, updateInfo: Map<String,String>?): Boolean{
        if (!isSuccess) {
            localUpdateInfo = null
            return false
        }
        // 就算服务器返回了提示下载，需要进一步确认apk有没有下载好
        this.localUpdateInfo = updateInfo
        // Must follow the assignment above, because pkgUrl reads the newly stored map; the path is
        // the download directory plus the file name taken from that URL.
        localDownloadFilePath = "${CMDownloadUtils.getParentFile(
            CMAppUpdateHelper.context).path}/" +
                CMDownloadUtils.getFileName(pkgUrl)
        // A missing versionCode becomes 0, which never exceeds a non-negative installed version
        // code.
        val tmpNewVersion: Int = updateInfo?.get("versionCode")?.toInt() ?: 0
        fun promptUpdate(){
            File(localDownloadFilePath).also {
                if (it.exists()) {
                    // 存在文件，对比文件的大小和api返回的是否相同
                    LogUtils.log("本地发现已经下载好的文件，位置为：$localDownloadFilePath，大小为：${it.length()}")
                    // Only an exact byte-length match with pkgSize counts as complete; that case
                    // passes 1 to CMUpdateActivity.start, while a different size or no file uses
                    // its default.
                    if (it.length() == getApkSize()) {
                        LogUtils.log("对比接口返回，文件存在且大小一致，引导安装")
                        CMUpdateActivity.start(CMAppUpdateHelper.context, 1)
                    } else {
                        LogUtils.log("对比接口返回，文件存在但大小不一致，引导下载")
                        CMUpdateActivity.start(CMAppUpdateHelper.context)
                    }
                } else {
                    LogUtils.log("本地没有发现下载好的历史文件，引导下载")
                    CMUpdateActivity.start(CMAppUpdateHelper.context)
                }
            }

        }
        if (isNeedCheckVersion()){
            // Example: server versionCode 120 against installed 118 prompts and returns true; 118
            // against 118 returns false.
            return if (tmpNewVersion > DeviceUtils.getAppVersionCode(CMAppUpdateHelper.context)) {
                LogUtils.log("线上环境版本比当前app版本要高，提示更新")
                promptUpdate()
                true
            } else {
                LogUtils.log("线上环境版本比当前app版本要低或者相等，无需更新")
                false
            }
        }else{
            LogUtils.log("不需要对比版本号，直接展示下载")
            promptUpdate()
            return true
        }
    }

    fun handleUpdateInfoV2(isSuccess: Boolean, updateInfo: Map<String,String>?): Boolean{
        if (!isSuccess) {
            localUpdateInfo = null
            return false
        }
        this.localUpdateInfo = updateInfo
        localDownloadFilePath = "${CMDownloadUtils.getParentFile(
            CMAppUpdateHelper.context).path}/" +
                CMDownloadUtils.getFileName(pkgUrl)
        val tmpNewVersion: Int = updateInfo?.get("versionCode")?.toInt() ?: 0
        if (isNeedCheckVersion()){
            return if (tmpNewVersion > DeviceUtils.getAppVersionCode(CMAppUpdateHelper.context)) {
                LogUtils.log("线上环境版本比当前app版本要高，提示更新")
                true
            } else {
                LogUtils.log("线上环境版本比当前app版本要低或者相等，无需更新")
                false
            }
        }else{
            LogUtils.log("不需要对比版本号，直接展示下载")
            return true
        }
    }

    val md5: String
        get() = localUpdateInfo?.get("md5") ?: ""

    fun isApiForceUpdate(): Boolean{
        // Boolean keys use String.toBoolean, so only "true" in any letter case counts; "1" or
        // "yes" read as false.
        return localUpdateInfo?.get("forceUpdate")?.toBoolean() ?: false
    }

    fun isImmediatelyDownloadFile(): Boolean{
        return localUpdateInfo?.get("immediatelyDownloadFile")?.toBoolean() ?: false
    }

    val newVersionName: String
        get() = localUpdateInfo?.get("newVersion") ?: ""

    fun getMinVersionCode(): Int{
        return localUpdateInfo?.get("minVersion")?.toInt() ?: 0
    }

    /**
     * Unlike the flags above, a missing needCheckMd5, needCheckVersion or immediatelyInstallApp
     * defaults to true.
     */
    val isNeedCheckMd5: Boolean
        get() = localUpdateInfo?.get("needCheckMd5")?.toBoolean() ?: true

    fun isNeedCheckVersion(): Boolean{
        return localUpdateInfo?.get("needCheckVersion")?.toBoolean() ?: true
    }

    /**
     * 是否需要立即安装app
     */
    val isImmediatelyInstallApp: Boolean
        get() = localUpdateInfo?.get("immediatelyInstallApp")?.toBoolean() ?: true

    fun getApkSize(): Long{
        return localUpdateInfo?.get("pkgSize")?.toLong() ?: 0
    }
    
    val updateDesc: String
        get() = localUpdateInfo?.get("updateDesc") ?: ""

    val pkgUrl: String
        get() = localUpdateInfo?.get("pkgUrl") ?: ""

    internal fun calcuFileMd5(
        callBack: () -> Unit = {
        }) {
        // With no path derived yet, it returns at once and callBack is never invoked.
        if (TextUtils.isEmpty(localDownloadFilePath)){
            return
        }
        // The hash runs off the calling thread, and callBack is invoked on that background thread
        // once localFileMd5 is set; a null hash is stored as an empty string.
        Thread {
            localFileMd5 = FileUtils.fileToMD5(
                localDownloadFilePath
            ) ?: ""
            LogUtils.log("本地文件md5计算完成：$localFileMd5")
            callBack()
        }.start()
    }

    /**
     * Also forced when the installed version is below minVersion: with minVersion 100 and
     * installed 95 this is true even if forceUpdate is false.
     */
    val isForceUpdate: Boolean
        get() = isApiForceUpdate() || DeviceUtils.getAppVersionCode(CMAppUpdateHelper.context) < getMinVersionCode()

}
