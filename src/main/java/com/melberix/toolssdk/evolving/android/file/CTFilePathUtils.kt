/*
 * Builds the app-private directory paths for tool files: a file-bridge folder under filesDir, and
 * offline zip, unzip and target folders. The three offline getters create their folder with mkdirs
 * before returning the path, so callers can write into it at once.
 */
package com.melberix.toolssdk.evolving.android.file

import android.content.Context
import com.melberix.toolssdk.cpp.manager.WoodToolsManager
import java.io.File

object CTFilePathUtils {

    fun getFileDir(context: Context): File = context.filesDir

    fun getCacheDir(context: Context): File = context.cacheDir

    /**
     * isCache picks cacheDir over filesDir; the returned path has no trailing slash, which is why
     * offlinePath begins with one.
     */
    fun getInternalDir(context: Context, isCache: Boolean): String {
        val dir = if (isCache) getCacheDir(context) else getFileDir(context)
        return dir.path
    }

    // 文件桥存放路径
    fun getToolWRDir(context: Context, toolType: String?) =
        "${getFileDir(context).path}/CT/wr/${toolType ?: "unknow"}/fileBridge/"

    /**
     * Fragment with leading and trailing slashes, keyed by WoodToolsManager.env and the tool type,
     * so each env value gets its own offline folders.
     */
    fun offlinePath(toolType: String) = "/CT/offline/${WoodToolsManager.env}/${toolType}/"

    /**
     * /data/user/0/包名/cache/CT/offline/{env}/{toolType}/zip/
     */
    fun getToolOfflineZipDir(context: Context, toolType: String): String {
        val rootPath = getInternalDir(context, true) + "${offlinePath(toolType)}zip/"
        File(rootPath).mkdirs()
        return rootPath
    }


    /**
     * /data/user/0/包名/cache/CT/offline/{env}/{toolType}/unzip/
     */
    fun getToolOfflineUnzipDir(context: Context, toolType: String): String {
        val rootPath = getInternalDir(context, true) + "${offlinePath(toolType)}unzip/"
        File(rootPath).mkdirs()
        return rootPath
    }


    /**
     * /data/user/0/包名/files/CT/offline/{env}/{toolType}/
     */
    fun getToolOfflineTargetPath(context: Context, toolType: String): String {
        val rootPath = getInternalDir(context, false) + offlinePath(toolType)
        File(rootPath).mkdirs()
        return rootPath
    }
}
