/*
 * Reports memory and internal storage figures as readable text or as byte counts. RAM comes from
 * ActivityManager and storage from StatFs on the data directory; each call queries fresh values
 * and keeps no state.
 */
package com.melberix.lunar.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public class SDCardUtils {

    /**
     * 获取内存信息
     *
     * @param context 上下文
     */
    public static String getRAMInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().
                getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(info);
        long availMem = info.availMem;
        long totalMem = info.totalMem;
        // The string built below is used memory over total, whatever the variable names say, and
        // Math.max keeps used memory at zero if available exceeds total. Example: a total of
        // 8,000,000,000 with 3,000,000,000 available gives formatted 5,000,000,000, a slash, then
        // formatted 8,000,000,000.
        long usedMem = Math.max(totalMem - availMem, 0);
        String availMemStr = Formatter.formatFileSize(context, usedMem);
        String totalMemStr = Formatter.formatFileSize(context, totalMem);
        return availMemStr + "/" + totalMemStr;
    }

    /**
     * 获取手机内存信息
     *
     * @param context 上下文
     */
    public static String getStorageInfo(Context context) {
        StatFs storageStatsManager = new StatFs(Environment.getDataDirectory().getPath());
        // Sizes are block count times block size; available blocks are those usable by apps, so
        // the used figure also counts blocks reserved for the system.
        long totalBytes = storageStatsManager.getBlockCountLong() * storageStatsManager.getBlockSizeLong();
        long availBytes = storageStatsManager.getAvailableBlocksLong() * storageStatsManager.getBlockSizeLong();
        long usedByte = Math.max(totalBytes - availBytes, 0);
        String availBytesStr = Formatter.formatFileSize(context, usedByte);
        String totalBytesStr = Formatter.formatFileSize(context, totalBytes);
        return availBytesStr + "/" + totalBytesStr;
    }

    /**
     * 获取手机内部可用空间大小
     *
     * @return 返回手机内部可用空间大小
     */
    public static Long getAvailableMemorySize() {
        // Returns the bytes apps can still use on the data partition, boxed as a Long.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        //获取每一个Block的大小
        long blockSizeLong = statFs.getBlockSizeLong();
        //获取可用Block的数量
        long blockCount = statFs.getAvailableBlocksLong();
        //计算剩余大小
        return blockCount * blockSizeLong;
    }



}
