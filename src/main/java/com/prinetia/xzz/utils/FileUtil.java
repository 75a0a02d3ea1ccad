/*
 * File-system helpers for an Android app: choosing cache and photo directories, copying files and
 * asset trees, reading and writing text or Gson-parsed JSON, deleting recursively, and moving by
 * rename. Most writes go through createNewFile(path), which splits the path at its last slash,
 * creates missing parent directories and replaces any existing file with an empty one. Copy, asset
 * copy and delete handle directories by calling themselves on each child path.
 */
package com.prinetia.xzz.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;

/**
 * @describe 文件工具类
 */
public class FileUtil {
  /**
   * 创建一个用于拍照图片输出路径的临时文件
   */
  public static File createTmpFile(Context context) throws IOException {
    // Falls back from DCIM to DCIM/Camera to the app cache, moving on only when the earlier
    // directory does not exist; createTempFile then makes an empty file with a unique name between
    // IMG_ and .jpg.
    File dir;
    if (TextUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
      dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
      if (!dir.exists()) {
        dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        if (!dir.exists()) {
          dir = getCacheDirectory(context, true);
        }
      }
    } else {
      dir = getCacheDirectory(context, true);
    }
    return File.createTempFile("IMG_", ".jpg", dir);
  }

  /**
   * Returns application cache directory. Cache directory will be created on SD card
   * <i>("/Android/data/[app_package_name]/cache")</i> if card is mounted and app has appropriate permission. Else -
   * Android defines cache directory on device's file system.
   *
   * @param context Application context
   * @return Cache {@link File directory}
   */
  public static File getCacheDirectory(Context context, boolean preferExternal) {
    File appCacheDir = null;
    String externalStorageState;
    // If reading the storage state throws NullPointerException or IncompatibleClassChangeError,
    // the state is left empty and then counts as not mounted.
    try {
      externalStorageState = Environment.getExternalStorageState();
    } catch (NullPointerException e) {
      externalStorageState = "";
    } catch (IncompatibleClassChangeError e) {
      externalStorageState = "";
    }
    // The external cache is used only when it is preferred, storage is mounted and write
    // permission is granted. Otherwise, or if creating it fails, the context cache dir is used,
    // and a fixed /data/data path is the last resort.
    if (preferExternal && Environment.MEDIA_MOUNTED.equals(externalStorageState) && hasExternalStoragePermission(
        context)) {
      appCacheDir = getExternalCacheDir(context);
    }
    if (appCacheDir == null) {
      appCacheDir = context.getCacheDir();
    }
    if (appCacheDir == null) {
      String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
      appCacheDir = new File(cacheDirPath);
    }
    return appCacheDir;
  }

  /**
   * Returns specified application cache directory. Cache directory will be created on SD card by defined path if card
   * is mounted and app has appropriate permission. Else - Android defines cache directory on device's file system.
   *
   * @param context Application context
   * @return Cache {@link File directory}
   */
  public static File getExternalCacheDir(Context context) {
    File dataDir = new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data");
    File appCacheDir = new File(new File(dataDir, context.getPackageName()), "cache");
    if (!appCacheDir.exists()) {
      // Returns null when the directory cannot be created, and getCacheDirectory then falls back
      // to internal storage.
      if (!appCacheDir.mkdirs()) {
        return null;
      }
      try {
        // An empty .nomedia file is created only next to a newly made directory; failure to create
        // it is ignored.
        new File(appCacheDir, ".nomedia").createNewFile();
      } catch (IOException e) {
      }
    }
    return appCacheDir;
  }

  public static boolean hasExternalStoragePermission(Context context) {
    int perm =
        context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    // 0 equals PackageManager.PERMISSION_GRANTED.
    return perm == 0;
  }

