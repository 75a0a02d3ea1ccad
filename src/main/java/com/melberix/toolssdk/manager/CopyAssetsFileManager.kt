package com.melberix.toolssdk.manager

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * 复制assets文件到本地文件夹
 */
object CopyAssetsFileManager {

    /**
     * Recursively copies an asset path to the same relative path under targetPath. A name with
     * children is handled as a directory, and anything else as a file.
     */
    @Throws(IOException::class)
    fun copyAssetsDir2Phone(context: Context, filePath0: String, targetPath: String) {
        var filePath=filePath0
        // 获取assets目录下的所有文件及目录名
        val fileNames = context.assets.list(filePath)

        fileNames?.run{

            // assets.list gives an empty array for a file, so an empty result means filePath is
            // copied as a file.
            if (fileNames.isNotEmpty()) {
                // 如果是目录

                val file = File("$targetPath${File.separator}$filePath")

                file.mkdirs() // 如果文件夹不存在，则递归

                for (fileName in fileNames) {
                    val childPath = "$filePath${File.separator}$fileName"
                    copyAssetsDir2Phone(
                        context,
                        childPath,
                        targetPath
                    )
                    filePath = childPath.substring(0, childPath.lastIndexOf(File.separator))
                    Log.e("oldPath",filePath)
                }
            } else {
                // 如果是文件
                val inputStream = context.assets.open(filePath)
                val file = File("$targetPath${File.separator}$filePath")
                Log.i("copyAssets2Phone", "file:$file")
                // Copies only when the target is missing or has zero length. A non-empty file is
                // kept as is.
                if (!file.exists() || file.length() == 0L) {
                    val fos = FileOutputStream(file)
                    val buffer = ByteArray(1024)
                    var byteCount = 0

                    while (inputStream.read(buffer).also { byteCount = it } != -1) { // 循环从输入流读取buffer字节
                        fos.write(buffer, 0, byteCount) // 将读取的输入流写入到输出流
                    }

                    fos.flush() // 刷新缓冲区
                    inputStream.close()
                    fos.close()
                    Log.d("copy", "模型文件复制完毕")
                } else {
                    Log.d("copy", "模型文件已存在，无需复制")
                }
            }
        }
    }





}
