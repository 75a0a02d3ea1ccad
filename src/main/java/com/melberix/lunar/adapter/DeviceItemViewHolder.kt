/*
 * Holds the views of one device row. The fields stay null until the adapter's bind step looks each
 * one up and assigns it.
 */
package com.melberix.lunar.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.melberix.lunar.view.FontTextView

class DeviceItemViewHolder(val view: View) : DeviceRecycleViewAdapter.MyBaseViewHolder(view) {
    var bgBotton: ImageView? = null
    var tvPhone: FontTextView? = null
    var tvText: FontTextView? = null
    var tvRemove: FontTextView? = null
    var tvTime: FontTextView? = null
    var separator: View? = null
    var root: ViewGroup? = null
}
