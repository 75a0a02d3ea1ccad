/*
 * Shrinks a Bitmap or image file and returns it as a data URI in the chosen format. compressBitmap
 * runs the steps in order. It resizes with scaleBitmap (fit inside the bounds, never enlarge) or
 * scaleBitmapNew (centre-crop, then scale to the exact bounds), depending on keepAspectRatio. It
 * then asks compressQuality for a quality that fits maxFileSize and encodes once more at that
 * quality in bitmapToBase64. compressFile decodes a file first and replaces originalSize with the
 * file's byte length. Exceptions are caught and returned as a CompressResult with success false
 * rather than thrown.
 */
package com.melberix.toolssdk.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 图片压缩工具类
 * 支持按尺寸和按文件大小压缩，输出Base64字符串
 */
object ImageCompressUtils {

    /**
     * 图片压缩配置
     */
    data class CompressConfig(
        // 最大宽度
        val maxWidth: Int = 1920,
        // 最大高度
        val maxHeight: Int = 1080,
        // 压缩质量 (1-100)
        val quality: Int = 80,
        // 最大文件大小 (字节)
        val maxFileSize: Int = 1024 * 1024, // 1MB
        // 是否保持宽高比
        val keepAspectRatio: Boolean = true,
        // 压缩格式
        val format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG
    )

    /**
     * 压缩结果
     */
    data class CompressResult(
        // 是否成功
        val success: Boolean,
        // 压缩后的Bitmap
        val bitmap: Bitmap? = null,
        // Base64字符串
        val base64: String? = null,
        // 文件大小 (字节)
        val fileSize: Int = 0,
        // 原始文件大小
        val originalSize: Int = 0,
        // 错误信息
        val errorMessage: String? = null
    )

    /**
     * 压缩图片 - 支持Bitmap输入
     * 
     * @param bitmap 原始图片
     * @param config 压缩配置
     * @return 压缩结果
     */
    fun compressBitmap(bitmap: Bitmap, config: CompressConfig): CompressResult {
        /**
         * Exceptions from any step land in the catch below, so callers read success instead of
         * catching.
         */
        return try {
            // 原始尺寸信息
            ExtLog.dCamera("开始压缩图片，原始尺寸: ${bitmap.width}x${bitmap.height}")
            // 1. 按尺寸压缩
            val resizedBitmap = if (config.keepAspectRatio) {
                // This can hand back the caller's own bitmap unchanged when no shrinking is
                // needed, so resizedBitmap may be the same instance as the input.
                scaleBitmap(bitmap, config)
            } else {
                // This path always yields exactly maxWidth x maxHeight, cropping first so the
                // picture is not distorted.
                scaleBitmapNew(bitmap, config)
            }
            // 2. 按质量压缩
            val quality = compressQuality(resizedBitmap, config)
            // 3. 转换为Base64
            val base64 = bitmapToBase64(resizedBitmap, config.copy(quality = quality))
            // 4. 计算文件大小
            val fileSize = base64.length * 3 / 4 // Base64编码后大小约为原始数据的4/3
            // fileSize is taken from the whole returned string, so the data URI prefix and Base64
            // line breaks are counted too; for example, a 400,000-character string gives 300,000.
            ExtLog.dCamera("压缩完成，最终尺寸: ${resizedBitmap.width}x${resizedBitmap.height}, 文件大小: ${fileSize}字节")
            // originalSize here assumes 4 bytes per pixel: 4000x3000 gives 48,000,000.
            // compressFile overwrites it with the real file length.
            CompressResult(
                success = true,
                bitmap = resizedBitmap,
                base64 = base64,
                fileSize = fileSize,
                originalSize = bitmap.width * bitmap.height * 4 // 估算原始大小
            )
        } catch (e: Exception) {
            ExtLog.dCamera("压缩图片失败: ${e.message}")
            // On failure, bitmap and base64 stay null and fileSize stays 0.
            CompressResult(success = false, errorMessage = "压缩图片失败: ${e.message}")
        }
    }

