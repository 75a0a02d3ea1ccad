package com.melberix.lunar.coursemodule.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.binioter.guideview.Component
import com.binioter.guideview.GuideBuilder
import com.melberix.lunar.coursemodule.utils.cpp.CppToolsHelper

    /**
     * One guide step. It highlights the button for buttonType and shows getComponent() beside it.
     * When the guide closes, dismiss() records that it was seen and the next step starts.
     */
    abstract class GuideHandler {

        abstract val buttonType: CMButtonType

        abstract val corner: Int

        abstract fun getComponent(context: Context): Component

        open fun dismiss() {}

        /**
         * With a destroyed activity or a null helper this returns without going on, so later steps
         * and onAllFinished do not run.
         */
        fun intercept(chain: GuideChain, helper: CppToolsHelper?) {
            if (chain.activity.isDestroyed) return
            val buttonType = buttonType
            helper?.getButtonLocation(buttonType) { locationRect ->
                when (buttonType) {
                    // These buttons get 3dp added on every side. For example, at density 2 a
                    // 100x40 px rect becomes 112x52 px.
                    CMButtonType.COMPLETE,
                    CMButtonType.VIEW_BACK,
                    CMButtonType.TIPS -> {
                        val extendSizePx = dp2px(chain.activity, 3f)
                        locationRect.left -= extendSizePx
                        locationRect.top -= extendSizePx
                        locationRect.right += extendSizePx
                        locationRect.bottom += extendSizePx
                    }
                    else -> Unit
                }
                // The guide library highlights a view, not a rect, so a placeholder view is added
                // over the button's bounds and used as the target.
                val view = generateMaskView(chain.activity, locationRect)

                // post() defers building the guide until the placeholder has gone through layout.
                view?.post {
                    val builder = GuideBuilder().setTargetView(view)?.run {
                        // 127 of 255 gives a roughly half-opaque dim layer.
                        setAlpha(127)
                    }?.run {
                        setHighTargetCorner(corner)
                    }?.run {
                        addComponent(getComponent(chain.activity))
                    }?.setOnVisibilityChangedListener(object : GuideBuilder.OnVisibilityChangedListener {
                        override fun onShown() {

                        }

                        // The placeholder is removed and the seen flag saved before the next step
                        // starts.
                        override fun onDismiss() {
                            removeMaskView(chain.activity, view)
                            dismiss()
                            chain.nextChain().proceed()
                        }
                    })
                    builder?.createGuide()?.show(chain.activity)
                }
            }

        }

        /**
         * Returns null for a destroyed activity. The margins put the view at rect.left/rect.top
         * inside the decor view, so rect must use the decor view's coordinates.
         */
        fun generateMaskView(activity: Activity, rect: Rect): View? {
            if (activity.isDestroyed) return null
            return View(activity).apply {
                id = View.generateViewId()
                layoutParams = FrameLayout.LayoutParams(rect.width(), rect.height()).apply {
                    marginStart = rect.left
                    topMargin = rect.top
                }
                (activity.window?.decorView as? ViewGroup)?.addView(this)
            }
        }

        fun removeMaskView(activity: Activity, view: View?) {
            if (view == null) return

            (activity.window?.decorView as? ViewGroup)?.let {
                it.removeView(view)
            }

        }
    }
