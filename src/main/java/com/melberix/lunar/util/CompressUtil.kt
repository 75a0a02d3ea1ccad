/*
 * Zips a file or directory tree into one .zip file and deletes file trees recursively. toZip
 * prepares a fresh output file through handleOutPathFile, then calls compress, which walks the
 * source depth-first and writes one entry per file. The shared keepDirStructure flag decides
 * whether entry names keep the parent folder path and whether empty folders get entries. Callers
 * learn the outcome only through the callback: the output path on success, an empty string on any
 * exception.
 */
package com.melberix.lunar.util

import android.os.SystemClock
import com.melberix.lunar.componentbase.log.MLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class CompressUtil {
    companion object {
        /**
         * A single lazily created instance; since keepDirStructure is a mutable field on it,
         * changing the flag affects every caller using instance.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { CompressUtil() }
    }

    /**
     * 是否保持目录结构原样 (zip包里面的文件是否带着原文件夹的名字)
     */
    var keepDirStructure: Boolean = true

    /**
     * 压缩文件和文件夹
     * @param srcDir      压缩文件夹
     *
     * @param outPathFile    指定一个生成文件, 包含位置和压缩文件名
     * @param result  zip文件路径 为空串则是失败
     */
    fun toZip(
        srcDir: String,
        outPathFile: String,
        result: ((zipFilePath: String) -> Unit)?
    ) {
        // Declared outside try so the finally block can close whichever streams were opened before
        // a failure.
        var outFileStream: FileOutputStream? = null
        var out: ZipOutputStream? = null
        try {
            val startTime = SystemClock.elapsedRealtime()
            // The output file is created, replacing any existing one, before the source is
            // checked.
            outFileStream = FileOutputStream(handleOutPathFile(outPathFile))
            out = ZipOutputStream(outFileStream)
            val sourceFile = File(srcDir)
            if (!sourceFile.exists()) {
                throw IOException("需要压缩的文件不存在")
            }
            val fileName = sourceFile.name
            // The root's own name prefixes entries when keepDirStructure is true, so a folder
            // "docs" yields entries like "docs/a.txt".
            compress(sourceFile, out, fileName)
            // The zip stream is closed before the callback runs, so the archive is complete.
            out.close()
            result?.invoke(outPathFile)
            MLog.d(
                "CompressUtil",
                "原文件:" + srcDir + ". 压缩到: " + outPathFile + " 完成," + " 耗时: " + (SystemClock.elapsedRealtime() - startTime)
            )
        } catch (ze: Exception) {
            // Any exception, including the RuntimeException from handleOutPathFile for non-zip
            // paths, is reported as an empty string.
            result?.invoke("")
            MLog.d("CompressUtil", ze)
        } finally {
            // Closing an already closed ZipOutputStream has no effect, so this is harmless after
            // the close in the try block.
            try {
                out?.close()
                outFileStream?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 递归压缩方法 (递归,不建议递归耗时)
     *
     * @param sourceFile 源文件
     * @param zos        zip输出流
     * @param name       压缩后的名称
     * @throws Exception
     */
    fun compress(
        sourceFile: File,
        zos: ZipOutputStream,
        name: String
    ) {
        // A new 2048-byte copy buffer is allocated on every recursive call.
        val buf = ByteArray(2048)
        if (sourceFile.isFile) {
            // 压缩单个文件
            zos.putNextEntry(ZipEntry(name))
            // copy文件到zip输出流中
            var len: Int
            val f = FileInputStream(sourceFile)
            while (true) {
                len = f.read(buf)
                if (len == -1) {
                    break
                }
                zos.write(buf, 0, len)
            }
            zos.closeEntry()
            f.close()
            return
        } else {
            val listFiles = sourceFile.listFiles()
            // listFiles is null when the directory cannot be read, and that case is handled like
            // an empty folder; the trailing "/" marks the entry as a directory.
            if (listFiles == null || listFiles.isEmpty()) {
                // 需要保留原来的文件结构时,需要对空文件夹进行处理
                if (keepDirStructure) {
                    // 空文件夹的处理
                    zos.putNextEntry(ZipEntry("$name/"))
                    // 没有文件，不需要文件的copy
                    zos.closeEntry()
                }

            } else {
                // Recursion builds paths level by level, e.g. docs → docs/sub → docs/sub/b.txt.
                for (file in listFiles) {
                    MLog.d(
                        "CompressUtil",
                        file.name
                    )
                    // 判断是否需要保留原来的文件结构
                    if (keepDirStructure) {
                        // 注意：file.getName()前面需要带上父文件夹的名字加一斜杠,
                        // 不然最后压缩包中就不能保留原来的文件结构,即：所有文件都跑到压缩包根目录下了
                        compress(file, zos, name + "/" + file.name)
                    } else {
                        // Without the structure, every file lands at the zip root, so two files
                        // with the same name in different folders make ZipOutputStream throw a
                        // duplicate entry ZipException.
                        compress(file, zos, file.name)
                    }

                }
            }
        }
    }

    /**
     * Accepts any path containing ".zip" anywhere, not only as a suffix. It creates the parent
     * folders and returns an empty file at that path.
     */
    fun handleOutPathFile(path: String): File {
        if (path.contains(".zip")) {
            // Keeps everything up to and including the last slash, e.g. "/data/out/a.zip" gives
            // "/data/out/".
            val newPath = path.substring(0, path.lastIndexOf("/") + 1)
            val newFile = File(newPath)
            if (!newFile.exists()) {
                newFile.mkdirs()
                MLog.d(
                    "CompressUtil",
                    "mkdir"
                )
            }
            val file = File(path)
            // An existing file is deleted and recreated, so the archive always starts empty.
            if (file.exists()) {
                file.delete()
                file.createNewFile()
            } else {
                file.createNewFile()
            }
            return file
        } else {
            throw RuntimeException("暂不支持非 zip 文件的压缩")
        }
    }

    /**
     * 删除文件 (只能是文件夹或文件)
     * @param dirPath    文件夹路径 (文件路径)
     */
    @Throws(IOException::class)
    fun delDir(dirPath: String) {
        // Deletes a single file directly; for a directory it deletes the children depth-first,
        // then the directory itself, because a directory must be empty to be deleted.
        val startTime = SystemClock.elapsedRealtime()
        try {
            val del_start = File(dirPath)
            if (!del_start.exists()) {
                return
            }
            if (del_start.isFile) {
                del_start.delete()
                return
            }
            val listFiles = del_start.listFiles()
            if (listFiles == null) {
                return
            }
            // Each child goes through the same method, so nested folders are emptied before their
            // parent is removed.
            for (listFile in listFiles) {
                // 递归删除
                delDir(listFile.toString())
            }
            del_start.delete()
            MLog.d(
                "CompressUtil",
                "删除文件:" + dirPath + ". 耗时: " + (SystemClock.elapsedRealtime() - startTime)
            )
        } catch (e: Exception) {
            // Any failure, including an IOException from a nested call, is logged and rethrown as
            // a new IOException, so callers get no detail about the original cause.
            MLog.d(
                "CompressUtil",
                "删除文件:" + dirPath + ". 异常耗时: " + (SystemClock.elapsedRealtime() - startTime)
            )
            throw IOException("删除文件异常")
        }
    }
}
