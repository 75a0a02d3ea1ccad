/*
 * Keeps course files under a "course" folder in the app's files directory, with an audio folder
 * inside it; init creates both folders, and unZip extracts an archive beside itself.
 */
package com.melberix.lunar.download

import com.melberix.lunar.MainApplication
import java.io.File

object PackageHelper {
    @JvmStatic
    fun init() {
        FileUtil.createDir(getRootPath())
        FileUtil.createDir(getAudioPath())
    }

    /**
     * 将给定的文件解压到其父目录。
     */
    @JvmStatic
    fun unZip(file: File, deleteSource: Boolean): Boolean {
        val unzip = ZipUtil.unzip(file, file.parentFile)
        // The source is deleted whenever requested, even if unzipping failed.
        if (deleteSource) {
            FileUtil.deleteFile(file)
        }
        return unzip
    }

    @JvmStatic
    fun getRootPath(): String {
        return MainApplication.get().filesDir.absolutePath + File.separator + "course" + File.separator
    }

    @JvmStatic
    fun getAudioPath(): String {
        return getRootPath() + File.separator + "audio"
    }
}
