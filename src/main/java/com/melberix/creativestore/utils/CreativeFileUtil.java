/*
 * File helpers for copying, moving, deleting, reading and JSON-parsing files on storage and in the
 * app's assets, plus two sorting helpers and a gallery insert. The copy helpers walk folders
 * recursively. They write each file through createNewFile, which creates parent folders and
 * replaces any existing file, and then through writeStream. The parse helpers read a whole stream
 * into a String and hand it to Gson or to CreativeGsonUtil. The copy, parse, write and create
 * helpers throw to the caller, while copyFile, the move helpers and the asset reader catch
 * failures and only log them.
 */
package com.melberix.creativestore.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.melberix.creativestore.bean.ThemeMaterialListItem;
import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 文件工具类
 */
public class CreativeFileUtil {

    /**
     * 复制文件到指定地址
     *
     * @param oldPath 源文件地址
     * @param newPath copy到新地址
     */
    public static boolean copyFiles(String oldPath, String newPath, boolean updateTime) throws Exception {
        // A source that is not a directory, including one that does not exist, is copied as a
        // file; for a missing file, FileInputStream throws FileNotFoundException.
        File fold = new File(oldPath);
        if (!fold.isDirectory()) {
            final File newFile = createNewFile(newPath);
            writeStream(new FileInputStream(fold), newFile);
            if (updateTime) {
                // With updateTime set, the copy takes the source's modification time, which is the
                // value orderByDate sorts on.
                newFile.setLastModified(fold.lastModified());
            }

            return true;
        } else {
            // Each child path is joined with "/": oldPath "a" and entry "b.png" copy "a/b.png" to
            // newPath + "/b.png". An empty source folder creates nothing at the target.
            String[] files = fold.list();
            for (String file : files) {
                copyFiles(oldPath + "/" + file, newPath + "/" + file, updateTime);
            }
        }

        return true;
    }

    /**
     * Writes the stream to the file, closing both even when a read or write fails.
     */
    private static void writeStream(InputStream inStream, File newFile) throws IOException {
        try (inStream; FileOutputStream fs = new FileOutputStream(newFile)) {
            byte[] buffer = new byte[1024];
            int byteRead;
            // read returns -1 at end of stream; each pass writes only the byteRead bytes that read
            // actually filled.
            while ((byteRead = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }
            fs.flush();
        }
    }

    /**
     * static synchronized locks on the class, so concurrent copyFile calls run one at a time.
     */
    public synchronized static void copyFile(File source, File target) {
        try {
            FileInputStream input = null;
            FileOutputStream output = null;
            BufferedInputStream bufIns = null;
            BufferedOutputStream bufOut = null;
            FileChannel inChannel = null;
            FileChannel outChannel = null;
            // Missing parent folders and the target file are created first; an existing target is
            // opened for writing, which truncates it.
            if (target.getParentFile() != null) {
                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }
            }
            if (!target.exists()) {
                target.createNewFile();
            }
            input = new FileInputStream(source);
            bufIns = new BufferedInputStream(input);
            output = new FileOutputStream(target);
            bufOut = new BufferedOutputStream(output);
            inChannel = input.getChannel();
            outChannel = output.getChannel();
            // Bytes move between the file channels in 4 KB chunks: flip switches the buffer from
            // filling to draining, and clear readies it for the next read. The buffered streams
            // carry no data and are closed only along with the others.
            ByteBuffer buf = ByteBuffer.allocate(4 * 1024);
            while (inChannel.read(buf) != -1) {
                buf.flip();
                outChannel.write(buf);
                buf.clear();
            }
            bufOut.flush();
            bufIns.close();
            bufOut.close();
            output.close();
            input.close();
            outChannel.close();
            inChannel.close();
        } catch (Exception e) {
            // Errors are printed, not returned, so a caller cannot tell a failed copy from a
            // successful one.
            e.printStackTrace();
        }
    }


    /**
     * 复制文件到指定地址
     */
    public static boolean copyFilesAssets(Context context, String oldPath, String newPath) throws Exception {
        // AssetManager.list returns no entries for a plain file, so an empty listing is copied as
        // one file and anything else is walked as a folder.
        String fileNames[] = context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名
        if (fileNames.length <= 0) {//如果不是目录
            final File newFile = createNewFile(newPath);
            writeStream(context.getAssets().open(oldPath), newFile);

            return true;
        } else {
            for (String file : fileNames) {
                copyFilesAssets(context, oldPath + "/" + file, newPath + "/" + file);
            }
        }
        return true;
    }

    /**
     * 读取文件并解析
     */
    public static <T> T parse(String path, Class<T> tClass) throws Exception {
        File file = new File(path);
        return parse(file, tClass);
    }

