package com.melberix.lunar.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;

import com.melberix.lunar.MainApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;

/**
 * 通用工具类
 */
public class CommonUtil {

    /**
     * 角星级别转换，角数大于4时取 sqrt(roles) * 2，否则原样返回
     *
     * @param roles 角数量
     * @return 转换后的值
     */
    public static int convertRole(int roles) {
        // Values up to 4 pass through; larger ones are truncated: 5 gives 4, 9 gives 6, 16 gives
        // 8.
        if (roles > 4) {
            return (int) (Math.sqrt(roles) * 2);
        } else {
            return roles;
        }
    }


    /**
     * Block等级转换，取 sqrt(blocks) * 0.8
     *
     * @param blocks Block数量
     * @return 转换后的值
     */
    public static int convertBlock(int blocks) {
        int ret = 0;
        // Truncated toward zero: 100 gives 8, 1 gives 0. A negative count yields NaN, which casts
        // to 0.
        ret = (int) (Math.sqrt(blocks) * 0.8);

        return ret;
    }

    /**
     * 读取文件的所有行并拼接成一个字符串（去掉换行）
     *
     * @param isAssets 是否为Assets文件
     * @param path     文件路径
     * @return 拼接后的字符串
     */
    public static String encodeBase64File(boolean isAssets, String path) throws Exception {
        InputStream inputStream = null;
        if (isAssets) {
            AssetManager am = MainApplication.get().getAssets();
            inputStream = am.open(path);
        } else {
            File file = new File(path);
            inputStream = new FileInputStream(file);
        }
        BufferedReader bf = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        String realLine;
        // readLine strips line terminators, so lines are joined with nothing between them: "a\nb"
        // becomes "ab".
        while ((realLine = bf.readLine()) != null) {
            builder.append(realLine);
        }
        bf.close();
        return builder.toString();
    }

    /**
     * 将JSON解析出来的科学计数法转正常整数
     *
     * @param numberStr 科学计数法字符串
     * @return 转换后的字符串
     */
    public static String convertNumber(String numberStr) {
        // The mantissa is scaled by the power of ten given in the exponent: "1.2345E4" gives
        // "12345".
        BigDecimal bd = new BigDecimal("1");
        if (numberStr.indexOf("E") != -1) {
            int exp = Integer.parseInt(numberStr.substring(numberStr.indexOf("E") + 1));
            numberStr = numberStr.substring(0, numberStr.indexOf("E"));
            bd = new BigDecimal(numberStr).scaleByPowerOfTen(exp);
        } else {
            bd = new BigDecimal(numberStr);
        }
        // The result is cut at the decimal point, if there is one: "123.45" gives "123".
        numberStr = bd.toPlainString();
        return numberStr.indexOf(".") == -1 ? numberStr : numberStr.substring(0, numberStr.indexOf("."));
    }

    /**
     * 获取arrays.xml中数组的资源id
     *
     * @param mContext 上下文
     * @param resId    arrays.xml
     */
    public static int[] getResourceArray(Context mContext, int resId) {
        TypedArray ta = mContext.getResources().obtainTypedArray(resId);
        int len = ta.length();
        int[] resIds = new int[len];
        for (int i = 0; i < len; i++) {
            // Entries that are not resource references become 0.
            resIds[i] = ta.getResourceId(i, 0);
        }
        // The ids are copied into a plain array first, because the TypedArray must not be used
        // after recycling.
        ta.recycle();
        return resIds;
    }
}
