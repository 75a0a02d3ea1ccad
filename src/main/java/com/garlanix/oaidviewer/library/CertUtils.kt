/*
 * Reads a PEM certificate file from the app's assets once and keeps its text in a public field
 * that later calls return directly.
 */
package com.garlanix.oaidviewer.library

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object CertUtils {
    @JvmField
    var pemFileContent = ""

    /**
     * 获取assets目录下证书文件的内容，读取后缓存
     */
    fun getPemFileContent(context: Context): String {
        // The empty string doubles as "not loaded yet", so after a failed read the next call tries
        // the file again.
        if (pemFileContent.isEmpty()) {
            // Any IOException from opening or reading gives "" instead of throwing.
            pemFileContent = try {
                val inputStream = context.assets.open("com.melberix.lunar.cert.pem")
                // 创建缓冲字符输入流
                val reader = BufferedReader(InputStreamReader(inputStream))

                val stringBuilder = StringBuilder()
                var line: String?

                // 按行读取并添加到StringBuilder
                reader.use { r ->
                    while (r.readLine().also { line = it } != null) {
                        line?.let {
                            stringBuilder.append(it)
                            // readLine strips line endings, so each line gets '\n' back; lines "a"
                            // and "b" give "a\nb\n".
                            stringBuilder.append('\n') // 添加换行符保持原文件格式
                        }
                    }
                }

                stringBuilder.toString()
            } catch (e: IOException) {
                ""
            }
        }
        return pemFileContent
    }
}
