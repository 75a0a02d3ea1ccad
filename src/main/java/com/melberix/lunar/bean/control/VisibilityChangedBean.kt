/*
 * Mutable holder of a visibility flag and an Animation, which may be null.
 */
package com.melberix.lunar.bean.control

import android.view.animation.Animation
import com.melberix.lunar.bean.NoProguard

data class VisibilityChangedBean(var isVisible: Boolean, var anim: Animation?) : NoProguard
