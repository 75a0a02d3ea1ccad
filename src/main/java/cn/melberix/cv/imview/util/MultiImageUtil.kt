/*
 * Loads a list of image URLs through Glide, optionally rounding each image's corners, and draws
 * them onto one ARGB_8888 bitmap as a grid, a row or a column. There are two entry points: a
 * callback version that spreads the loads over an IO pool and waits on a CountDownLatch, and a
 * suspend version that starts one async per URL on Dispatchers.IO. Both pass the per-URL bitmaps,
 * in URL order, to handleLoadResult. That method either reports every URL without a bitmap, or
 * sizes the canvas with calculateCompositeSize and draws with the method for the chosen layout. A
 * Success result owns the composite bitmap until recycle is called.
 */
package cn.melberix.cv.imview.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melberix.utils.util.CuThreadUtils
import java.lang.ref.WeakReference
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

/**
 * 多图合成工具类
 * 专门用于将多张图片按照指定布局合成一张图
 */
object MultiImageUtil {
  /**
   * 合成图片配置
   */
  data class CompositeConfig(
    val layoutType: LayoutType = LayoutType.GRID,
    val columns: Int = 2, // 网格布局的列数
    val horizontalSpacing: Int = 0, // 水平间距
    val verticalSpacing: Int = 0, // 垂直间距
    val itemCornerRadius: Int = 0 // 单个图片圆角
  ) {
    /**
     * The layout type selects both the size formula in calculateCompositeSize and the drawing
     * method in compositeImages, so a new value needs a branch in both exhaustive `when`s.
     */
    enum class LayoutType {
      GRID,       // 网格布局
      HORIZONTAL, // 水平排列
      VERTICAL    // 垂直排列
    }
  }

  /**
   * Returns at once, and onResult is called from the pool task. The one exception is an empty
   * list, which is reported synchronously.
   */
  fun loadImagesWithCountDownLatch(
    context: Context,
    imageUrls: List<String>,
    compositeConfig: CompositeConfig = CompositeConfig(),
    onResult: (LoadResult) -> Unit
  ) {
    // An empty list is reported on the caller's thread before any background work starts.
    if (imageUrls.isEmpty()) {
      onResult(LoadResult.Failure("图片URL列表为空", imageUrls))
      return
    }

    // The pool task holds only a weak reference, so if the context has been collected before the
    // task runs, it returns without ever calling onResult.
    WeakReference(context).apply {
      CuThreadUtils.getIoPool().execute {
        get() ?: return@execute

        try {
          // Blocks this pool thread until every per-URL task has counted down.
          val bitmaps = loadImagesWithCountDownLatchInternal(this, imageUrls, compositeConfig)
          val result = handleLoadResult(bitmaps, imageUrls, compositeConfig)
          onResult(result)
        } catch (e: Exception) {
          e.printStackTrace()
          onResult(LoadResult.Failure("加载图片异常: ${e.message}", imageUrls))
        }
      }
    }

  }

  /**
   * 使用协程并发加载图片
   */
  suspend fun loadImagesWithCoroutines(
    context: Context,
    list: List<String>,
    config: CompositeConfig = CompositeConfig()
  ): LoadResult = withContext(Dispatchers.IO) {
    try {
      if (list.isEmpty()) {
        return@withContext LoadResult.Failure("图片URL列表为空", list)
      }

      // Each async reads the weak reference again, so a collected context gives null bitmaps, and
      // those URLs are then reported as failed.
      WeakReference(context).let { context ->
        val bitmaps = list
          .map { url ->
            async {
              // Skips starting a blocking Glide load if the scope was already cancelled.
              ensureActive()
              loadImageWithCornerRadius(context.get(), url, config.itemCornerRadius)
            }
          }
          .awaitAll()

        handleLoadResult(bitmaps, list, config)
      }
    } catch (e: Exception) {
      // If the coroutine was cancelled, this rethrows CancellationException, so cancellation
      // propagates instead of becoming a Failure.
      ensureActive()
      e.printStackTrace()
      LoadResult.Failure("加载图片异常: ${e.message}", list)
    }
  }

