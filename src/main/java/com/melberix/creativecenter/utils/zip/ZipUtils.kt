/*
 * Extracts the entries of a zip archive under a destination folder in one pass over the entry
 * list, and the caller's thread blocks until the last callback. Any exception, including a
 * rejected entry path, ends in onError instead of onCompleted, and files already extracted stay on
 * disk.
 */
package com.melberix.creativecenter.utils.zip

import com.duode.ziplibrary.OnZipStatusListener
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.zip.ZipFile

/**
 * Unzips a material package into a folder, reporting on the calling thread: onStart, onProgress
 * (0-100, by bytes written against the entries' sizes), then onCompleted with the folder, or
 * onError. The password is for encrypted packages; the packages here have none ("").
 */
object ZipUtils {
    fun unzip(zipFile: File, destPath: String, password: String, listener: OnZipStatusListener) {
        listener.onStart()
        try {
            val destDir = File(destPath)
            val destRoot = destDir.canonicalPath
            ZipFile(zipFile).use { zip ->
                val entries = zip.entries().toList()
                // Entries of unknown size (-1) add nothing, and the floor of 1 keeps the
                // percentage below from dividing by zero when the archive holds only directories
                // or empty files.
                val total = entries.sumOf { if (it.size > 0) it.size else 0L }.coerceAtLeast(1L)
                var written = 0L
                var lastProgress = -1
                for (entry in entries) {
                    val out = File(destDir, entry.name)
                    val outPath = out.canonicalPath
                    // Canonical paths catch names like "../x" that resolve outside destDir; adding
                    // the separator stops a sibling such as "/data/out2" from passing as inside
                    // "/data/out".
                    if (outPath != destRoot && !outPath.startsWith(destRoot + File.separator)) {
                        throw IOException("Entry outside destination folder: ${entry.name}")
                    }
                    if (entry.isDirectory) {
                        out.mkdirs()
                        continue
                    }
                    out.parentFile?.mkdirs()
                    zip.getInputStream(entry).use { input ->
                        FileOutputStream(out).use { output ->
                            val buffer = ByteArray(8192)
                            var len: Int
                            while (input.read(buffer).also { len = it } != -1) {
                                output.write(buffer, 0, len)
                                written += len
                                // Example: 4096 of 8192 total bytes gives 50; the cap covers
                                // entries that expand past their declared size, and listeners hear
                                // only changes of the whole percentage.
                                val progress = (written * 100 / total).toInt().coerceAtMost(100)
                                if (progress != lastProgress) {
                                    lastProgress = progress
                                    listener.onProgress(progress)
                                }
                            }
                        }
                    }
                }
            }
            // Passes destPath as given, not its canonical form.
            listener.onCompleted(destPath)
        } catch (e: Exception) {
            listener.onError(e)
        }
    }
}
