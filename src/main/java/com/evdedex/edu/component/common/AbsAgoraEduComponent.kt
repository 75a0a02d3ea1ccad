package com.evdedex.edu.component.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import io.agora.agoraeducore.core.AgoraEduCore
import io.agora.agoraeducore.core.context.EduContextPool
import io.agora.agoraeduuikit.provider.UIDataProvider

/** What a classroom component works with: the classroom and its UI data. */
interface IAgoraUIProvider {
    fun getAgoraEduCore(): AgoraEduCore?

    fun getUIDataProvider(): UIDataProvider?
}

/**
 * A part of the classroom screen. It works with the classroom given to [initView] until
 * [release]; [isReleased] is null before initView.
 */
abstract class AbsAgoraEduComponent : FrameLayout {
    constructor(context: Context) : super(context)

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context, attr: AttributeSet, defStyleAttr: Int) : super(context, attr, defStyleAttr)

    protected var agoraUIProvider: IAgoraUIProvider? = null
    protected var eduContext: EduContextPool? = null
    protected var uiDataProvider: UIDataProvider? = null
    protected val uiHandler = Handler(Looper.getMainLooper())

    @Volatile
    protected var isReleased: Boolean? = null

    open fun initView(agoraUIProvider: IAgoraUIProvider) {
        this.agoraUIProvider = agoraUIProvider
        eduContext = agoraUIProvider.getAgoraEduCore()?.eduContextPool()
        uiDataProvider = agoraUIProvider.getUIDataProvider()
        isReleased = false
    }

    open fun release() {
        isReleased = true
        uiHandler.removeCallbacksAndMessages(null)
    }

    protected fun runOnUIThread(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else uiHandler.post(runnable)
    }
}

/** A container of the classroom screen. */
class AgoraEduFrameContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle)

/** A row or column of the classroom screen. */
class AgoraEduLinearContainerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : android.widget.LinearLayout(context, attrs, defStyle)