    /**
     * 读取文件并解析
     */
    public static <T> T parseBcm(Context context, String path, Class<T> tClass) throws Exception {
        // Uses the same single read and Gson decode as parse(InputStream), but the stream comes
        // from the app's assets.
        InputStream is = context.getAssets().open(path);
        byte[] buffer = new byte[is.available()];
        is.read(buffer);
        String result = new String(buffer);
        is.close();
        Gson gson = new Gson();
        T t = gson.fromJson(result, tClass);
        return t;
    }

    /**
     * 读取文件并解析
     */
    public static <T> T parse(File file, Class<T> tClass) throws Exception {
        FileInputStream fin = new FileInputStream(file);
        return parse(fin, tClass);
    }

    /**
     * 解析文件流
     */
    public static <T> T parse(InputStream fin, Class<T> tClass) throws Exception {
        // The whole stream is read in one call into a buffer sized by available(), decoded with
        // the platform default charset, and closed before Gson maps it onto tClass.
        byte[] buffer = new byte[fin.available()];
        fin.read(buffer);
        String result = new String(buffer);
        fin.close();
        Gson gson = new Gson();
        T t = gson.fromJson(result, tClass);
        return t;
    }

    /**
     * 读取文件并解析
     */
    public static <T> T parseThemeMaterail(File file, Type type) throws Exception {
        // Takes a reflective Type rather than a Class, so generic lists such as
        // List<MaterialActorSubListBean> can be parsed; CreativeGsonUtil does the decoding.
        FileInputStream fin = new FileInputStream(file);
        byte[] buffer = new byte[fin.available()];
        fin.read(buffer);
        String result = new String(buffer);
        fin.close();
        return CreativeGsonUtil.getInstance().parseJson(result, type);
    }

