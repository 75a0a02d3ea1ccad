/*
 * Shows a black, full-screen, screen-on window for Lottie playback and ties its lifetime to the
 * shared audio player and LottiePlayerController. onCreate builds the layout, hides the system
 * bars, then binds audio and the controller; onDestroy stops audio and unbinds, which resets the
 * controller. Back presses go to the controller's stop, which finishes this activity.
 */
package com.melberix.toolssdk.evolving.android.fullemoji.lottie

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.melberix.toolssdk.evolving.android.fullemoji.audio.EmojiAudioPlayer

internal class FullScreenLottieActivity : AppCompatActivity() {

    private var rootLayout: FrameLayout? = null
    private var isActivityDestroyed = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private val audioPlayer get() = EmojiAudioPlayer.getInstance()
    private val controller: LottiePlayerController get() = LottiePlayerController.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()
        setupFullScreen()

        audioPlayer.bind(this)
        // Binding moves the controller to LOADING when its queue already holds items.
        controller.bindActivity(this)
    }

    override fun onDestroy() {
        isActivityDestroyed = true
        // Audio stops before the controller unbinds; unbinding clears both controller queues and
        // returns its state to IDLE.
        audioPlayer.stop()
        controller.unbindActivity()
        super.onDestroy()
    }

    @Deprecated("")
    override fun onBackPressed() {
        // super is not called, so the default back behaviour is replaced; stop resets the
        // controller and finishes this activity through its weak reference.
        controller.stop()
    }

    private fun setupFullScreen() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // From API 30 the insets controller hides the status and navigation bars and a swipe shows
        // them briefly; older versions use the immersive-sticky flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.systemBars())
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            or android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                            or android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    )
        }

        // Transparent bars let the black layout show behind any bars that reappear.
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    private fun setupViews() {
        rootLayout = FrameLayout(this).apply {
            setBackgroundColor(Color.BLACK)
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
        setContentView(rootLayout)
    }
}
