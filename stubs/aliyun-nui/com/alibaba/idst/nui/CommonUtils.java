// Stand-in for Aliyun NUI speech SDK (not served): where the engine's model files live.
package com.alibaba.idst.nui;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static String getModelPath(Context context) {
        File dir = new File(context.getFilesDir(), "asr_my");
        if (!dir.exists() && !dir.mkdirs()) return null;
        return dir.getAbsolutePath();
    }
}
