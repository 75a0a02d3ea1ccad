package com.melberix.lunar.componentbase.uicomponent

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.melberix.lunar.componentbase.vmcomponent.VMComponent

/**
 * description ：UiComponent默认基类
 */
abstract class BaseUiComponent<T : CommonUiComponent> : UiComponent, VMComponent {

    override var lifecycleOwner: LifecycleOwner? = null

    override var cookie: Any? = null

    override var rootView: View? = null

    override var vm: ViewModel? = null

    /**
     * The component's root view, once the adapter has created it (the item view of its holder).
     */
    val containerView: View
        get() = rootView!!

    /**
     * The layout that onCreateLayout inflates; a component that builds its own view may leave it.
     */
    open fun getLayoutId(): Int = 0

    override fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?): View? =
        inflater.inflate(getLayoutId(), container, false)


    override fun selfDefineAction(rootView: View) {}

    override fun bindData(data: CommonUiComponent, position: Int) {
        val result = data as? T ?: return
        onBindData(result, position)
    }

    override fun bindClick(
        adapter: UiAdapter,
        viewHolder: UiAdapter.UiViewHolder,
        componentType: String
    ) {
        val position = viewHolder.layoutPosition
        // -1 is RecyclerView.NO_POSITION, when the holder has no laid-out position. getItemData
        // also returns null for stale positions.
        if (position == -1) return
        val data = adapter.getItemData(position) as? T ?: return
        onClick(viewHolder, data, viewHolder.mItemView, position)
    }


    //可重写方法，子类按需重写后使用

    open fun onBindData(data: T) {}

    /**
     * Forwards to onBindData(data), so subclasses may override either overload.
     */
    open fun onBindData(data: T, position: Int) {
        onBindData(data)
    }

    open fun onClick(viewHolder: UiAdapter.UiViewHolder, data: T, view: View, position: Int) {}

}
