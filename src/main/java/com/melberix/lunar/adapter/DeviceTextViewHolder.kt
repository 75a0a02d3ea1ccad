/*
 * Holds a row's single text view, found by the id passed in.
 */
package com.melberix.lunar.adapter

import android.view.View
import com.melberix.lunar.view.FontTextView

class DeviceTextViewHolder(val view: View, val id: Int) : DeviceRecycleViewAdapter.MyBaseViewHolder(view) {
    val tv: FontTextView = view.findViewById<FontTextView>(id)
}