    /**
     * 压缩图片 - 支持文件路径输入
     * 
     * @param file 图片文件
     * @param config 压缩配置
     * @return 压缩结果
     */
    fun compressFile(file: File, config: CompressConfig): CompressResult {
        // A null decode returns early with its own message, before compressBitmap runs.
        return try {
            // 读取原始图片
            val originalBitmap = BitmapFactory.decodeFile(file.absolutePath)
                ?: return CompressResult(success = false, errorMessage = "无法解码图片文件")
            // The file's on-disk byte length replaces the pixel-based estimate that compressBitmap
            // fills in.
            val originalSize = file.length().toInt()
            // compressBitmap catches its own exceptions, so a failed result still comes back here
            // and gets originalSize copied in.
            val result = compressBitmap(originalBitmap, config)
            return result.copy(originalSize = originalSize)
        } catch (e: Exception) {
            ExtLog.dCamera("压缩文件图片失败: ${e.message}")
            return CompressResult(success = false, errorMessage = "压缩文件图片失败: ${e.message}")
        }
    }

    /**
     * 保存压缩后的图片到文件
     * 
     * @param bitmap 压缩后的Bitmap
     * @param outputFile 输出文件
     * @param config 压缩配置
     * @return 是否保存成功
     */
    fun saveCompressedImage(bitmap: Bitmap, outputFile: File, config: CompressConfig = CompressConfig()): Boolean {
        return try {
            // Opening the stream creates or truncates outputFile before compress runs.
            val fileOutputStream = FileOutputStream(outputFile)
            // use closes the stream whether compress returns or throws.
            val success = fileOutputStream.use { bitmap.compress(config.format, config.quality, it) }
            if (success) {
                ExtLog.dCamera("保存压缩图片成功: ${outputFile.absolutePath}")
            } else {
                ExtLog.dCamera("保存压缩图片失败")
            }
            // This returns compress's own flag. Only exceptions, such as a missing parent
            // directory, go through the catch to false.
            success
        } catch (e: Exception) {
            ExtLog.dCamera("保存压缩图片异常: ${e.message}")
            false
        }
    }

