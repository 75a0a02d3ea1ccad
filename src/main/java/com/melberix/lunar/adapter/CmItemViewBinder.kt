/*
 * A base binder for a multi-type list. It inflates a layout, stores each bound item in the row
 * view's tag, and routes row clicks back to that item. onCreateViewHolder builds the holder,
 * attaches the tag-reading click handler unless a subclass opts out, fills holder.binding from
 * getBinding, and then calls selfDefineClickListener. onBindViewHolder tags the view before
 * handing off to onBindData, so a row's click finds an item only after the row has been bound.
 */
package com.melberix.lunar.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.melberix.lunar.componentbase.tools.click
import com.drakeet.multitype.ItemViewBinder

abstract class CmItemViewBinder<T : Any, Binding>(@LayoutRes open val layoutId: Int = 0) :
    ItemViewBinder<T, LayoutContainerViewHolder<Binding>>() {

    /**
     * When true, no tag-based click handler is attached, and clicks are left to
     * selfDefineClickListener or the subclass.
     */
    open var shouldInterceptClickListener = false

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LayoutContainerViewHolder<Binding> {
        val view = onCreateItemView(inflater, parent)
        val holder = LayoutContainerViewHolder<Binding>(view)
        if (!shouldInterceptClickListener) {
            view.click {
                (view.tag as? T)?.let {
                    holder.onClick(view, it)
                }
            }
        }
        holder.binding = getBinding(view)
        selfDefineClickListener(view, holder)
        return holder
    }

    /**
     * The holder's position in the adapter, as MultiType's binders before 4.3 gave it.
     */
    fun getPosition(holder: RecyclerView.ViewHolder): Int = holder.bindingAdapterPosition

    /**
     * The view is inflated without attaching it to parent, because RecyclerView adds it itself.
     * With the default layoutId of 0, a subclass has to pass a layout or override this.
     */
    open fun onCreateItemView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(layoutId, parent, false)
    }

    override fun onBindViewHolder(holder: LayoutContainerViewHolder<Binding>, item: T) {
        val position = getPosition(holder)
        onBindViewHolder(holder, item, position)
    }

    open fun onBindViewHolder(holder: LayoutContainerViewHolder<Binding>, item: T, position: Int) {
        holder.itemView.tag = item
        onBindData(holder, item, position)
    }

    open fun onBindData(holder: LayoutContainerViewHolder<Binding>, item: T, position: Int) {

    }

    open fun getBinding(itemView: View): Binding? {
        return null
    }

    open fun LayoutContainerViewHolder<Binding>.onClick(view: View, item: T) {

    }

    open fun selfDefineClickListener(view: View, holder: LayoutContainerViewHolder<Binding>) {

    }

}
