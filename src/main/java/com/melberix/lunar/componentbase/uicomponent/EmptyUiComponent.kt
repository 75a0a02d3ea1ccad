/*
 * Fallback component whose layout is a bare empty View built from the inflater's context, so the
 * root is never null.
 */
package com.melberix.lunar.componentbase.uicomponent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * 提供一个空组件返回的防呆机制
 */
class EmptyUiComponent : BaseUiComponent<CommonUiComponent>() {

    override fun onCreateLayout(inflater: LayoutInflater, group: ViewGroup?): View {
        // 返回一个空view，避免null条件过多
        return View(inflater.context)
    }
}
