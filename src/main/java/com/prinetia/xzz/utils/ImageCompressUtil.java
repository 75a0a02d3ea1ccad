/*
 * JPEG compression helpers for image files and bitmaps. The file-based methods decode the image,
 * encode it at quality 100, and lower quality by 10 until the bytes fit a kilobyte target or a
 * quality floor is reached, then recycle the bitmap. Any failure in them returns null. The
 * bitmap-based methods encode once at a quality given by the caller.
 */
package com.prinetia.xzz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.melberix.cmlog.CMLog;

import java.io.ByteArrayOutputStream;

public class ImageCompressUtil {

  /**
   * 按质量压缩图片 获取的数据进行图片压缩，获得图片字节数组，进行图片字节数组压缩
   *
   * @param path 图片数据
   * @return 质量压缩后的图片数据
   */
  public static byte[] qualityCompress(String path, int target) {
    try {
      // decodeFile returns null for an unreadable file; the compress call then throws and the
      // catch returns null.
      Bitmap _in = BitmapFactory.decodeFile(path);
      ByteArrayOutputStream baos = null;
      byte[] buffer = null;
      baos = new ByteArrayOutputStream();

      int options = 100;
      _in.compress(Bitmap.CompressFormat.JPEG, options, baos);
      buffer = baos.toByteArray();
      // The loop runs until the JPEG fits in target KB or quality reaches 0, with quality falling
      // by 10 each pass. For example, target 200 means at most 204800 bytes.
      while (buffer.length > target * 1024 && options > 0) {// 判断如果图片大于多少kb，则继续进行质量压缩
        options -= 10;// 每次都减少10//// 这里压缩options%，把压缩后的数据存放到baos中
        baos.reset();
        _in.compress(Bitmap.CompressFormat.JPEG, options, baos);
        buffer = baos.toByteArray();
      }
      if (!_in.isRecycled()) { //及时回收bitmap减少内存泄露
        _in.recycle();
      }
      return buffer;
    } catch (Exception e) {
      Log.e(ImageCompressUtil.class.getSimpleName(), "QualityCompress" + e.toString());
      return null;
    }
  }

  /**
   * Returns the larger of the two rounded ratios of bounds to requested size, or 1 if the image
   * already fits. For example, 40000x10000 against 16383 gives max(round(2.44), round(0.61)) = 2.
   */
  public static int calculateSampleSize(BitmapFactory.Options options, float reqWidth,
      float reqHeight) {
    int width = options.outWidth;
    int height = options.outHeight;
    int inSampleSize = 1;

    if (width > reqWidth || height > reqHeight) {
      inSampleSize = Math.max(Math.round(width / reqWidth), Math.round(height / reqHeight));
    }
    return inSampleSize;
  }

  //通过能否获取图片的宽来判断是否是有用的图片
  public static boolean isUsefulPic(String path) {
    // A null decode makes getWidth throw, which the catch turns into false; any decodable file
    // counts as useful.
    Bitmap bitmap = BitmapFactory.decodeFile(path);
    try {
      int width = bitmap.getWidth();
    } catch (Exception e) {
      return false;
    }
    return true;
  }

  /**
   * 按质量压缩图片 获取的数据进行图片压缩，获得图片字节数组，进行图片字节数组压缩
   *
   * @param path 图片数据
   * @return 质量压缩后的图片数据
   */
  public static byte[] qualityCompressNew(String path, int target) {
    try {
      Bitmap _in = null;
      BitmapFactory.Options opts = new BitmapFactory.Options();
      opts.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, opts);
      // The bounds-only pass fills just outWidth and outHeight, so the sample size can shrink
      // images larger than 16383 pixels on either side before the full decode.
      opts.inSampleSize = calculateSampleSize(opts, 16383, 16383);
      opts.inJustDecodeBounds = false;//设置true不会加载到内存
      _in = BitmapFactory.decodeFile(path, opts);
      if (_in == null) {
        Log.e(ImageCompressUtil.class.getSimpleName(), "Failed to decode bitmap");
        CMLog.INSTANCE.createCustomLog().commitLogAndException("bitmapQualityCompress",
            "bitmap为空");
        return null;
      }
      ByteArrayOutputStream baos = null;
      byte[] buffer = null;
      baos = new ByteArrayOutputStream();
      int options = 100;
      _in.compress(Bitmap.CompressFormat.JPEG, options, baos);
      buffer = baos.toByteArray();
      // The floor of 50 is checked before the decrement, so the lowest quality tried is 40. With
      // target 100, a large image is encoded at 90, 80 and so on until it is under 102400 bytes or
      // quality reaches 40.
      while (buffer.length > target * 1024 && options >= 50) {// 判断如果图片大于多少kb，则继续进行质量压缩且压缩不可太小丢失很多内容
        options -= 10;// 每次都减少10//// 这里压缩options%，把压缩后的数据存放到baos中
        baos.reset();
        _in.compress(Bitmap.CompressFormat.JPEG, options, baos);
        buffer = baos.toByteArray();
      }
      if (!_in.isRecycled()) { //及时回收bitmap减少内存泄露
        _in.recycle();
      }
      return buffer;
    } catch (Exception e) {
      Log.e(ImageCompressUtil.class.getSimpleName(), "QualityCompress" + e.toString());
      CMLog.INSTANCE.createCustomLog().addIndex("error_msg", e.toString())
          .commitLogAndException("bitmapQualityCompress", "图片压缩失败");
      return null;
    }
  }

  /**
   * target is used as the JPEG quality, 0 to 100, not as a size. The result is a newly decoded
   * bitmap, and the input is not recycled.
   */
  public static Bitmap qualityCompressBitmap(Bitmap bitmap, int target) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream baos = null;
    byte[] buffer = null;
    baos = new ByteArrayOutputStream();
    int options = target;
    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
    buffer = baos.toByteArray();
    return BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
  }

  /**
   * Same single encode as qualityCompressBitmap, but returns the JPEG bytes instead of decoding
   * them back into a bitmap.
   */
  public static byte[] qualityCompressBitmapToByte(Bitmap bitmap, int target) {
    if (bitmap == null) {
      return null;
    }
    ByteArrayOutputStream baos = null;
    byte[] buffer = null;
    baos = new ByteArrayOutputStream();
    int options = target;
    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
    buffer = baos.toByteArray();
    return buffer;
  }
}