  /**
   * 复制文件
   */
  public static boolean copyFiles(String oldPath, String newPath, boolean removeOldFile)
      throws Exception {
    // A directory is listed and each child is copied with both paths extended by the same name, so
    // the target tree mirrors the source; a single file is copied 1 KB at a time into a freshly
    // created target.
    File file = new File(oldPath);
    String[] filePath = null;

    if (file.isDirectory()) {
      // An empty source directory yields no children, so no matching directory is created; target
      // directories appear only as files are written into them.
      filePath = file.list();
    } else {
      File newFile = createNewFile(newPath);
      InputStream inStream = new FileInputStream(file);
      try {
        FileOutputStream fs = new FileOutputStream(newFile);
        try {
          byte[] buffer = new byte[1024];
          int byteread = 0;
          while ((byteread = inStream.read(buffer)) != -1) {
            fs.write(buffer, 0, byteread);
          }
          fs.flush();
        } finally {
          fs.close();
        }
      } finally {
        inStream.close();
      }
      //复制修改时间
      if (removeOldFile) {
        newFile.setLastModified(file.lastModified());
      }

      return true;
    }
    for (int i = 0; i < filePath.length; i++) {
      copyFiles(oldPath + "/" + filePath[i], newPath + "/" + filePath[i], removeOldFile);
    }

    return true;
  }

  /**
   * 复制ASSET文件
   */
  public static boolean copyFilesAssets(Context ctx, String oldPath, String newPath)
      throws Exception {
    // Zero entries is read as a file, because list returns an empty array for a file path; an
    // empty asset directory takes the same branch.
    String fileNames[] = ctx.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
    if (fileNames.length > 0) {//如果是目录
      for (String fileName : fileNames) {
        copyFilesAssets(ctx, oldPath + "/" + fileName, newPath + "/" + fileName);
      }
    } else {//如果是文件

      File newFile = createNewFile(newPath);
      InputStream inStream = ctx.getAssets().open(oldPath);
      try {
        FileOutputStream fs = new FileOutputStream(newFile);
        try {
          byte[] buffer = new byte[1024];
          int byteread = 0;
          while ((byteread = inStream.read(buffer)) != -1) {
            fs.write(buffer, 0, byteread);
          }
          fs.flush();
        } finally {
          fs.close();
        }
      } finally {
        inStream.close();
      }
      return true;
    }
    return true;
  }

  /**
   * 读取文件
   */
  public static <T> T parse(String filePath, Class<T> classOfT) throws Exception {
    // All three parse overloads end in the InputStream version, which reads the content as text
    // and passes it to a new Gson instance for classOfT.
    return parse(new File(filePath), classOfT);
  }

  public static <T> T parse(File file, Class<T> classOfT) throws Exception {
    InputStream is = new FileInputStream(file);
    return parse(is, classOfT);
  }

  public static <T> T parse(InputStream is, Class<T> classOfT) throws Exception {
    // The buffer is sized by available() and filled by one read, and the text is decoded with the
    // platform default charset. This method closes the stream, including one passed in by a
    // caller.
    int length = is.available();
    byte[] buffer = new byte[length];
    is.read(buffer);
    String res = new String(buffer);
    is.close();
    Gson gson = new Gson();
    T t = gson.fromJson(res, classOfT);
    return t;
  }

  /**
   * 写文件
   *
   * @param path        路径
   * @param jsonContent 字符串
   */
  public static void writeToFile(String path, String jsonContent) throws IOException {
    // The target is recreated empty first, then the string is written as UTF-8; closing the writer
    // flushes its buffered characters before the finally block closes the file stream.
    File file = createNewFile(path);

    FileOutputStream fileOutputStream = new FileOutputStream(file);
    try {
      OutputStreamWriter osw = new OutputStreamWriter(fileOutputStream, "utf-8");
      osw.write(jsonContent);
      osw.close();
    } finally {
      fileOutputStream.close();
    }
  }

  /**
   * 删除文件
   */
  public static void deleteFile(String path) {
    FileUtil.deleteFile(new File(path));
  }

