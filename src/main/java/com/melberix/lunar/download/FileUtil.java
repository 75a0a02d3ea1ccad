/*
 * Stateless static helpers that check, create, copy, read and delete files for the download code.
 * Failures are absorbed rather than thrown: the copy returns null and logs to CMLog, reading
 * returns whatever text was gathered, and deletes report through booleans. The preload check also
 * deletes cache files under 1 KB as a side effect.
 */
package com.melberix.lunar.download;

import android.content.Context;

import com.melberix.cmlog.CMLog;
import com.melberix.cmvideo_cache.preload.PreloadVideoCacheManager;
import com.melberix.lunar.componentbase.log.MLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public class FileUtil {
    public static boolean isFileExist(String fullPath) {
        if (fullPath == null) {
            return false;
        }
        File file = new File(fullPath);
        return file.exists();
    }

    /**
     * 创建一个文件夹，多级目录中不存在的文件夹也会被创建
     *
     * @param dirPath
     * @return 创建是否成功。如果文件夹已存在也会返回true
     */
    public static boolean createDir(String dirPath) {
        File targetDir = new File(dirPath);
        // exists() is checked first and is also true for a regular file, so an existing file at
        // this path returns true without creating a directory.
        return targetDir.exists() || targetDir.mkdirs();
    }

    /**
     * 删除文件
     *
     * @param file 要删除的文件
     * @return 删除结果，文件不存在也返回true
     */
    public static boolean deleteFile(File file) {
        // A null or missing file counts as success; false comes only from a failed delete.
        return file == null || !file.exists() || file.delete();
    }


    /**
     * java 读写文件使用
     *
     * @param src  需要复制的文件
     * @param dest 目的地
     * @return 复制后的文件，失败返回null
     */
    public static File cpFile(File src, String dest) {
        // Try-with-resources closes both streams even when the copy throws; opening dest creates
        // it or truncates its contents.
        try (InputStream ins = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            FileChannel fcIn = ((FileInputStream) ins).getChannel();
            FileChannel fcOut = ((FileOutputStream) out).getChannel();
            long size = fcIn.size();
            long pos = 0;
            while (pos < size) {
                // transferTo may move fewer bytes than asked, so the loop resumes from pos. For
                // example, with a 10 MB file, a first call moving 8 MB leaves pos at 8 MB and the
                // next call asks for the last 2 MB. A non-positive count is treated as failure so
                // the loop cannot spin.
                long n = fcIn.transferTo(pos, size - pos, fcOut);
                if (n <= 0) {
                    throw new IOException("Incomplete copy");
                }
                pos += n;
            }
        } catch (Exception e) {
            // Any exception is logged with the source, whether it exists and the destination, then
            // null is returned; a partly written dest may be left behind.
            e.printStackTrace();
            CMLog.INSTANCE.createCustomLog()
                    .addIndex("error", e.getLocalizedMessage())
                    .addIndex("src", src != null ? src.getAbsolutePath() : "null")
                    .addIndex("srcExist", src != null && src.exists() ? "true" : "false")
                    .addIndex("dest", dest)
                    .commitLog("cpFileFailed");
            return null;
        }

        // Even after a copy with no exception, null is returned if dest cannot be found.
        File target = new File(dest);
        if (!target.exists()) {
            CMLog.INSTANCE.createCustomLog()
                    .addIndex("src", src != null ? src.getAbsolutePath() : "null")
                    .addIndex("srcExist", src != null && src.exists() ? "true" : "false")
                    .addIndex("dest", dest)
                    .commitLog("cpFileDestNotExist");
            return null;
        }

        return target;
    }


    /**
     * 删除目录
     *
     * @param delPath 要删除的目录路径
     * @return 路径为null或不存在时返回false，否则返回true
     */
    public static boolean deleteDirectory(String delPath) {
        if (delPath == null) {
            return false;
        }
        File dirFile = new File(delPath);
        //如果dir对应的文件不存在，则退出
        if (!dirFile.exists()) {
            return false;
        }
        if (dirFile.isDirectory()) {
            // Children are removed first, subdirectories through recursion, because File.delete
            // only removes empty directories.
            File[] files = dirFile.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteDirectory(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        // The results of the deletes are ignored, so true means the path existed, not that it is
        // gone.
        dirFile.delete();
        return true;
    }

    public static String readFileStr(String strFilePath) {
        // Lines are appended with no separator between them.
        StringBuffer stringBuffer = new StringBuffer();
        File file = new File(strFilePath);
        // A directory path yields an empty string. A missing file also yields an empty string,
        // through the FileNotFoundException branch.
        if (file.isDirectory()) {
            MLog.d("FileUtil", "The File doesn't not exist.");
        } else {
            try (InputStream instream = new FileInputStream(file)) {
                InputStreamReader inputreader = new InputStreamReader(instream);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;
                //分行读取
                while ((line = buffreader.readLine()) != null) {
                    stringBuffer.append(line);
                }
            } catch (FileNotFoundException e) {
                MLog.d("FileUtil", "The File doesn't not exist.");
            } catch (IOException e) {
                MLog.d("FileUtil", e.getMessage());
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 判断url的预加载缓存文件是否存在且可用
     * @param url
     * @param context
     * @return
     */
    public static boolean isPreloaded(String url, Context context){
        if (url !=null && context!=null){
            // The cache file for this url is resolved through the PreloadVideoCacheManager proxy
            // for the context.
            File targetFile = PreloadVideoCacheManager.getProxy(context).getCacheFile(url);
            if (targetFile != null && targetFile.exists()){
                // 小于1K的缓存文件视为无效并删除
                if (targetFile.length() >= 1024){
                    return true;
                }else{
                    targetFile.delete();
                }
            }
        }
        return false;

    }
}
