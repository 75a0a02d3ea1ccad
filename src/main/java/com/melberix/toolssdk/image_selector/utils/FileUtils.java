/*
 * Static helpers for an image picker. They pick and create cache folders, decode bitmaps from file
 * or asset paths, and scale, rotate or flip them. They also trim fully transparent borders and
 * write bitmaps out as JPEG, PNG or WebP. copyImgFromSrcPath joins most of these: it reads the
 * source bounds, scales to a maximum side, may crop transparency through removeTransparency and
 * getFinalBitmapRect, and saves a randomly named file under getImageCacheDir. The methods share no
 * state, and most failures are caught, printed and turned into a null, empty or fallback result.
 */
package com.melberix.toolssdk.image_selector.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class FileUtils {

    /**
     * 创建根缓存目录
     */
    public static String createRootPath(Context context) {
        // On API 28 and below, the app's external cache is used when storage is mounted, else the
        // internal cache. On newer releases the first app media folder is used, or a fixed
        // Android/media/temp path under shared storage when the array is null or empty. The chosen
        // path is then created through createDir before it is returned.
        String rootPath;
        // 获取可存储的路径(内置存储的私有文件夹)
        if (Build.VERSION.SDK_INT <= 28) {
            if (isSdCardAvailable()) {
                String temp = context.getExternalCacheDir().getPath();
                rootPath = temp;
            } else {
                String temp = context.getCacheDir().getPath();
                rootPath = temp;
            }
        } else {
            // for 10 above
            File[] rootPaths = context.getExternalMediaDirs();
            if (rootPaths != null && rootPaths.length > 0) {
                String temp = rootPaths[0].getPath();
                rootPath = temp;
            } else {
                String temp = Environment.getExternalStorageDirectory().getPath() + "/Android/media/temp";
                rootPath = temp;
            }
        }
        createDir(rootPath);
        return rootPath;
    }

    /**
     * True only when the external storage state equals MEDIA_MOUNTED, so read-only mounts and
     * every other state give false.
     */
    public static boolean isSdCardAvailable() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    /**
     * 创建指定路径文件夹
     *
     * @param filePath 文件夹路径 + 名字（路径要包含文件夹的名字）
     * @return 生成文件夹路径
     */
    public static String createDir(String filePath) {
        // Walks up the path by recursion until it reaches a parent that exists. On the way back
        // down each level makes one folder with mkdir, and the mkdir result is ignored. It returns
        // the absolute path when the parent already existed, and otherwise the input string
        // unchanged. A path with no parent throws inside the try, the stack trace is printed, and
        // the input comes back.
        try {
            File file = new File(filePath);
            if (file.getParentFile().exists()) {
                LogUtils.i("----- 创建文件夹" + file.getAbsolutePath());
                file.mkdir();
                return file.getAbsolutePath();
            } else {
                //如果不存在那么需要遍历创建
                createDir(file.getParentFile().getAbsolutePath());
                LogUtils.i("----- 创建文件夹" + file.getAbsolutePath());
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 创建指定文件
     *
     * @param file 文件
     * @return 父目录已存在时返回文件路径，否则返回空字符串
     */
    public static String createFile(File file) {
        // Builds the missing parent folders with createDir in the same recursive way. Only the
        // branch where the parent already existed returns the absolute path. The other branch, and
        // any exception, return an empty string even when the file was in fact created.
        try {
            if (file.getParentFile().exists()) {
                LogUtils.i("----- 创建文件" + file.getAbsolutePath());
                file.createNewFile();
                return file.getAbsolutePath();
            } else {
                //如果不存在那么需要遍历创建
                createDir(file.getParentFile().getAbsolutePath());
                file.createNewFile();
                LogUtils.i("----- 创建文件" + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 获取应用id
     *
     * @throws IllegalArgumentException
     */
    public static String getApplicationId(Context context) throws IllegalArgumentException {
        // Reads the APP_ID string from the app's manifest meta-data. A package that can't be
        // found, or a null meta-data bundle, both end in IllegalArgumentException. A bundle that
        // lacks the APP_ID key returns null instead.
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (applicationInfo != null && applicationInfo.metaData != null) {
                LogUtils.d(context.getPackageName() + " " + applicationInfo.metaData.getString("APP_ID"));
                return applicationInfo.metaData.getString("APP_ID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(" get application info error! ", e);
        }
        throw new IllegalArgumentException(" get application info = null, has no meta data! ");
    }


    public static Bitmap getBitmapFromPath(Context context, String path) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(path)) {
            final String scheme = path.replace("file://", "");
            if (scheme.startsWith("/android_asset/")) {
                // asset 文件
                bitmap = initAssetImg(context, scheme.replace("/android_asset/", ""));
            } else {
                // 文件
                bitmap = initFileImg(scheme);
            }
        }
        return bitmap;
    }

    /***
     * 读取资源文件
     * @param context
     * @param name
     */
    public static Bitmap initAssetImg(Context context, String name) {
        Bitmap bitmap = null;
        InputStream open = null;
        AssetManager assets = context.getResources().getAssets();
        // An asset that can't be opened or read gives null. A stream the decoder can't parse also
        // yields null, from decodeStream itself.
        try {
            open = assets.open(name);
            bitmap = BitmapFactory.decodeStream(open);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    /***
     * 初始化文件
     * @param path
     */
    public static Bitmap initFileImg(String path) {
        // Decodes in two passes. The first reads only the dimensions with inJustDecodeBounds, and
        // returns null if either is zero, meaning the decoder could not read it. The second
        // decodes the pixels at full size. A path that doesn't exist returns null without opening
        // anything.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        if (new File(path).exists()) {
            try {
                BitmapFactory.Options option = new BitmapFactory.Options();
                option.inJustDecodeBounds = true;
                fis = new FileInputStream(path);
                BitmapFactory.decodeStream(fis, null, option);
                fis.close();
                int w = option.outWidth;
                int h = option.outHeight;
                if (w == 0 || h == 0) {
                    fis.close();
                    return null;
                }
                // The first stream was consumed by the bounds pass, so the file must be opened
                // again; the finally block closes this second stream.
                fis = new FileInputStream(path);
                option.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeStream(fis, null, option);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return bitmap;

    }

    /**
     * 缩放图片
     * 从original缩放到width * height
     *
     * @param original
     * @param width
     * @param height
     */
    public static Bitmap scaleImage(Bitmap original, int width, int height) {
        // Each axis gets its own factor, target over source, so the result is stretched to exactly
        // width by height without keeping the aspect ratio. For example, 400x200 to 100x100 uses
        // 0.25 and 0.5, and filtering is on.
        if (original == null) return null;
        int oriWidth = original.getWidth();
        int oriheight = original.getHeight();
        if (oriWidth <= 0 || oriheight <= 0) {
            return null;
        }
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) width) / oriWidth;
        float scaledHeight = ((float) height) / oriheight;
        matrix.postScale(scaleWidth, scaledHeight);
        return Bitmap.createBitmap(original, 0, 0, oriWidth, oriheight, matrix, true);
    }


    /**
     * 旋转图片
     *
     * @param original 旋转图片
     * @param angle    旋转角度
     * @param px       旋转枢纽x值
     * @param py       旋转枢纽y值
     */
    public static Bitmap rotateImage(Bitmap original, int angle, float px, float py) {
        // createBitmap sizes the output to the bounds of the rotated image, so a 90-degree turn of
        // a 400x200 bitmap returns a 200x400 one.
        if (original == null) return null;
        int oriWidth = original.getWidth();
        int oriheight = original.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(angle, px, py);
        return Bitmap.createBitmap(original, 0, 0, oriWidth, oriheight, matrix, true);
    }


    /**
     * 翻转图片
     *
     * @param original 翻转图片
     * @param fx       缩放x比例
     * @param fy       缩放y比例
     * @param px       缩放枢纽x值
     * @param py       缩放枢纽y值
     */
    public static Bitmap flipImage(Bitmap original, int fx, int fy, float px, float py) {
        // Pass -1 on an axis to mirror it and 1 to keep it; fx=-1, fy=1 flips left to right.
        // Values other than plus or minus 1 also resize the image.
        if (original == null) return null;
        int oriWidth = original.getWidth();
        int oriheight = original.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(fx, fy, px, py);
        return Bitmap.createBitmap(original, 0, 0, oriWidth, oriheight, matrix, true);
    }

    /**
     * 获取压缩的缓存文件夹
     *
     * @param context
     */
    public static String getImageCacheDir(Context context) {
        // Only builds the path string; callers must create the folder, as copyImgFromSrcPath does
        // with mkdirs.
        String imageCacheDir = context.getCacheDir().getPath() + "/CMTools/compress_images/";
        return imageCacheDir;
    }

    /**
     * 生成随机图片名字
     */
    public static String getRandomImageName() {
        return getRandomImageName(".webp");
    }

    /**
     * 生成随机图片名字
     */
    public static String getRandomImageName(String s) {
        // The name joins the current millisecond with one digit from 0 to 9, like
        // image_<millis>_7.webp, so two names made in the same millisecond match one time in ten.
        int p = new Random().nextInt(10);
        return "image_" + System.currentTimeMillis() + "_" + p + s;
    }

    /**
     * 将原文件复制到缓存文件中并-----进行压缩
     *
     * @param context
     * @param maxq             最大边长像素
     * @param srcPath          原始文件
     * @param isTurnToPhoto    去除透明度
     * @param isTurnToAndroiod 以安卓默认格式保存
     * @return 新文件路径，失败时返回原始文件路径
     */
    public static String copyImgFromSrcPath(Context context, int maxq, String srcPath, boolean isTurnToPhoto, boolean isTurnToAndroiod) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            //设置为true只解析图片的编码等可解析部分，不包含像素相关部分
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            float widthScaleTo = maxq * 1f;
            float heightScaleTo = maxq * 1f;
            // With maxq 1000, a 4000x2000 source gives min(0.25, 0.5) = 0.25 and a 1000x500
            // target. A 500x300 source gives a ratio above 1, which is clamped to 1, so it keeps
            // its size.
            float originalExpectRatio = Math.min(widthScaleTo / originalWidth, heightScaleTo / originalHeight);

            //按比例缩小到不超过maxq，不放大
            float resampleRatio = Math.min(originalExpectRatio, 1);

            // The int cast gives 0 for any ratio below 1 and 1 at exactly 1. The decoder treats
            // values of 1 or less as no subsampling, so the whole image is decoded and scaleImage
            // does all the reducing.
            int resampleSize = (int) resampleRatio;
            options.inSampleSize = resampleSize;
            options.inJustDecodeBounds = false;
            int width = (int) (originalWidth * resampleRatio);
            int height = (int) (originalHeight * resampleRatio);
            Bitmap bitmap1 = BitmapFactory.decodeFile(srcPath, options);
            Bitmap bitmap = scaleImage(bitmap1, width, height);
            // If transparency removal returns null, a blank 80x80 ARGB bitmap takes its place so
            // that something is still written.
            if (isTurnToPhoto) {
                bitmap = removeTransparency(bitmap);  //消除透明区域
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
                }
            }
            File fd = new File(getImageCacheDir(context));
            if (!fd.exists()) {
                fd.mkdirs();
            }
            String path = getRandomImageName();
            String temp = fd.getPath() + "/" + path;
            // By default the output is WebP, lossless on API 30 and up. Unless isTurnToAndroiod is
            // set, .jpg/.jpeg and .png sources keep their format, and the .webp suffix of the new
            // name is swapped to match. Any other extension stays WebP.
            Bitmap.CompressFormat format = Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSLESS : Bitmap.CompressFormat.WEBP;
            if (!isTurnToAndroiod) {  //保留原来的格式
                if (srcPath.toLowerCase().endsWith(".jpg") || srcPath.toLowerCase().endsWith(".jpeg")) {
                    format = Bitmap.CompressFormat.JPEG;
                    temp = temp.replace(".webp", ".jpg");
                } else if (srcPath.toLowerCase().endsWith(".png")) {
                    //png
                    format = Bitmap.CompressFormat.PNG;
                    temp = temp.replace(".webp", ".png");
                }
            }

            FileOutputStream fs = new FileOutputStream(temp);
            // Quality 75 applies to JPEG and lossy WebP, while PNG ignores it.
            bitmap.compress(format, 75, fs);
            fs.flush();
            fs.close();
            return temp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception thrown along the way ends here, and the caller gets the source path back
        // instead of a copy.
        return srcPath;
    }


    /**
     * 保存图片到文件中
     *
     * @param bitmap
     * @param path
     */
    public static void saveImage(Bitmap bitmap, String path) {
        // An existing file is deleted and made again; otherwise any missing parent folders are
        // made first. The format follows the extension, ignoring case: .webp gives lossy WebP
        // (plain WEBP before API 30), .png gives PNG, and anything else gives JPEG, all at quality
        // 75. When createNewFile returns false, nothing is written.
        if (bitmap == null) return;
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        } else {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
        }
        try {
            if (file.createNewFile()) {
                FileOutputStream fs = new FileOutputStream(file);
                Bitmap.CompressFormat format;
                if (path.toUpperCase().endsWith(".WEBP")) {
                    format = Build.VERSION.SDK_INT >= 30 ? Bitmap.CompressFormat.WEBP_LOSSY : Bitmap.CompressFormat.WEBP;
                } else if (path.toUpperCase().endsWith(".PNG")) {
                    format = Bitmap.CompressFormat.PNG;
                } else {
                    //JPEG
                    format = Bitmap.CompressFormat.JPEG;
                }
                bitmap.compress(format, 75, fs);
                fs.flush();
                fs.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹或者文件
     *
     * @param file 文件夹或者文件
     */
    public static void deleteFile(File file) {
        // Deletes depth first: children go before their folder, because File.delete only removes
        // empty folders. The last delete also runs for plain files, where it simply returns false
        // after the first one.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteFile(files[i]);
                    }
                }
            }
            file.delete();
        }
    }

    /**
     * 去除透明区域，直接裁剪到不透明区域
     *
     * @param bitmap 原bitmap
     */
    public static Bitmap removeTransparency(Bitmap bitmap) {
        // Shortcut overload that discards the crop rectangle.
        return removeTransparency(bitmap, new RectF());
    }


    /**
     * 去除透明区域，直接裁剪到不透明区域
     *
     * @param original 原图片
     * @param rect     接收裁剪区域的边界值{left ,top ,right, bottom}
     * @return 裁剪后的图片，区域为空时返回null
     */
    public static Bitmap removeTransparency(Bitmap original, RectF rect) {
        // rect gets inclusive pixel bounds, hence the +1 on width and height: columns 2..5 and row
        // 3..3 crop a 4x1 area. An empty rect can still mean a single row or column, so null comes
        // back only when the pixel at its left-top corner is also 0. An image with every pixel 0
        // gives the rect 0,0,0,0 and lands in this case.
        if (original == null) return null;
        if (rect == null) {
            rect = new RectF();
        }
        FileUtils.getFinalBitmapRect(original, rect);
        if (rect.isEmpty() && original.getPixel((int) rect.left, (int) rect.top) == 0) {
            return null;
        }
        return Bitmap.createBitmap(original, (int) rect.left, (int) rect.top, (int) rect.width() + 1, (int) rect.height() + 1);
    }


    /**
     * 获取裁剪透明区域的边界值
     *
     * @param original 原图片
     * @param rect     接收裁剪区域的边界值{left ,top ,right, bottom}
     */
    public static void getFinalBitmapRect(Bitmap original, RectF rect) {
        // Copies all pixels in row order, at index y*width + x, then scans four times. Columns go
        // left to right for the first non-zero pixel, and rows go top to bottom from that column.
        // Then columns go right to left and rows bottom to top, each limited by the bounds already
        // found. A bound stays 0 when its scan finds nothing. On a 10x10 image that is non-zero
        // only from (3,4) to (6,7), this gives left 3, top 4, right 6, bottom 7.
        int n = original.getWidth() * original.getHeight();
        int[] pix = new int[n];
        original.getPixels(pix, 0, original.getWidth(), 0, 0, original.getWidth(), original.getHeight());

        //取到最终的left值
        int tempL = 0;
        left:
        for (int x = 0; x < original.getWidth(); x++) {
            // tempx grows by one row each inner step, so index walks down column x.
            int tempx = 0;
            for (int y = 0; y < original.getHeight(); y++) {
                int index = tempx + x;
                int pixel = n > index ? pix[index] : 0;
                tempx += original.getWidth();
                // Only pixels whose packed ARGB int is 0 count as empty, so a transparent pixel
                // with colour bits set is kept as content.
                if (pixel != 0) {
                    tempL = x;
                    break left;
                }
            }
        }
        int tempT = 0;
        top:
        for (int y = 0; y < original.getHeight(); y++) {
            int tempy = original.getWidth() * y;
            for (int x = tempL; x < original.getWidth(); x++) {
                int index = tempy + x;
                int pixel = n > index ? pix[index] : 0;
                if (pixel != 0) {
                    tempT = y;
                    break top;
                }
            }
        }
        int tempR = 0;
        right:
        for (int x = original.getWidth() - 1; x >= tempL; x--) {
            for (int y = original.getHeight() - 1; y >= tempT; y--) {
                int index = original.getWidth() * y + x;
                int pixel = n > index ? pix[index] : 0;
                if (pixel != 0) {
                    tempR = x;
                    break right;
                }
            }
        }
        int tempB = 0;
        bottom:
        for (int y = original.getHeight() - 1; y >= tempT; y--) {
            int tempy = original.getWidth() * y;
            for (int x = original.getWidth() - 1; x >= tempL; x--) {
                int index = tempy + x;
                int pixel = n > index ? pix[index] : 0;
                if (pixel != 0) {
                    tempB = y;
                    break bottom;
                }
            }
        }
        rect.set(tempL, tempT, tempR, tempB);
    }


    /**
     * 获取文件的后缀
     *
     * @param filename
     */
    public static String getFileExtension(String filename) {
        // Needs a dot that is neither the first nor the last character, and keeps the case.
        // "photo.JPG" gives "JPG" and "a.tar.gz" gives "gz", while ".hidden", "name." and null
        // give "".
        if ((filename != null) && (filename.length() > 0)) {
            int i = filename.lastIndexOf('.');

            if ((i > 0) && (i < (filename.length() - 1))) {
                return (filename.substring(i + 1));
            }
        }
        return "";
    }
}
