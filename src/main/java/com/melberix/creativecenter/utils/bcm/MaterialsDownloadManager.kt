/*
 * Downloads a zip of materials from one URL, unzips it under the app's files directory in a folder
 * named from the URL's hash code, and loads the actor, audio and scene JSON configs into
 * MaterialsItemInfo fields. downloadFile first asks checkCacheExists, which loads the configs
 * through updateMaterialsInfo and then checks that every listed resource file is non-empty. On a
 * cache miss it wipes the folder, streams the body on a pool thread, and unzips once the data is
 * in. The lookups by URL then search the loaded config fields, so the configs must be loaded
 * before those lookups are used.
 */
package com.melberix.creativecenter.utils.bcm

import android.text.TextUtils
import com.melberix.creativecenter.CreativeCenterUtils
import com.melberix.creativecenter.utils.bcm.api.MaterialService
import com.melberix.creativecenter.utils.bcm.bean.MaterialsItemInfo
import com.melberix.creativecenter.utils.bcm.bean.NameUrlMap
import com.melberix.creativecenter.utils.zip.ZipUtils
import com.melberix.creativestore.CreativeStoreUtils
import com.melberix.creativestore.utils.CreativeThreadPoolUtil
import com.duode.ziplibrary.OnZipStatusListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

class MaterialsDownloadManager(val downloadUrl: String) {

    /**
     * Stays null until buildRetrofit runs; downloadFile reaches the network only through it.
     */
    private var retrofit: Retrofit? = null
    /**
     * The three config fields are filled only by updateMaterialsInfo, and each is null when its
     * JSON file is missing or fails to parse.
     */
    var actorMaterials: MaterialsItemInfo? = null
        private set
    var audioMaterials: MaterialsItemInfo? = null
        private set
    var sceneMaterials: MaterialsItemInfo? = null
        private set