    /**
     * 写文件
     */
    public static void writeToFile(String path, String content) throws IOException {
        // createNewFile deletes any existing file first, so the new content replaces the old; the
        // text is encoded as UTF-8, and closing the writer flushes it before the stream closes.
        File file = createNewFile(path);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
            osw.write(content);
            osw.close();
        } finally {
            fos.close();
        }
    }

    /**
     * 删除文件或目录
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        deleteFile(file);
    }

    /**
     * 删除目录
     */
    public static void deleteDirectory(String path) {
        String separator = File.separator;
        if (!path.endsWith(separator)) {
            path = path + separator;
        }

        File file = new File(path);
        // Files are deleted directly, subfolders recursively, and the folder itself last, because
        // File.delete fails on a folder that is not empty; a path that is missing or not a folder
        // is only logged.
        if (file.exists() && file.isDirectory()) {
            for (File fileItem : file.listFiles()) {
                if (fileItem.isFile()) {
                    deleteFile(fileItem);
                } else if (fileItem.isDirectory()) {
                    deleteDirectory(fileItem.getAbsolutePath());
                }
            }
            file.delete();
            return;
        }
        CreativeLoggerUtil.d("删除失败");
    }

    /**
     * 删除文件或目录
     */
    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            // Children are removed depth-first, before the folder itself, for the same reason.
            if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (File fileItem : files) {
                    deleteFile(fileItem);
                }
            }
            file.delete();
        }
    }

    /**
     * 读文件
     */
    public static String readFile(String path) throws Exception {

        // A missing file gives an empty string, not an error; contents are decoded with the
        // platform default charset in 1024-char chunks.
        StringBuffer result = new StringBuffer();
        File file = new File(path);
        if (file.exists()) {
            InputStream input = new FileInputStream(path);
            InputStreamReader reader = new InputStreamReader(input);
            char[] buffer = new char[1024];
            int inputRead;
            while ((inputRead = reader.read(buffer)) != -1) {
                result.append(buffer, 0, inputRead);
            }
            input.close();
        }
        return result.toString();
    }

    /**
     * 新建文件
     */
    public static File createNewFile(String path) throws IOException {
        // Splits at the last "/": "a/b/c.json" gives folder "a/b" and name "c.json". A path with
        // no "/" makes lastIndexOf return -1, and substring then throws.
        int last0 = path.lastIndexOf("/");
        String dirPath = path.substring(0, last0);
        String fileName = path.substring(last0 + 1);
        return createNewFile(dirPath, fileName);
    }

    /**
     * 新建文件
     */
    public static File createNewFile(String dirPath, String fileName) throws IOException {
        File dirFile = new File(dirPath);
        // Missing folders are created and an existing file is deleted, so the returned file starts
        // empty when both steps succeed.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirPath, fileName);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        return file;
    }

    public static String readAssertResource(Context context, String strAssertFileName) {
        AssetManager assetManager = context.getAssets();
        // Starts as an empty string, which is what callers get when the asset cannot be opened or
        // read.
        String strResponse = "";
        InputStream ims = null;
        try {
            ims = assetManager.open(strAssertFileName);
            strResponse = getStringFromInputStream(ims);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (ims != null) {
                    ims.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return strResponse;
    }

    // convert InputStream to String
    public static String getStringFromInputStream(InputStream is) {

        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();

        String line;
        try {

            br = new BufferedReader(new InputStreamReader(is));
            // readLine drops line terminators, so "a\nb" becomes "ab". A read error is swallowed,
            // and the text read so far is returned.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return sb.toString();

    }

    /**
     * 移动文件到指定地址
     *
     * @param oldPath 源文件地址
     * @param newPath copy到新地址
     */
    public static void moveFile(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            CreativeLoggerUtil.d("源文件不存在");
            return;
        }
        File newFile = new File(newPath);
        // An existing target is deleted so the rename can take its place. renameTo does not copy,
        // and a failed rename is only logged, leaving the source where it was.
        if (newFile.exists()) {
            newFile.delete();
        }
        if (!oldFile.renameTo(newFile)) {
            CreativeLoggerUtil.d("移动失败");
        }
    }

    /**
     * 移动资源文件到指定地址
     *
     * @param oldPath 源文件地址
     * @param newPath copy到新地址
     */
    public static void moveThemeMaterial(String oldPath, String newPath) {
        File oldFile = new File(oldPath);
        if (!oldFile.exists()) {
            CreativeLoggerUtil.d("源文件不存在");
            return;
        }
        File newFile = new File(newPath);
        if (newFile.exists()) {
            newFile.delete();
        }
        // Unlike moveFile, this creates the target's parent folders before renaming.
        if (!newFile.getParentFile().exists()) {
            newFile.getParentFile().mkdirs();
        }
        if (!oldFile.renameTo(newFile)) {
            CreativeLoggerUtil.d("移动失败");
        }
    }

    /**
     * 按照修改时间排序
     */
    public static void orderByDate(File[] files) {
        java.util.Arrays.sort(files, new Comparator<File>() {
            public int compare(File f1, File f2) {
                // Only the sign of the long difference is returned, which avoids a narrowing cast
                // to int; files end up oldest first.
                long diff = f1.lastModified() - f2.lastModified();
                if (diff > 0) {
                    return 1;
                } else if (diff == 0) {
                    return 0;
                } else {
                    return -1;
                }
            }

            public boolean equals(Object obj) {
                return true;
            }

        });
    }

    /**
     * 取出的素材列表按照取出的列表顺序排列
     */
    public static List<ThemeMaterialListItem> orderByListPostion(List<ThemeMaterialListItem> sourceList,
                                                                 List<String> userMaterialId) {
        // If either list is null or empty, sourceList is returned untouched.
        if (sourceList != null && userMaterialId != null && sourceList.size() != 0 && userMaterialId.size() != 0) {
            ThemeMaterialListItem[] array = new ThemeMaterialListItem[sourceList.size()];
            array = sourceList.toArray(array);
            java.util.Arrays.sort(array, new Comparator<ThemeMaterialListItem>() {
                public int compare(ThemeMaterialListItem f1, ThemeMaterialListItem f2) {
                    // Positions are looked up by the id as a string; an id missing from
                    // userMaterialId gets -1 and sorts to the front. Example: order ["7","3"] and
                    // items with ids 3, 7, 9 give 9, 7, 3.
                    int p1 = userMaterialId.indexOf(f1.getId() + "");
                    int p2 = userMaterialId.indexOf(f2.getId() + "");

                    if (p1 > p2) {
                        return 1;
                    } else if (p1 == p2) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                public boolean equals(Object obj) {
                    return true;
                }

            });

            // The sorted array is written back into the same list object, which is also the return
            // value; Arrays.sort on objects is stable, so items with equal positions keep their
            // old order.
            sourceList.clear();
            sourceList.addAll(Arrays.asList(array));
        }

        return sourceList;
    }

    public static boolean saveImageToGallery2(Context context, File file, String title) {
        // 将文件信息添加到相册
        String fileAbsolutePath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        try {
            // insertImage uses the file's name as the image name and title as its description, and
            // returns the new entry's URL string; an empty or null result means the insert failed.
            String url = MediaStore.Images.Media.insertImage(contentResolver, fileAbsolutePath, file.getName(),
                    title);
            if (TextUtils.isEmpty(url)) {
                return false;
            }

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