    /**
     * 按尺寸压缩（保持比例）
     */
    fun scaleBitmap(bitmap: Bitmap, config: CompressConfig): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        // The two ratios are only logged. The scale below does the fitting.
        val originalRatio = width.toFloat() / height
        val targetRatio = config.maxWidth.toFloat() / config.maxHeight
        ExtLog.dCamera("原始图片比例: $originalRatio, 目标比例: $targetRatio")
        // 计算缩放比例
        val scaleX = config.maxWidth.toFloat() / width
        val scaleY = config.maxHeight.toFloat() / height
        // The smaller fit wins, capped at 1. For 4000x3000 into 1920x1080, scaleX is 0.48 and
        // scaleY is 0.36, so scale is 0.36 and the output is 1440x1080.
        val scale = minOf(scaleX, scaleY, 1.0f) // 不放大，只缩小
        if (scale >= 1.0f) {
            // The same instance is returned, not a copy.
            return bitmap // 不需要缩小
        }
        // 计算新尺寸
        val newWidth = (width * scale).toInt()
        val newHeight = (height * scale).toInt()
        ExtLog.dCamera("尺寸压缩: ${width}x${height} -> ${newWidth}x${newHeight}")
        // 创建缩放后的Bitmap
        val matrix = Matrix()
        matrix.postScale(scale, scale)
        // The output size comes from the matrix. Passing true turns on filtering while scaling.
        val scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
        return scaledBitmap
    }


    /**
     * 按目标比例居中裁剪，再缩放到目标尺寸
     */
    fun scaleBitmapNew(bitmap: Bitmap, config: CompressConfig): Bitmap {
        var width = bitmap.width
        var height = bitmap.height
        ExtLog.dCamera("原始图片尺寸: ${width}x${height}, 目标尺寸: ${config.maxWidth}x${config.maxHeight}")
        // 计算原始图片和目标图片的比例
        val imgRatio = config.maxWidth.toFloat() / config.maxHeight.toFloat()
        val originalRatio = width.toFloat() / height.toFloat()
        ExtLog.dCamera("原始图片比例: $originalRatio, 目标比例: $imgRatio")
        var x = 0
        var y = 0
        // For 4000x3000 into 1920x1080, the ratios are 1.33 and 1.78, so the top and bottom are
        // cropped. newHeight is 4000/1.78, about 2250, and y is (3000-2250)/2, about 375. Equal
        // ratios skip cropping entirely.
        if (originalRatio > imgRatio) {
            // 原图太宽，需要裁剪左右
            val newWidth = (height * imgRatio).toInt()
            // Halving the excess keeps the crop centred. Integer division puts any odd extra pixel
            // on the right.
            x = (width - newWidth) / 2
            width = newWidth
        } else if (originalRatio < imgRatio) {
            // 原图太高，需要裁剪上下
            val newHeight = (width / imgRatio).toInt()
            y = (height - newHeight) / 2
            height = newHeight
        }
        ExtLog.dCamera("裁剪区域: x=$x, y=$y, width=$width, height=$height")
        // 直接截取，不用scale拉伸
        val clipBitmap = Bitmap.createBitmap(bitmap, x, y, width, height)
        val newBitmap = Bitmap.createScaledBitmap(clipBitmap, config.maxWidth, config.maxHeight, true)
        // The intermediate is recycled only when it is neither the input nor the result, because
        // createBitmap and createScaledBitmap can return an existing instance when nothing
        // changes.
        if (clipBitmap != bitmap && clipBitmap != newBitmap) {
            clipBitmap.recycle()
        }
        return newBitmap
    }


    /**
     * 按质量压缩，计算并返回使文件大小不超过限制的质量
     */
    fun compressQuality(bitmap: Bitmap, config: CompressConfig): Int {
        val outputStream = ByteArrayOutputStream()
        // 首次压缩
        bitmap.compress(config.format, config.quality, outputStream)
        var currentSize = outputStream.size()
        // If the first pass already fits, the configured quality is kept as is.
        if (currentSize <= config.maxFileSize) {
            outputStream.close()
            return config.quality
        }
        var quality = config.quality
        // 如果文件大小超过限制，逐步降低质量
        while (currentSize > config.maxFileSize && quality > 10) {
            // reset discards the previous pass so size() measures only the current encoding.
            outputStream.reset()
            quality -= 10
            bitmap.compress(config.format, quality, outputStream)
            currentSize = outputStream.size()
        }
        outputStream.close()
        ExtLog.dCamera("质量压缩: 质量从${config.quality}调整到$quality")
        // Only the number is returned. The bytes are thrown away and bitmapToBase64 encodes again
        // at this quality.
        return quality
    }

    /**
     * 将Bitmap转换为Base64字符串
     */
    fun bitmapToBase64(bitmap: Bitmap, config: CompressConfig): String {
        val outputStream = ByteArrayOutputStream()
        bitmap.compress(config.format, config.quality, outputStream)
        val byteArray = outputStream.toByteArray()
        outputStream.close()
        // Base64.DEFAULT wraps lines, so the string contains newline characters.
        val base64 = Base64.encodeToString(byteArray, Base64.DEFAULT)
        // Any CompressFormat value not listed falls back to the jpeg label.
        val format = when (config.format) {
            Bitmap.CompressFormat.JPEG -> "jpeg"
            Bitmap.CompressFormat.PNG -> "png"
            Bitmap.CompressFormat.WEBP -> "webp"
            else -> "jpeg"
        }
        return "data:image/$format;base64,$base64"
    }

    /**
     * 快速压缩配置
     */
    fun createQuickCompressConfig(): CompressConfig {
        // keepAspectRatio false sends compressBitmap down the crop-and-scale path, so output is
        // always exactly 1280x1024, and compressQuality targets 512 KB.
        return CompressConfig(
            maxWidth = 1280,
            maxHeight = 1024,
            quality = 80,
            maxFileSize = 512 * 1024, // 512KB
            keepAspectRatio = false,
            format = Bitmap.CompressFormat.JPEG
        )
    }
}
