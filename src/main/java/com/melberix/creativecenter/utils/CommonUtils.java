/*
 * Reports the free bytes available to the app on the data partition.
 */
package com.melberix.creativecenter.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class CommonUtils {
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Multiplies the available block count by the block size in long, e.g. 1,000,000 blocks of
        // 4096 bytes give 4,096,000,000 bytes, past the int range.
        return availableBlocks * blockSize;
    }
}
