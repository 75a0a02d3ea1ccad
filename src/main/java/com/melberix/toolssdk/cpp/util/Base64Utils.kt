/*
 * Decodes Base64 content, plain or wrapped as a data URL, and writes it to a randomly named file
 * in the given directory. saveBase64ToFile first uses parseDataUrl to take the MIME type and map
 * it to an extension. It then decodes, and falls back to determineExtensionFromHeader on the
 * decoded bytes when no extension was found. The result is Pair(file, empty message) on success or
 * Pair(null, reason) on failure.
 */
package com.melberix.toolssdk.cpp.util

import android.util.Base64
import android.webkit.MimeTypeMap

import com.melberix.toolssdk.utils.ExtLog

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object Base64Utils {

    /**
     * Base64解析保存文件
     * @param dirPath String
     * @param base64String String
     * @return Pair<File?, String>
     */
    fun saveBase64ToFile(base64String: String, dirPath: String): Pair<File?, String> {
        // Decode and write exceptions are caught below and returned as Pair(null, message) instead
        // of propagating to the caller.
        return try {
            ExtLog.dNetWorkAgent("文件夹路径：$dirPath" + base64String.length)

            // 方案1 解析Data URL格式
            val parseResult = parseDataUrl(base64String)
            // Without a data: prefix, the whole input is decoded as plain Base64.
            var base64Part = base64String
            var extension: String? = null

            if (parseResult != null) {
                base64Part = parseResult.base64Data
                extension = getExtensionFromMimeType(parseResult.mimeType)
                ExtLog.dNetWorkAgent("文件类型，方案一解析成功：$extension")
            } else {
                ExtLog.dNetWorkAgent("没带文件头，后面确定")
            }

            // 解码Base64
            val bytes = Base64.decode(base64Part, Base64.DEFAULT)
            if (bytes.isEmpty()) {
                ExtLog.dNetWorkAgent("解码数据是空的")
                return Pair(null, "base64解码数据是空的")
            }

            // 方案2 通过文件头确定文件类型
            if (extension == null) {
                extension = determineExtensionFromHeader(bytes)
                ExtLog.dNetWorkAgent("通过文件头确定文件类型：$extension")
            }

            // 处理无法识别的情况
            if (extension == null) {
                ExtLog.dNetWorkAgent("无法识别文件类型，放弃保存")
                return Pair(null, "base64无法识别文件类型，放弃保存")
            }

            // 创建目录
            val directory = File(dirPath).apply {
                // If mkdirs fails, the FileOutputStream below throws FileNotFoundException, an
                // IOException, which is caught below.
                if (!exists()) mkdirs()
            }

            // 保存文件
            val file = File(directory, "${UUID.randomUUID()}.$extension")
            FileOutputStream(file).use { it.write(bytes) }

            ExtLog.dNetWorkAgent("文件保存成功：${file.path}")
            Pair(file, "")
        } catch (e: IllegalArgumentException) {
            ExtLog.dNetWorkAgent("$e")
            Pair(null, "$e")
        } catch (e: IOException) {
            ExtLog.dNetWorkAgent("$e")
            Pair(null, "$e")
        } catch (e: Exception) {
            Pair(null, "$e")
        }
    }

    // --- 数据类 ---
    data class DataUrlParseResult(val mimeType: String, val base64Data: String)

    /**
     * 解析 Data URL 内容
     */
    fun parseDataUrl(dataUrl: String): DataUrlParseResult? {
        /**
         * Example: "data:image/png;base64,AAAA" gives metadata "data:image/png;base64", mimeType
         * "image/png" and data "AAAA".
         */
        if (!dataUrl.startsWith("data:")) return null

        val commaIndex = dataUrl.indexOf(',')
        if (commaIndex == -1) return null

        val metadata = dataUrl.substring(0, commaIndex)
        val data = dataUrl.substring(commaIndex + 1)

        /**
         * Takes the text between the first colon and the next semicolon, so "data:,x" yields a
         * blank type and returns null.
         */
        val mimeType = metadata.substringAfter(':').substringBefore(';')
        if (mimeType.isBlank()) return null

        return DataUrlParseResult(mimeType, data)
    }

    /**
     * 通过MimeType获取文件后缀
     */
    fun getExtensionFromMimeType(mimeType: String): String? {
        // 首先尝试系统默认方法
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let {
            return it
        }

        // 备用映射
        return when (mimeType) {
            "bcm4" -> "json"
            "bcmkn" -> "json"
            "application/json" -> "json"
            "guyukn" -> "json"
            "bcmknk" -> "json"
            "bcmknh" -> "json"
            else -> null
        }
    }

    /**
     * 通过文件头魔数确定文件类型
     */
    fun determineExtensionFromHeader(bytes: ByteArray): String? {
        // Inputs shorter than 12 bytes are rejected outright, even when a shorter signature would
        // match.
        if (bytes.size < 12) return null

        return when {
            // 图片
            startsWith(bytes, 0x89, 0x50, 0x4E, 0x47) -> "png" // PNG
            startsWith(bytes, 0xFF, 0xD8, 0xFF) -> "jpg" // JPEG
            startsWith(bytes, 0x47, 0x49, 0x46, 0x38) -> "gif" // GIF
            startsWith(bytes, 0x52, 0x49, 0x46, 0x46) && bytes.sliceArray(8..11) // RIFF
                .contentEquals(byteArrayOf()) -> ""

            startsWith(bytes, 0x42, 0x4D) -> "bmp" // BMP

            // 音频
            startsWith(bytes, 0x49, 0x44, 0x33) -> "" // ID3 tag
            startsWith(bytes, 0xFF, 0xFB) -> "" // MP3帧同步
            startsWith(bytes, 0x52, 0x49, 0x46, 0x46) && bytes.sliceArray(8..11) // RIFF
                .contentEquals(byteArrayOf()) -> "wav"

            startsWith(bytes, 0x4F, 0x67, 0x67, 0x53) -> "ogg" // Ogg
            startsWith(bytes, 0x66, 0x4C, 0x61, 0x43) -> "flac" // FLAC
            else -> null
        }
    }

    // 检查字节数组是否以指定字节序列开头
    fun startsWith(bytes: ByteArray, vararg prefix: Int): Boolean {
        if (bytes.size < prefix.size) return false
        return prefix.indices.all { bytes[it] == prefix[it].toByte() }
    }
}
