/*
 * Shows GIFs full-screen on a black background, driven by the shared GifPlayerController, which
 * supplies the item to play and the next one, and receives start, completion and error notices.
 * Two stacked ImageViews swap roles: one shows the current GIF while the hidden one holds a
 * preload of the peeked next item, so a matching request is shown by flipping visibility instead
 * of reloading. Each started GIF also plays the shared EmojiAudioPlayer with the item's tag.
 * onDestroy sets a flag that every load and animation callback checks, then stops audio and
 * releases drawables before unbinding.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.gif

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melberix.toolssdk.evolving.android.fullemoji.audio.EmojiAudioPlayer

class FullScreenGifActivity : AppCompatActivity() {

    private lateinit var rootLayout: FrameLayout
    private lateinit var gifImageViewA: ImageView
    private lateinit var gifImageViewB: ImageView
    /**
     * 0 means view A is current and B is standby; 1 means the reverse.
     */
    private var currentViewIndex = 0

    private var currentGifDrawable: GifDrawable? = null
    private var preloadedGifDrawable: GifDrawable? = null
    private var currentGifItem: GifItem? = null
    private var preloadedGifItem: GifItem? = null

    private var animationCallback: Animatable2Compat.AnimationCallback? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private var isLoading = false
    /**
     * Set first in onDestroy, because Glide results and animation ends can still arrive afterwards
     * and must not start playback or audio.
     */
    private var isActivityDestroyed = false

    private val currentImageView: ImageView
        get() = if (currentViewIndex == 0) gifImageViewA else gifImageViewB

    private val standbyImageView: ImageView
        get() = if (currentViewIndex == 0) gifImageViewB else gifImageViewA

    private val controller: GifPlayerController
        get() = GifPlayerController.getInstance()

    private val audioPlayer: EmojiAudioPlayer
        get() = EmojiAudioPlayer.getInstance()

    // ===================== 生命周期 =====================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        setupFullScreen()
        // Binding before any GIF starts matters, since play ignores calls until a context is held.
        audioPlayer.bind(this)
        controller.bindActivity(this)
    }

    override fun onDestroy() {
        isActivityDestroyed = true
        audioPlayer.stop()
        clearAllResources()
        controller.unbindActivity()
        super.onDestroy()
    }

    /**
     * Back does not call super, so the activity does not finish here; it only asks the controller
     * to stop.
     */
    override fun onBackPressed() {
        controller.stop()
    }

    // ===================== 全屏 =====================

    private fun setupFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // API 30 and later hide the bars through the insets controller, older versions through the
        // deprecated UI flags; in both cases a swipe shows the bars only briefly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        }
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    // ===================== 视图 =====================

    private fun setupViews() {
        rootLayout = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        gifImageViewA = createGifImageView()
        gifImageViewB = createGifImageView().apply {
            // B starts hidden, matching currentViewIndex 0 where A is the current view.
            visibility = View.INVISIBLE
        }

        rootLayout.addView(gifImageViewA)
        rootLayout.addView(gifImageViewB)
        setContentView(rootLayout)
    }

    private fun createGifImageView(): ImageView {
        return ImageView(this).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    }

    // ===================== 播放流程 =====================

    internal fun loadCurrentGif() {
        if (isActivityDestroyed) return
        // Nothing happens when the controller has no item to play.
        val gifItem = controller.getGifToPlay() ?: return

        // 命中预加载直接切换
        val preloaded = preloadedGifItem
        // Reuse requires only the same source and source type; loop and tag are not compared, so
        // the requested item's settings are applied to the preloaded drawable.
        if (preloaded != null && preloadedGifDrawable != null && isSameGifItem(preloaded, gifItem)) {
            switchToPreloaded(gifItem)
            return
        }

        // 加载到当前视图
        loadGifIntoView(gifItem, currentImageView, isPreload = false)
    }

    private fun isSameGifItem(a: GifItem?, b: GifItem?): Boolean {
        if (a == null || b == null) return false
        return a.source == b.source && a.sourceType == b.sourceType
    }

    private fun switchToPreloaded(gifItem: GifItem) {
        if (isActivityDestroyed) return
        // The completion callback is removed while currentGifDrawable still points to the outgoing
        // drawable; after the swap it could no longer be reached.
        clearCurrentAnimationCallback()
        currentGifDrawable?.stop()

        currentImageView.visibility = View.INVISIBLE
        standbyImageView.visibility = View.VISIBLE

        // Flips the roles, for example 0 becomes 1, so the view just made visible is now current.
        currentViewIndex = 1 - currentViewIndex
        currentGifDrawable = preloadedGifDrawable
        currentGifItem = gifItem
        preloadedGifDrawable = null
        preloadedGifItem = null

        currentGifDrawable?.let { setupAndStartPlayback(it, gifItem) }
    }

    private fun loadGifIntoView(
        gifItem: GifItem,
        targetView: ImageView,
        isPreload: Boolean
    ) {
        if (isActivityDestroyed) return

        // Only a foreground load drops the completion callback; a preload must not disturb the GIF
        // that is playing.
        if (!isPreload) {
            isLoading = true
            clearCurrentAnimationCallback()
        }

        Glide.with(this)
            .asGif()
            .load(gifItem.getGlideModel())
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .skipMemoryCache(true)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Returning true marks the failure as handled; a failed preload is dropped
                    // silently and only a foreground failure is reported to the controller.
                    if (isActivityDestroyed) return true
                    if (!isPreload) {
                        isLoading = false
                        controller.notifyGifError(gifItem, e?.message ?: "Unknown error")
                    }
                    return true
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // A result arriving after destruction is stopped and consumed without being
                    // shown.
                    if (isActivityDestroyed) {
                        resource.stop()
                        return true
                    }
                    if (isPreload) {
                        handlePreloadComplete(resource, gifItem)
                    } else {
                        isLoading = false
                        handleLoadComplete(resource, gifItem)
                    }
                    // Returning false lets Glide place the drawable into its target, which for a
                    // preload is the hidden standby view.
                    return false
                }
            })
            .into(targetView)
    }

    private fun handlePreloadComplete(gifDrawable: GifDrawable, gifItem: GifItem) {
        // The preload waits frozen until switchToPreloaded starts it from the first frame.
        gifDrawable.stop()
        preloadedGifDrawable = gifDrawable
        preloadedGifItem = gifItem
    }

    private fun handleLoadComplete(gifDrawable: GifDrawable, gifItem: GifItem) {
        if (isActivityDestroyed) return
        currentGifDrawable = gifDrawable
        currentGifItem = gifItem
        setupAndStartPlayback(gifDrawable, gifItem)
    }

    private fun setupAndStartPlayback(gifDrawable: GifDrawable, gifItem: GifItem) {
        if (isActivityDestroyed) return
        // Any running playback is stopped so the loop count and callback are set before it
        // restarts from the first frame.
        if (gifDrawable.isRunning) gifDrawable.stop()

        // A looping item never reports completion; a one-shot item plays once, and its end
        // callback posts onCurrentGifCompleted to the main handler.
        if (gifItem.loop) {
            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER)
        } else {
            gifDrawable.setLoopCount(1)
            animationCallback = object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(drawable: Drawable) {
                    if (isActivityDestroyed) return
                    mainHandler.post { onCurrentGifCompleted(gifItem) }
                }
            }
            gifDrawable.registerAnimationCallback(animationCallback!!)
        }

        gifDrawable.startFromFirstFrame()
        // Audio, the start notice and the next preload follow the start in this order; a null tag
        // plays no sound.
        audioPlayer.play(gifItem.tag)
        controller.notifyGifStarted(gifItem)
        preloadNextGif()
    }

    private fun onCurrentGifCompleted(gifItem: GifItem) {
        if (isActivityDestroyed) return
        controller.notifyGifCompleted(gifItem)
    }

    private fun preloadNextGif() {
        if (isActivityDestroyed) return
        val nextItem = controller.peekNextGif()
        // With no next item, any stale preload is dropped.
        if (nextItem == null) {
            clearPreloadedResources()
            return
        }
        // A standby view already holding the next item is kept instead of being reloaded.
        if (isSameGifItem(preloadedGifItem, nextItem)) return

        clearPreloadedResources()
        loadGifIntoView(nextItem, standbyImageView, isPreload = true)
    }

    private fun clearCurrentAnimationCallback() {
        animationCallback?.let {
            currentGifDrawable?.unregisterAnimationCallback(it)
        }
        animationCallback = null
    }

    private fun clearPreloadedResources() {
        preloadedGifDrawable?.stop()
        preloadedGifDrawable = null
        preloadedGifItem = null
        // Once destroyed the standby view is not cleared here; clearAllResources clears both views
        // itself.
        if (!isActivityDestroyed) {
            try {
                Glide.with(applicationContext).clear(standbyImageView)
            } catch (_: Exception) {}
        }
    }

    private fun clearAllResources() {
        // Drops a completion notice posted by an animation callback that has not run yet.
        mainHandler.removeCallbacksAndMessages(null)
        clearCurrentAnimationCallback()
        currentGifDrawable?.stop()
        currentGifDrawable = null
        currentGifItem = null
        clearPreloadedResources()
        try {
            Glide.with(applicationContext).clear(gifImageViewA)
            Glide.with(applicationContext).clear(gifImageViewB)
        } catch (_: Exception) {}
    }
}
