/*
 * RecyclerView view holder that exposes its item view with its concrete type V.
 */
package cn.melberix.ui.tasktip.core

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TipViewHolder<V : View>(val view: V) : RecyclerView.ViewHolder(view)
