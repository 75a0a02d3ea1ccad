/*
 * Local storage and naming helpers: the directory for user works, random UUID ids, a default
 * background style for landscape or portrait, detection of leftover unsaved files, and two ways of
 * making a name unique against a set, both of which add the chosen name to that set.
 */
package com.melberix.creativestore.jsbridge.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melberix.creativestore.CreativeStoreUtils;
import com.melberix.creativestore.bean.StyleVO;

import java.io.File;
import java.math.BigInteger;
import java.util.HashSet;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CreateConfigUtils {

    public static String getBasePath(Context context) {
        // The trailing slash lets callers append file names directly.
        return context.getFilesDir() + "/nemo_users_db/";
    }

    public static SharedPreferences getSp(Context context) {
        return CreativeStoreUtils.getInstance().getApplication().getSharedPreferences("nemo", Context.MODE_PRIVATE);
    }


    public static String createUUId() {
        return UUID.randomUUID().toString();
    }

    /**
     *
     * @param name 原来的名称
     * @param allName 所有当前的名字
     * @return 新的名字
     */
    public static String buildNewName(String name,HashSet<String> allName){
        // Walks backwards while the suffix is all digits, leaving pre as the text before the
        // trailing number and i as its value. Example: "actor12" with "actor12" and "actor13"
        // taken yields pre "actor" and i 12, then returns "actor14"; leading zeros are dropped, so
        // "a007" continues as "a8".
        String pre = "";
        String digits = "";
        BigInteger i = new BigInteger("0");
        int end = name.length() - 1;
        int start = name.length() - 1;
        while (start >= 0) {
            String sub = name.substring(end);
            if (sub.matches("^[0-9]*$")) {
                digits = sub;
                i = new BigInteger(sub);
                pre = name.substring(0, end);
                start--;
                end--;
                continue;
            }
            break;
        }
        // Without trailing digits the whole name is the prefix and counting starts at 1, so a
        // taken "cat" becomes "cat1".
        if(TextUtils.isEmpty(digits)){
            pre=name;
            i=new BigInteger("0");
        }
        // A free name is returned unchanged.
        while (!allName.add(name)) {
            i=i.add(new BigInteger("1"));
            name = pre+i.toString();
        }
        return name;
    }

    /**
     * 在文件名后加数字
     *
     * @param fileName 文件名
     * @return 添加数字后的文件名
     */
    public static String getNewFileName(String fileName, HashSet<String> set) {
        String pre;
        String str = fileName;
        // Matches a final hyphen with optional digits; a bare trailing hyphen goes to the general
        // case, so "a-" becomes "a--1".
        Pattern p = Pattern.compile("-(\\d+)?$");
        Matcher m = p.matcher(str);
        boolean b = m.find();
        boolean end = str.endsWith("-");
        if (b && !end) {
            int i = str.lastIndexOf("-") + 1;
            pre = str.substring(0, i);
            // The number is bumped before any check, so "work-3" yields "work-4" even if "work-3"
            // is free; digits beyond the long range make Long.valueOf throw.
            long j = Long.valueOf(str.substring(i, str.length()));
            do {
                j += 1;
                str=pre+j;
            } while (!(set.add(str)));
            return str;
        }
        pre = fileName + "-";
        long j = 0;
        do {
            j += 1;
            str=pre+j;
        } while (!(set.add(str)));
        return str;
    }

    public static StyleVO getDefaultBgStyle(String name, boolean isHorizontal) {
        StyleVO bgStyle = new StyleVO();
        bgStyle.setId(CreateConfigUtils.createUUId());
        bgStyle.setName(name);
        if (isHorizontal) {
            bgStyle.setTexture("res/drawable/default_empty_background_landscape.png");
            bgStyle.path = "file:///android_asset/webview/res/drawable/default_empty_background_landscape.png";
        } else {
            bgStyle.setTexture("res/drawable/default_empty_background.png");
            bgStyle.path = "file:///android_asset/webview/res/drawable/default_empty_background.png";
        }
        return bgStyle;
    }

    /**
     * 检查是否有未保存的文件
     */
    public static boolean hasAutoSaveFile(String workPath) {
        // workPath must contain a slash or substring throws; every file in the parent directory
        // counts, not just this work's.
        int index = workPath.lastIndexOf("/");
        String path = workPath.substring(0, index);
        File workDir = new File(path);
        if (!workDir.exists()) return false;
        for (File file : workDir.listFiles()) {
            if (file.getName().endsWith("bcmc") ||
                    file.getName().endsWith("metac") ||
                    file.getName().endsWith("userimgc") ||
                    file.getName().endsWith("coverc")
            ) {
                return true;
            }
        }
        return false;
    }
}