  /**
   * 删除文件夹
   */
  public static void deleteDirectory(String path) {
    // A trailing separator is added, then children are deleted depth-first and the directory
    // itself last, since File.delete only removes empty directories. A missing path or a plain
    // file is left alone.
    String separator = File.separator;
    if (!path.endsWith(separator)) {
      path = path + separator;
    }

    File dirFile = new File(path);
    if (dirFile.exists() && dirFile.isDirectory()) {
      File[] files = dirFile.listFiles();
      for (File file : files) {
        if (file.isFile()) {
          deleteFile(file);
        } else if (file.isDirectory()) {
          deleteDirectory(file.getAbsolutePath());
        }
      }
      dirFile.delete();
    }
  }

  /**
   * 删除文件
   */
  public static void deleteFile(File deleteFile) {
    // Null or missing input does nothing; a directory is emptied recursively before its own
    // delete, and delete results are not checked.
    if (deleteFile != null && deleteFile.exists()) {

      if (deleteFile.isDirectory()) {
        File[] files = deleteFile.listFiles();
        for (File file : files) {
          FileUtil.deleteFile(file);
        }
      }
      deleteFile.delete();
    }
  }

  /**
   * 读取文件
   */
  public static String readFile(String path) throws Exception {
    // Returns an empty string when the path does not exist instead of throwing; otherwise all
    // bytes are read in 1 KB chunks and decoded with the default charset.
    StringBuffer html = new StringBuffer();
    if (new File(path).exists()) {
      InputStream input = new FileInputStream(path);
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      byte[] buffer = new byte[1024];
      while (true) {
        int len = input.read(buffer);
        if (len == -1) {
          break;
        }
        bytes.write(buffer, 0, len);
      }
      html.append(new String(bytes.toByteArray()));
      input.close();
    }
    return html.toString();
  }

  /**
   * 创建文件
   */
  public static File createNewFile(String path) throws IOException {
    // The path must contain '/': for 'a/b/c.txt' the directory is 'a/b' and the name is 'c.txt';
    // without a slash, substring(0, -1) throws StringIndexOutOfBoundsException.
    int filePosi = path.lastIndexOf("/");
    String directoryPath = path.substring(0, filePosi);
    String fileName = path.substring(filePosi+1);
    return createNewFile(directoryPath, fileName);
  }

  public static File createNewFile(String filePath, String fileName) throws IOException {
    File directory = new File(filePath);
    if (!directory.exists()) {
      // An existing file is deleted and recreated empty, so its old content is lost; the results
      // of mkdirs, delete and createNewFile are not checked.
      directory.mkdirs();
    }
    File file = new File(filePath, fileName);
    if (file.exists()) {
      file.delete();
    }
    file.createNewFile();
    return file;
  }

  /**
   * 为目标文件创建目录路径,并移动到该目录下 如果不存在，则创建目录，如果存在，则直接移动
   *
   * @param srcPath 已存在文件路径
   * @param destDir 需要移动到的文件目录
   */
  public static void move(String srcPath, String destDir) throws IOException {
    // A missing source returns silently. The moved file keeps its own name inside destDir, any
    // existing file or directory with that name is removed first, and a failed rename, for example
    // across mount points, throws IOException.
    File srcFile = new File(srcPath);
    File destFile = new File(destDir);
    if (!srcFile.exists()) {
      return;
    }
    if (!destFile.exists()) {
      destFile.mkdirs();
    }

    File outputFile = new File(destDir + "/" + srcFile.getName());
    if (outputFile.exists()) {
      deleteFile(outputFile);
    }
    if (!srcFile.renameTo(outputFile)) {
      throw new IOException("rename failed: " + srcPath + " -> " + outputFile.getPath());
    }
  }


  //把文件从fromFileName移动到toFileName
  public static void moveFile(String fromFileName, String toFileName) {
    // Unlike move, toFileName is the full target path and failures are only logged; an existing
    // target is removed with File.delete, which does nothing for a non-empty directory.
    File fromFile = new File(fromFileName);
    if (!fromFile.exists()) {
      Log.d("nemo", "源文件不存在");
      return;
    }
    File toFile = new File(toFileName);
    if (toFile.exists()) {
      toFile.delete();
    }
    if (!fromFile.renameTo(toFile)) {
      Log.d("nemo", "移动失败");
    }
  }
}
