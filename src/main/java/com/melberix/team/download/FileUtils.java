/*
 * Blocking file helpers. write copies a stream into a file and pushes percent progress to an
 * RxJava emitter. delete removes a file if it exists. move renames a file into place after
 * clearing the destination.
 */
package com.melberix.team.download;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    /**
     * The emitter gets progress values and then exactly one terminal event: onComplete after the
     * flush, or onError when the folder cannot be created or an exception is thrown. The finally
     * block closes the input stream on every path, including the early return.
     */
    public static void write(InputStream inputStream, long totalLength, String fullPath, ObservableEmitter<Integer> emitter) {
        FileOutputStream fos = null;
        try {
            byte[] buff = new byte[2048];
            int len;
            long current = 0;
            File dest = new File(fullPath);
            File parentFile = dest.getParentFile();
            // A path with no parent, such as a bare file name, makes getParentFile return null,
            // and the NullPointerException that follows reaches the catch and becomes onError.
            if (!parentFile.exists()) {
                if (!parentFile.mkdirs()) {
                    emitter.onError(new FileNotFoundException("目标文件所处的文件夹不存在!"));
                    return;
                }
            }
            fos = new FileOutputStream(dest);
            while ((len = inputStream.read(buff)) != -1) {
                current += len;
                fos.write(buff, 0, len);
                // Multiplying by 100f before the division avoids integer truncation, so 1000 of
                // 4000 bytes gives 25 and not 0.
                int process = (int) (current * 100f / totalLength);
                // Progress is capped at 95 so that 100 is sent only after the flush, and 3900 of
                // 4000 gives 97 but 95 is reported. Equal values can be emitted several times in a
                // row.
                if (process > 95) {
                    emitter.onNext(95);
                } else {
                    emitter.onNext(process);
                }
            }
            fos.flush();
            emitter.onNext(100);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true when the file is already absent, so a missing file counts as deleted.
     */
    public static boolean delete(String fullPath) {
        File dest = new File(fullPath);
        if (dest.exists()) {
            return dest.delete();
        }
        return true;
    }

    /**
     * Returns false when the source is missing, the destination folder cannot be created, or the
     * rename fails. renameTo is platform-dependent and can fail, for example across file systems.
     * A destFullPath with no parent throws NullPointerException.
     */
    public static boolean move(String sourcePath, String destFullPath) {
        File sourceFile = new File(sourcePath);
        if (sourceFile.exists()) {
            File dest = new File(destFullPath);
            File parentDir = dest.getParentFile();
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    //目标目录不存在并且创建失败
                    return false;
                }
            }
            // The existing destination is removed first because renameTo can fail onto an existing
            // file on some platforms. The delete result is ignored, so a failed delete shows up as
            // a failed rename.
            delete(dest.getAbsolutePath());
            if (sourceFile.renameTo(dest)) {
                return true;
            } else {
                //改名失败
                return false;
            }
        } else {
            //原始文件不存在
            return false;
        }
    }
}
