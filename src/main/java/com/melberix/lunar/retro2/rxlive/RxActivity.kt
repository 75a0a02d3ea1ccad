/*
 * A base activity that pushes each lifecycle callback into a BehaviorSubject and hands out
 * LiveScheduler transformers bound to DESTORY, so streams composed with bindRxLifeCycle complete
 * when the activity is destroyed. It also applies immersive bar settings in onCreate, steered by
 * the open needShowStatus, darkStatus and needHandleFullScreen hooks. It reapplies them whenever
 * the system reports the fullscreen flag cleared.
 */
package com.melberix.lunar.retro2.rxlive

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.ktx.hasNavigationBar
import com.gyf.immersionbar.ktx.hideStatusBar
import com.gyf.immersionbar.ktx.showStatusBar
import io.reactivex.subjects.BehaviorSubject

/**
 * @description 自定义BaseActivity
 */
@SuppressLint("RestrictedApi")
open class RxActivity : AppCompatActivity() {
    val mSubject: BehaviorSubject<ActivityLiveEvent> = BehaviorSubject.create()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (needHandleFullScreen()) fullScreen()
        mSubject.onNext(ActivityLiveEvent.CREATE)
        if (needHandleFullScreen()) {
            // Each time the reported visibility has the SYSTEM_UI_FLAG_FULLSCREEN bit cleared, the
            // immersive setup runs again.
            window?.decorView?.setOnSystemUiVisibilityChangeListener {
                if ((it and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    fullScreen()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        mSubject.onNext(ActivityLiveEvent.START)
    }

    override fun onRestart() {
        super.onRestart()
        mSubject.onNext(ActivityLiveEvent.RESTART)
    }

    override fun onResume() {
        super.onResume()
        mSubject.onNext(ActivityLiveEvent.RESUME)

        // Subclasses that override needUploadUm get a hook that runs on every resume and every
        // pause.
        needUploadUm()
    }

    override fun onPause() {
        // Teardown events are emitted before super, so streams bound to them stop before the
        // framework tears the activity down.
        mSubject.onNext(ActivityLiveEvent.PAUSE)
        super.onPause()
        needUploadUm()
    }

    override fun onStop() {
        mSubject.onNext(ActivityLiveEvent.STOP)
        super.onStop()
    }

    override fun onDestroy() {
        mSubject.onNext(ActivityLiveEvent.DESTORY)
        super.onDestroy()
    }

    /**
     * 沉浸式设置
     */
    private fun fullScreen() {
        // The one-element array only lets the block refer to the ImmersionBar builder as it in a
        // single pass. The settings take effect at init.
        arrayOf(ImmersionBar.with(this)).forEach {
            if (needShowStatus()) {
                showStatusBar()
                it.statusBarDarkFont(darkStatus())
            } else {
                hideStatusBar()
            }
            // The navigation bar is hidden only on devices where hasNavigationBar reports one.
            if (hasNavigationBar) {
                it.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            }
            it.init()
        }
    }

    open fun darkStatus(): Boolean = false

    /**
     * 是否显示状态栏
     */
    open fun needShowStatus(): Boolean = true

    open fun needUploadUm(): Boolean = true

    /**
     * 是否需要处理沉浸式
     */
    open fun needHandleFullScreen(): Boolean = true


    fun <T> bindRxLifeCycle(): LiveScheduler<T, ActivityLiveEvent> {
        return LiveScheduler(mSubject, ActivityLiveEvent.DESTORY)
    }
}