    companion object {

        /**
         * The environment string from CreativeCenterUtils picks the host, and any value other than
         * the three named ones falls back to the last branch.
         */
        fun getBaseUrl(): String {
            return when (CreativeCenterUtils.getInstance().env) {
                "dev" -> "https://dev-materials-manager-backend.example"
                "staging" -> "https://staging-materials-manager-backend.example"
                "test" -> "https://test-materials-manager-backend.example"
                else -> "https://production-materials-manager-backend.example"
            }
        }

        fun getBasePath(): String {
            return CreativeStoreUtils.getInstance().application.filesDir.path + "/nemo_materials"
        }

        /**
         * The six path helpers share one layout: base/<hash>/actor, audio or scene for resource
         * folders, and base/<hash>/<kind>.json for each config.
         */
        fun getActorPath(downloadUrl: String): String {
            return getBasePath() + "/" + getFileName(downloadUrl) + "/actor"
        }

        fun getAudioPath(downloadUrl: String): String {
            return getBasePath() + "/" + getFileName(downloadUrl) + "/audio"
        }

        fun getScenePath(downloadUrl: String): String {
            return getBasePath() + "/" + getFileName(downloadUrl) + "/scene"
        }

        fun getActorConfigPath(downloadUrl: String): String {
            return getBasePath() + "/" + getFileName(downloadUrl) + "/actor.json"
        }

        fun getAudioConfigPath(downloadUrl: String): String {
            return getBasePath() + "/" + getFileName(downloadUrl) + "/audio.json"
        }

        fun getSceneConfigPath(downloadUrl: String): String {
            return getBasePath() + "/" + getFileName(downloadUrl) + "/scene.json"
        }

        /**
         * Builds itemPath/name.ext. For example, name "hero", an empty ext and url
         * ".../a/hero.png" give "itemPath/hero.png". Null parts are passed through the safe calls
         * instead of throwing.
         */
        fun getResourcePath(urlMap: NameUrlMap?, itemPath: String): String {
            val url = urlMap?.url
            val name = urlMap?.name
            var ext = urlMap?.ext
            if (TextUtils.isEmpty(ext)) {
                val index = url?.lastIndexOf(".") ?: -1
                // The extension is taken only when a dot exists and is not the last character.
                // Otherwise ext keeps its original null or empty value and is put into the string
                // as it is.
                if (index != -1 && index + 1 < (url?.length ?: 0)) {
                    ext = url?.substring(index + 1) ?: ""
                }
            }
            return "$itemPath/${name ?: ""}.$ext"
        }

        /**
         * The folder name is the decimal String.hashCode of the URL. It can be negative, so
         * "-12345" is a possible folder name.
         */
        fun getFileName(downloadUrl: String): String {
            val hashCode = downloadUrl.hashCode()
            return hashCode.toString()
        }

        /**
         * 读取配置文件
         */
        fun readMaterialsItemInfo(configPath: String): MaterialsItemInfo? {
            // A missing file yields "", which Gson parses to null. Only JSON syntax errors are
            // caught here.
            val configStr = readFile2String(configPath)
            val gson = Gson()
            return try {
                gson.fromJson(configStr, MaterialsItemInfo::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            }
        }

        /**
         * Joins all lines with "\n" after each, including the last. An IOException is printed and
         * whatever was read so far is returned, so a missing file gives an empty string.
         */
        fun readFile2String(filePath: String): String {
            var reader: BufferedReader? = null
            val stringBuilder = StringBuilder()
            try {
                reader = BufferedReader(FileReader(filePath))
                var line = ""
                while (true) {
                    line = reader.readLine() ?: break
                    stringBuilder.append(line)
                    stringBuilder.append("\n")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    reader?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return stringBuilder.toString()
        }

        /**
         * Depth-first: the children are deleted before their directory, because File.delete fails
         * on a directory that is not empty.
         */
        fun deleteFile(file: File?) {
            if (file == null || !file.exists()) return
            if (file.isDirectory) {
                file.listFiles()?.forEach {
                    deleteFile(it)
                }
            }
            file.delete()
        }

    }

    /**
     * Every timeout is in milliseconds. This must be called before downloadFile, since with
     * retrofit null the request chain is skipped and the listener gets only onStart.
     */
    fun buildRetrofit(timeout: Long): MaterialsDownloadManager {
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(timeout, TimeUnit.MILLISECONDS)
            .readTimeout(timeout, TimeUnit.MILLISECONDS)
            .writeTimeout(timeout, TimeUnit.MILLISECONDS)
            .build()
        retrofit = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .build()
        return this
    }

    /**
     * Callback order is onStart, then onFinish right away on a cache hit. On a miss, onProgress
     * calls are followed by onFinish or onFailure. After the download, these callbacks come from
     * the pool thread.
     */
    fun downloadFile(listener: MaterialsDownloadListener?) {
        listener?.onStart()
        val localPath = checkCacheExists()
        if (localPath != null) {
            listener?.onFinish(localPath)
            return
        }
        val folder = getFileName(downloadUrl)
        val outPutPath = getBasePath() + "/" + folder
        val directory = File(outPutPath)
        // An existing folder here means the cache check failed, so its partial or stale content is
        // removed before a fresh download.
        if (!directory.exists()) {
            directory.mkdirs()
        } else {
            deleteFile(directory)
            directory.mkdirs()
        }
        val zipFile = File("$outPutPath/$folder.zip")
        zipFile.createNewFile()
        // The full downloadUrl is passed to MaterialService, and the Retrofit base URL comes from
        // getBaseUrl.
        retrofit?.create(MaterialService::class.java)?.downloadFile(downloadUrl)?.enqueue(object :
            Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>,
            ) {
                val body = response.body()
                if (body != null) {
                    // The copy moves to CreativeThreadPoolUtil so the body is read off the thread
                    // that delivers the Retrofit callback.
                    CreativeThreadPoolUtil.post(object : Runnable {
                        override fun run() {
                            var inputStream: InputStream? = null
                            var outputSteam: FileOutputStream? = null
                            try {
                                inputStream = body.byteStream()
                                outputSteam = FileOutputStream(zipFile)
                                val totalSize = body.contentLength()
                                val tempData = ByteArray(1024)
                                var readLen = 0
                                var readTotalLen: Int = 0
                                var percent = 0
                                while (inputStream.read(tempData).also { readLen = it } != -1) {
                                    outputSteam.write(tempData, 0, readLen)
                                    readTotalLen += readLen
                                    // Integer percent of a known length. With totalSize 2048 and
                                    // 1024-byte reads, this gives 50 and then 100. With an unknown
                                    // length (-1), 0 is reported for each chunk.
                                    percent = if (totalSize > 0) (readTotalLen.toLong() * 100 / totalSize).toInt() else 0
                                    // Unzip starts inside the loop once the count reaches 100,
                                    // instead of sending onProgress(100).
                                    if (percent == 100) {
                                        //下载完成，开始解压
                                        unzipMaterials(zipFile, outPutPath, listener)

                                    } else {
                                        listener?.onProgress(percent)
                                    }
                                }
                                // When the length is unknown, percent never reaches 100, so the
                                // file is flushed and unzipped after the stream ends.
                                if (totalSize <= 0) {
                                    outputSteam.flush()
                                    unzipMaterials(zipFile, outPutPath, listener)
                                }
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                                listener?.onFailure(e.message ?: "")
                            } catch (e: IOException) {
                                e.printStackTrace()
                                listener?.onFailure(e.message ?: "")
                            } finally {
                                try {
                                    if (inputStream != null) inputStream.close()
                                    if (outputSteam != null) outputSteam.close()
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    })
                } else {
                    listener?.onFailure("response body is null.")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                listener?.onFailure(t.message ?: "")
            }
        })
    }

    /**
     * Unzips into the hash folder next to the zip, which leaves the zip in place. checkCacheExists
     * later needs that zip to count as a cache hit.
     */
    private fun unzipMaterials(zipFile: File, outPutPath: String, listener: MaterialsDownloadListener?) {
        ZipUtils.unzip(
            zipFile, outPutPath, "",
            object : OnZipStatusListener {
                override fun onStart() {}
                override fun onProgress(progress: Int) {}
                override fun onError(exception: Exception) {
                    listener?.onFailure("unzip on error :" + exception.message)
                }

                // The configs are reloaded from the new files before onFinish, so the lookup
                // methods see the new data. Here onFinish gets the zip file's path, while a cache
                // hit passes the folder path.
                override fun onCompleted(outputPath: String) {
                    //更新本地文件信息
                    updateMaterialsInfo()
                    listener?.onFinish(zipFile.path)
                }
            })
    }

    /**
     * Returns the hash folder path only when the folder, the zip and at least one of the three
     * configs exist, and all listed files are non-empty. Otherwise it returns null. It also loads
     * the config fields as a side effect.
     */
    fun checkCacheExists(): String? {
        //首先检查zip文件/文件夹是否存在
        val folder = getFileName(downloadUrl)
        val filePath = getBasePath() + "/" + folder
        val fileDirectory = File(filePath)
        if (!fileDirectory.exists()) return null
        val zipFilePath = File("$filePath/$folder.zip")
        if (!zipFilePath.exists()) return null
        //检查配置文件是否存在
        val actorConfigFile = File(getActorConfigPath(downloadUrl))
        val audioConfigFile = File(getAudioConfigPath(downloadUrl))
        val sceneConfigFile = File(getSceneConfigPath(downloadUrl))
        // A single config file is enough. A missing config gives a null info, which
        // checkMaterialsItemFiles counts as complete.
        if (!(actorConfigFile.exists() || audioConfigFile.exists() || sceneConfigFile.exists())) {
            return null
        }
        //更新素材文件信息
        updateMaterialsInfo()
        //检查本地文件是否完整
        if ((checkMaterialsItemFiles(
                getActorPath(downloadUrl),
                actorMaterials
            ) && checkMaterialsItemFiles(getAudioPath(downloadUrl), audioMaterials) && checkMaterialsItemFiles(
                getScenePath(downloadUrl), sceneMaterials
            ))
        ) {
            // All three checks must pass. For example, one empty scene image makes this return
            // null and forces a new download.
            return filePath
        }
        return null
    }

    /**
     * Each call re-reads all three JSON files from disk and replaces the current fields, even with
     * null.
     */
    fun updateMaterialsInfo() {
        actorMaterials = readMaterialsItemInfo(getActorConfigPath(downloadUrl))
        audioMaterials = readMaterialsItemInfo(getAudioConfigPath(downloadUrl))
        sceneMaterials = readMaterialsItemInfo(getSceneConfigPath(downloadUrl))
    }

    /**
     * 通过url获取对应文件路径
     */
    fun getLocalPathFromUrl(
        itemPath: String,
        materialsItemInfo: MaterialsItemInfo?,
        url: String?,
    ): String? {
        // Returns the first entry whose url matches exactly and whose file has data. A match with
        // a missing or empty file does not stop the search.
        if (url == null) return null
        materialsItemInfo?.materialList?.forEach {
            val urlArray = it?.nameUrlMap
            if (urlArray != null) {
                for (item in urlArray) {
                    item ?: continue
                    if (url == item.url) {
                        val itemFilePath = getResourcePath(item, itemPath)
                        // File.length is 0 for a file that does not exist, so this one test covers
                        // both missing and empty files.
                        if (File(itemFilePath).length() > 0) {
                            //文件存在
                            return itemFilePath
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * 检查素材文件是否完整
     */
    fun checkMaterialsItemFiles(
        itemPath: String,
        materialsItemInfo: MaterialsItemInfo?,
    ): Boolean {
        // A null info, a null list or null entries all count as complete, and an empty list gives
        // true. A null item in the list is resolved with empty name parts and checked like any
        // other path.
        materialsItemInfo?.materialList?.forEach {
            val nameUrlList = it?.nameUrlMap
            if (nameUrlList != null) {
                for (map in nameUrlList) {
                    val itemFilePath = getResourcePath(map, itemPath)
                    if (File(itemFilePath).length() <= 0) {
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * 通过url检查图片是否存在
     */
    fun checkImgExists(url: String?): Boolean {
        //检查角色资源
        var filePath = getLocalPathFromUrl(getActorPath(downloadUrl), actorMaterials, url)
        // Only actor and scene resources are searched, not audio. The result depends on the config
        // fields loaded earlier.
        if (filePath != null) return true
        //检查背景资源
        filePath = getLocalPathFromUrl(getScenePath(downloadUrl), sceneMaterials, url)
        if (filePath != null) return true
        return false
    }

}
