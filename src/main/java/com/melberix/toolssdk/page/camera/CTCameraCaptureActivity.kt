/*
 * Runs a full-screen camera flow whose screens come from a navigation graph hosted in a container
 * view built in code. onCreate sets that container as content and attaches a NavHostFragment on
 * first creation only. It also parses the "data" extra into KnCameraOptions for the
 * activity-scoped CameraViewModel and listens on CTGlobalVM.cameraEvents to close itself. The back
 * key is swallowed, while up navigation goes through the graph's controller.
 */
package com.melberix.toolssdk.page.camera

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.melberix.toolssdk.R
import com.melberix.toolssdk.func.record.RecordConflictUtils
import com.melberix.toolssdk.func.viewmodel.CTGlobalVM
import com.melberix.toolssdk.model.dsbridge.camera.KnCameraOptions
import com.melberix.utils.util.CuActivityUtils
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CTCameraCaptureActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by viewModels(), so optionData survives configuration changes.
     */
    val cameraVM: CameraViewModel by viewModels()

    /**
     * Assigned in onCreate before any other use; its generated id is also how onSupportNavigateUp
     * finds the NavHostFragment.
     */
    lateinit var containerView: FragmentContainerView

    companion object {
        val imageKey = "imageUrl"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //内容延伸到系统栏区域
        WindowCompat.setDecorFitsSystemWindows(this@CTCameraCaptureActivity.window, false)

        containerView = getFragmentNavigation()
        setContentView(containerView)

        // Collection lasts as long as lifecycleScope. A true event finishes this activity on the
        // main thread, then shows the forbid toast on whatever activity CuActivityUtils reports as
        // top, or skips it if that is null.
        lifecycleScope.launch {
            CTGlobalVM.cameraEvents.collect {
                if (it) {
                    withContext(Dispatchers.Main) {
                        this@CTCameraCaptureActivity.finish()
                    }
                    CuActivityUtils.getTopActivity()?.let { RecordConflictUtils.showCameraForbidToast(it) }
                }
            }
        }

        /**
         * 首次初始化的时候加载NavHostFragment
         */
        if (null == savedInstanceState) {
            // Skipped on recreation because the fragment manager restores the host, and replacing
            // it would drop the restored back stack.
            val finalHost =
                NavHostFragment.create(R.xml.toolsdk_navigation_kn_camera_add_material)
            supportFragmentManager.beginTransaction()
                .replace(containerView.id, finalHost)
                .setPrimaryNavigationFragment(finalHost)
                .commit()
        }

        //照相机的配置信息
        try {
            // A missing extra gives null, which Gson turns into a null options value. Malformed
            // JSON throws and is swallowed, leaving optionData unset. postValue delivers later on
            // the main thread.
            val data = intent.getStringExtra("data")
            val options = Gson().fromJson(data, KnCameraOptions::class.java)
            cameraVM.optionData.postValue(options)
        } catch (e: Exception) {
        }

        // Posted so it runs once the decor view is attached and the insets controller can act on
        // it.
        this@CTCameraCaptureActivity.window.decorView.post {
            hideSystemBars()
        }
    }

    fun getFragmentNavigation() = FragmentContainerView(this).apply {
        id = View.generateViewId()
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        val navHostFragment =
            supportFragmentManager.findFragmentById(containerView.id) as NavHostFragment
        val navController = navHostFragment.navController

        // Falls back to the activity default when the graph has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    //屏蔽返回键
    override fun onBackPressed() {
    }

    fun hideSystemBars() {
        val windowInsetsController =
            WindowCompat.getInsetsController(window, window.decorView)
        // If the controller is null, nothing is hidden. With swipe behavior, an edge swipe shows
        // the bars briefly and they hide again.
        windowInsetsController?.run {
            hide(WindowInsetsCompat.Type.systemBars())
            systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

}
