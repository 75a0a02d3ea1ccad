/*
 * Locates offline packages bundled in the app's assets under offlinepackage/<project>/ and parses
 * the JSON metadata file there into OfflinePackageAssetsData.
 */
package com.melberix.toolssdk.module.offlinepackage

import android.content.Context

import com.melberix.toolssdk.evolving.android.file.CTAssetsFileUtils
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageAssetsData
import com.melberix.toolssdk.model.dsbridge.offlinepackage.OfflinePackageTypeUtils
import com.melberix.toolssdk.utils.ExtLog
import com.google.gson.Gson

object CTOfflineAssetPackageUtils {

    @JvmField
    val dir: String = "offlinepackage/"


    /**
     * For projectName "abc" this yields "offlinepackage/abc/abc_zip.zip", the same folder
     * assetInfo reads abc_json.json from.
     */
    fun getAssetZipPath(projectName: String): String {
        return dir + projectName + "/" + projectName + "_zip.zip"
    }

    fun getToolType(projectName: String): String? {
        return OfflinePackageTypeUtils.projectName2ToolType(projectName)
    }

    /**
     * Returns null for a null or empty name, and also when reading or parsing throws, so callers
     * treat an unreadable bundled package the same as having none.
     */
    fun assetInfo(context: Context, projectName: String?): OfflinePackageAssetsData? {

        if (projectName.isNullOrEmpty()) {
            return null
        }

        return try {
            var text: String? =
                CTAssetsFileUtils.readAssetsText(context, dir + projectName + "/" + projectName + "_json.json")

            var offlinePackageData = Gson().fromJson(text, OfflinePackageAssetsData::class.java)
            ExtLog.dOffline("内部离线包信息：$offlinePackageData")
            offlinePackageData
        } catch (e: Exception) {
            ExtLog.dOffline("内部离线包信息异常：$e")
            null
        }

    }


}
