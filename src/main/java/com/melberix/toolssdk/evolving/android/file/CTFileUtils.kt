/*
 * Small file helpers that create, write and read UTF-8 text files, hash a file's bytes into a
 * lowercase hex string, and check free space on a volume. The write, read, hash and space methods
 * catch exceptions and return false, an error pair or null instead of throwing.
 */
package com.melberix.toolssdk.evolving.android.file

import android.os.StatFs
import com.melberix.toolssdk.utils.ExtLog
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object CTFileUtils {

    /**
     * Only missing parent directories are created here; the file itself is created later by
     * whatever writes to it.
     */
    fun makeFile(dir: String, fileName: String): File {
        val file = File(dir, fileName)
        if (!file.parentFile.exists()) {
            file.parentFile.mkdirs()
        }
        return file
    }


    fun writeText(dir: String, fileName: String, content: String): Boolean {
        return try {
            makeFile(dir, fileName).writeText(
                text = content,
                charset = Charsets.UTF_8
            )
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The Boolean reports success; on failure the String holds an error message instead of file
     * content, so callers must check the flag before using the text.
     */
    fun readText(dir: String, fileName: String): Pair<Boolean, String> {
        try {
            val file = File(dir, fileName)
            return if (!file.exists()) {
                Pair(false, "文件不存在")
            } else {
                val text = file.readText(charset = Charsets.UTF_8)
                Pair(true, text)
            }
        } catch (e: Exception) {
            return Pair(false, "读取文件异常：$e")
        }
    }


    /**
     * 获取文件的摘要信息，可单走素材摘要，也可和Key拼接后得到鉴权摘要
     * @param file 目标文件
     * @param key 密钥，单走素材校验时需要传null
     */
    fun getFileDigestSHA256(file: File, key: String?): String? {
        try {
            val buffer = ByteArray(8192)
            var bread: Int

            // A null or empty key gives a plain SHA-256 of the content; any other key gives an
            // HMAC-SHA256 keyed with the key's UTF-8 bytes. Both branches stream the file in 8 KB
            // chunks, so large files are never loaded whole.
            if (key == null || key.isEmpty()) {
                val instance = MessageDigest.getInstance("SHA-256")
                FileInputStream(file).use { fis ->
                    while (fis.read(buffer).also { bread = it } > 0) {
                        instance.update(buffer, 0, bread)
                    }
                }
                // Each byte becomes two lowercase hex digits, so the 32-byte digest turns into a
                // 64-character string.
                return instance.digest()
                    .joinToString("") { String.format("%02x", it) }
            } else {
                val mac = Mac.getInstance("HmacSHA256")
                val secretKey = SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA256")
                mac.init(secretKey)
                FileInputStream(file).use { fis ->
                    while (fis.read(buffer).also { bread = it } > 0) {
                        mac.update(buffer, 0, bread)
                    }
                }
                return mac.doFinal().joinToString("") { String.format("%02x", it) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }



    fun hasEnoughSpace(directoryToCheck: File, requiredMb: Int): Boolean {
        try {
            // A missing directory counts as not enough space.
            if (!directoryToCheck.exists()) return false

            val stat = StatFs(directoryToCheck.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            val availableBytes = availableBlocks * blockSize

            ExtLog.dFileIO("所需空间: $requiredMb MB")
            ExtLog.dFileIO("可用空间: ${availableBytes / 1024 / 1024} MB")

            // Free bytes are available blocks times block size; e.g. 1000 blocks of 4096 bytes is
            // 4,096,000 bytes, which fails a 4 MB request (4,194,304 bytes). requiredMb is widened
            // to Long first so the multiplication cannot overflow Int.
            return availableBytes >= requiredMb.toLong() * 1024 * 1024
        } catch (e: Exception) {
            e.printStackTrace()
            ExtLog.dFileIO("获取剩余空间异常：$e")
            return false
        }
    }
}
