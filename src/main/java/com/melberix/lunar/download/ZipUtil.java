package com.melberix.lunar.download;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * 解压zip到指定的路径
     *
     * @param zipFile zip文件
     * @param targetDir   解压的目录
     * @return 至少解压出一个文件且没有出错时返回true
     */
    public static boolean unzip(File zipFile, File targetDir) {
        int BUFFER = 1024;
        String strEntry; //保存每个zip的条目名称
        boolean isSuccess = false;
        ZipFile zipFile1 = null;
        try {
            // The ZipFile is used to read entry data. The ZipInputStream below only walks the
            // entries.
            zipFile1 = new ZipFile(zipFile);
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }
            ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry entry; //每个zip条目的实例
            byte data[] = new byte[BUFFER];
            while ((entry = zis.getNextEntry()) != null) {
                strEntry = entry.getName();
                // Skips the resource-fork folders that macOS archivers add.
                if (strEntry.contains("__MACOSX")){
                    continue;
                }

                if (entry.isDirectory()) {
                    File decompressDirFile = entryFile(targetDir, strEntry);
                    decompressDirFile.mkdirs();
                } else {
                    InputStream inputStream = zipFile1.getInputStream(entry);
                    try (FileOutputStream fmd = new FileOutputStream(entryFile(targetDir, strEntry))) {
                        int count;
                        while ((count = inputStream.read(data)) >= 0) {
                            fmd.write(data, 0, count);
                        }
                        fmd.flush();
                        inputStream.close();
                    }
                    zis.closeEntry();
                    // Set only when a file entry is written. An archive holding only directories
                    // returns false.
                    isSuccess = true;
                }
            }
        } catch (Exception cwj) {
            isSuccess = false;
            cwj.printStackTrace();
        }finally {
            if (zipFile1!=null){
                try {
                    zipFile1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure on close also reports the extraction as failed.
                    isSuccess = false;
                }
            }
        }
        return isSuccess;
    }

    /**
     * Resolves an entry name under targetDir and throws for names like "../x" that resolve outside
     * it.
     */
    private static File entryFile(File targetDir, String name) throws IOException {
        File out = new File(targetDir, name);
        String basePath = targetDir.getCanonicalPath();
        String outPath = out.getCanonicalPath();
        // The separator is appended so a sibling such as "/data/out2" does not pass as inside
        // "/data/out".
        if (!outPath.equals(basePath) && !outPath.startsWith(basePath + File.separator)) {
            throw new IOException("Zip entry outside target dir: " + name);
        }
        return out;
    }
}