  private fun handleLoadResult(
    bitmaps: List<Bitmap?>, urls: List<String>,
    config: CompositeConfig
  ): LoadResult {
    // Bitmaps are matched to URLs by index, and a missing index also counts as failed. For
    // example, urls [a,b,c] with bitmaps [x,null,y] give failedUrls [b], and no composite is
    // built.
    val failedUrls = urls.filterIndexed { index, _ -> bitmaps.getOrNull(index) == null }
    return when {
      failedUrls.isNotEmpty() -> LoadResult.Failure("部分图片加载失败", failedUrls)
      else -> {
        val compositeBitmap = compositeImages(bitmaps, config)
        if (compositeBitmap != null) {
          LoadResult.Success(compositeBitmap)
        } else {
          LoadResult.Failure("合成图片失败", urls)
        }
      }
    }
  }

  /**
   * Blocks the calling thread until Glide finishes. It returns null if the context is null or on
   * any exception.
   */
  private fun loadImageWithCornerRadius(
    context: Context?,
    imageUrl: String,
    cornerRadius: Int
  ): Bitmap? {
    try {
      if (context == null) return null
      // 使用Glide加载图片并应用圆角
      var requestBuilder = Glide.with(context)
        .asBitmap()
        .load(imageUrl)

      // A radius of zero or less applies no transform.
      if (cornerRadius > 0) {
        requestBuilder = requestBuilder.apply(
          RequestOptions()
            .transform(RoundedCorners(cornerRadius))
        )
      }

      // submit() with no size requests the image at its original size.
      val target = requestBuilder.submit()
      try {
        // The copy stays valid after the target is cleared and its resource goes back to Glide.
        val loaded = target.get()
        // A bitmap whose config is null is copied as ARGB_8888.
        return loaded.copy(loaded.config ?: Bitmap.Config.ARGB_8888, false)
      } finally {
        // Runs in finally, so the target is released even when get() throws.
        Glide.with(context).clear(target)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }
  }

  private fun loadImagesWithCountDownLatchInternal(
    context: WeakReference<Context>,
    imageUrls: List<String>,
    config: CompositeConfig
  ): List<Bitmap?> {
    // Each task writes only its own slot, so the output keeps the input order whatever order the
    // loads finish in.
    val bitmaps = arrayOfNulls<Bitmap>(imageUrls.size)
    val latch = CountDownLatch(imageUrls.size)

    imageUrls.forEachIndexed { index, url ->
      CuThreadUtils.getIoPool().execute {
        bitmaps[index] = loadImageWithCornerRadius(
          context.get(), url, config.itemCornerRadius
        )
        // Counting down after the write makes the slot visible to the thread returning from
        // await().
        latch.countDown()
      }
    }

    // If the wait is interrupted, the interrupt flag is restored and unfinished slots stay null,
    // so those URLs are reported as failed.
    try { latch.await() } catch (e: InterruptedException) { Thread.currentThread().interrupt() }
    return bitmaps.asList()
  }


  /**
   * 合成多张图片
   */
  private fun compositeImages(bitmaps: List<Bitmap?>, config: CompositeConfig): Bitmap? {
    val validBitmaps = bitmaps.filterNotNull()
    if (validBitmaps.isEmpty()) return null
    try {
      // If either size is zero, createBitmap throws, and the catch below turns that into null.
      val (compositeWidth, compositeHeight) = calculateCompositeSize(validBitmaps, config)
      // 创建合成后的Bitmap
      val compositeBitmap = Bitmap.createBitmap(
        compositeWidth,
        compositeHeight,
        Bitmap.Config.ARGB_8888
      )

      val canvas = Canvas(compositeBitmap)
      // Anti-aliasing smooths the edges of images scaled by the grid layout.
      val paint = Paint().apply { isAntiAlias = true }
      when (config.layoutType) {
        CompositeConfig.LayoutType.GRID -> {
          compositeGridLayout(canvas, validBitmaps, compositeWidth, compositeHeight, paint, config)
        }

        CompositeConfig.LayoutType.HORIZONTAL -> {
          compositeHorizontalLayout(
            canvas,
            validBitmaps,
            compositeWidth,
            compositeHeight,
            paint,
            config
          )
        }

        CompositeConfig.LayoutType.VERTICAL -> {
          compositeVerticalLayout(
            canvas,
            validBitmaps,
            compositeWidth,
            compositeHeight,
            paint,
            config
          )
        }
      }

      return compositeBitmap
    } catch (e: Exception) {
      e.printStackTrace()
      return null
    }
  }

  /**
   * 计算合成后的尺寸
   */
  private fun calculateCompositeSize(
    bitmaps: List<Bitmap>,
    config: CompositeConfig
  ): Pair<Int, Int> {
    return when (config.layoutType) {
      CompositeConfig.LayoutType.GRID -> {
        val horizontalSpacing = config.horizontalSpacing.coerceAtLeast(0)
        val verticalSpacing = config.verticalSpacing.coerceAtLeast(0)
        val columns = config.columns.coerceAtLeast(1)
        // Ceiling division, so 5 images in 2 columns need 3 rows.
        val rows = (bitmaps.size + columns - 1) / columns
        // 按网格布局计算尺寸，取最大图片的尺寸作为基础
        val maxItemWidth = bitmaps.maxOfOrNull { it.width } ?: 0
        val maxItemHeight = bitmaps.maxOfOrNull { it.height } ?: 0
        // Every cell takes the largest width and the largest height, even when they come from
        // different images. For 100x50 and 80x120 with 2 columns and spacing 10/0, this gives
        // 210x120. Fewer images than columns still reserve every column.
        val totalWidth = maxItemWidth * columns + horizontalSpacing * (columns - 1)
        val totalHeight = maxItemHeight * rows + verticalSpacing * (rows - 1)
        Pair(totalWidth, totalHeight)
      }

      CompositeConfig.LayoutType.HORIZONTAL -> {
        val horizontalSpacing = config.horizontalSpacing.coerceAtLeast(0)
        // 水平排列，宽度为所有图片宽度之和，高度取最大高度
        val totalWidth = bitmaps.sumOf { it.width } + horizontalSpacing * (bitmaps.size - 1)
        val maxHeight = bitmaps.maxOfOrNull { it.height } ?: 0
        Pair(totalWidth, maxHeight)
      }

      CompositeConfig.LayoutType.VERTICAL -> {
        val verticalSpacing = config.verticalSpacing.coerceAtLeast(0)
        val maxWidth = bitmaps.maxOfOrNull { it.width } ?: 0
        val totalHeight = bitmaps.sumOf { it.height } + verticalSpacing * (bitmaps.size - 1)
        Pair(maxWidth, totalHeight)
      }
    }
  }

  /**
   * 网格布局合成
   */
  private fun compositeGridLayout(
    canvas: Canvas,
    bitmaps: List<Bitmap>,
    width: Int,
    height: Int,
    paint: Paint,
    config: CompositeConfig
  ) {
    val horizontalSpacing = config.horizontalSpacing.coerceAtLeast(0)
    val verticalSpacing = config.verticalSpacing.coerceAtLeast(0)
    val columns = config.columns.coerceAtLeast(1)
    val rows = (bitmaps.size + columns - 1) / columns
    // 计算每个项目的实际尺寸（排除间距）
    val itemWidth = (width - horizontalSpacing * (columns - 1)) / columns
    val itemHeight = (height - verticalSpacing * (rows - 1)) / rows
    bitmaps.forEachIndexed { index, bitmap ->
      val row = index / columns
      val col = index % columns

      // 计算缩放比例
      val scaleX = itemWidth.toFloat() / bitmap.width
      val scaleY = itemHeight.toFloat() / bitmap.height
      // The smaller scale fits the image inside its cell with the aspect ratio kept, enlarging
      // small images. For 80x120 in a 100x120 cell, scaleX is 1.25 and scaleY is 1.0, so the image
      // stays 80x120.
      val scale = minOf(scaleX, scaleY)

      val scaledWidth = (bitmap.width * scale).toInt()
      val scaledHeight = (bitmap.height * scale).toInt()

      // 计算居中位置
      val left = col * itemWidth + (col * horizontalSpacing) + (itemWidth - scaledWidth) / 2
      val top = row * itemHeight + (row * verticalSpacing) + (itemHeight - scaledHeight) / 2

      val destRect = RectF(
        left.toFloat(),
        top.toFloat(),
        (left + scaledWidth).toFloat(),
        (top + scaledHeight).toFloat()
      )

      // A null source rect draws the whole bitmap scaled into destRect.
      canvas.drawBitmap(bitmap, null, destRect, paint)
    }
  }

  /**
   * 水平排列合成
   */
  private fun compositeHorizontalLayout(
    canvas: Canvas,
    bitmaps: List<Bitmap>,
    width: Int,
    height: Int,
    paint: Paint,
    config: CompositeConfig
  ) {
    val spacing = config.horizontalSpacing.coerceAtLeast(0)
    var currentX = 0f
    bitmaps.forEach { bitmap ->
      val bitmapWidth = bitmap.width
      val bitmapHeight = bitmap.height
      // Images are drawn at their natural size and aligned to the top, leaving transparent space
      // below shorter ones.
      val destRect = RectF(
        currentX,
        0f,
        currentX + bitmapWidth,
        bitmapHeight.toFloat()
      )
      canvas.drawBitmap(bitmap, null, destRect, paint)
      currentX += bitmapWidth + spacing
    }
  }

  /**
   * 垂直排列合成
   */
  private fun compositeVerticalLayout(
    canvas: Canvas,
    bitmaps: List<Bitmap>,
    width: Int,
    height: Int,
    paint: Paint,
    config: CompositeConfig
  ) {
    val spacing = config.verticalSpacing.coerceAtLeast(0)
    var currentY = 0f
    bitmaps.forEach { bitmap ->
      val bitmapWidth = bitmap.width
      val bitmapHeight = bitmap.height
      // Images are drawn at their natural size and aligned to the left, leaving transparent space
      // beside narrower ones.
      val destRect = RectF(
        0f,
        currentY,
        bitmapWidth.toFloat(),
        currentY + bitmapHeight
      )
      canvas.drawBitmap(bitmap, null, destRect, paint)
      currentY += bitmapHeight + spacing
    }
  }

  /**
   * 加载结果密封类
   */
  sealed class LoadResult {
    /**
     * Equality and hashCode cover only compositeBitmap, not the isRecycled flag declared in the
     * body.
     */
    data class Success(private val compositeBitmap: Bitmap) : LoadResult() {
      
      private var isRecycled = false
      
      /**
       * Returns null once recycled here or elsewhere, so callers must check for null.
       */
      val bitmap: Bitmap? 
        get() = if (!isRecycled && !compositeBitmap.isRecycled) compositeBitmap else null
          
      /**
       * Repeated calls do nothing, and runCatching swallows any exception; the flag is set only
       * after recycle returns.
       */
      fun recycle() {
        runCatching {
          if (!isRecycled && !compositeBitmap.isRecycled) {
            compositeBitmap.recycle()
            isRecycled = true
          }
        }
      }
    }

    /**
     * failedUrls holds only the missing URLs when some loads fail. It holds the whole input list
     * for an empty list, an exception or a failed composite.
     */
    data class Failure(val error: String, val failedUrls: List<String>) : LoadResult()
  }
}
