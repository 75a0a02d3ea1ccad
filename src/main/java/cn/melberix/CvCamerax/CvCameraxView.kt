/*
 * A layout that inflates a camera preview and acts as its own LifecycleOwner, driving that
 * lifecycle from window attach, detach and visibility changes. Both control getters lazily create
 * one shared CameraxManager from the preview and from either the owner passed to bindLifecycle or
 * the view itself. bindLifecycle therefore affects only managers created after it is called.
 * Detaching drops the manager and moves the lifecycle to DESTROYED, so a later getter builds a new
 * manager.
 */
package cn.melberix.cvcamerax

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import cn.melberix.CvCamerax.R

class CvCameraxView : ConstraintLayout, LifecycleOwner {
    private val previewView: PreviewView
    private var cameraxManager: CameraxManager? = null
    private var lifecycleOwner: LifecycleOwner? = null
    private val mRegistry: LifecycleRegistry = LifecycleRegistry(this)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        View.inflate(context, R.layout.layout_camerax, this)
        previewView = findViewById(R.id.preview)
        // 设置屏幕常亮，场景支持
        keepScreenOn = true
    }

    /**
     * 获取图片拍摄管理
     */
    fun getCameraxImageControl(): ICameraxImageControl = cameraxManager ?: kotlin.run {
        val c = context
        // Falls back to this view's own lifecycle when no owner has been bound.
        val owner = lifecycleOwner ?: this
        val utils = CameraxManager(c, previewView, owner)
        cameraxManager = utils
        utils
    }

    /**
     * 获取视频管理
     */
    fun getCameraxVideoControl(): ICameraxVideoControl = cameraxManager ?: kotlin.run {
        val c = context
        // Both getters return the same manager, which must therefore implement both the image and
        // video control interfaces.
        val owner = lifecycleOwner ?: this
        val utils = CameraxManager(c, previewView, owner)
        cameraxManager = utils
        utils
    }

    /**
     * 绑定声明周期管理实体对象生命周期
     * 注意：不传入，默认使用当前view的生成周期管理
     * @param lifecycleOwner
     */
    fun bindLifecycle(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching only reaches CREATED; start and resume wait until the window becomes visible.
        mRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraxManager = null
        mRegistry.currentState = Lifecycle.State.DESTROYED
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        when (visibility) {
            VISIBLE -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
            }
            // Pause and stop run in the reverse order of start and resume above.
            GONE,INVISIBLE -> {
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                mRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
        }
    }

    override val lifecycle: Lifecycle get() = mRegistry
}
