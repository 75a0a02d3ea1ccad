/*
 * Base guide whose shown-once flag lives in the course preferences under a subclass-supplied key.
 * The guide counts as due while that key reads true, which is also the default when the key is
 * unset, and dismissal stores false.
 */
package com.melberix.lunar.coursemodule.utils

import android.graphics.Rect
import android.view.View
import com.prinetia.xzz.utils.SPUtil
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

abstract class SimpleCourseGuide(
    @JvmField val anchorView: View?
) : ICourseGuide {

    abstract fun getPreferenceKey(): String

    override fun shouldShowGuide(): Boolean {
        return SPUtil.getInstance(SPUtil.NAME_COURSE).getBoolean(getPreferenceKey(), true)
    }

    override fun onGuideShown() {
        // 默认空实现
    }

    override fun onGuideDismiss() {
        SPUtil.getInstance(SPUtil.NAME_COURSE).put(getPreferenceKey(), false)
    }
    
    override suspend fun getAnchorRect(): Rect? {
        val view = anchorView ?: return null
        return suspendCoroutine { continuation ->
            view.post {
                val rect = Rect()
                // The boolean result is ignored, so an empty Rect is still returned when the view
                // has no visible area.
                view.getGlobalVisibleRect(rect)
                continuation.resume(rect)
            }
        }
    }
}
