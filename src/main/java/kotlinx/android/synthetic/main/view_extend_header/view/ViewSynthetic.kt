// The Kotlin Android Extensions synthetic properties for layout view_extend_header (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.view_extend_header.view

import com.melberix.lunar.R

val android.view.View.extendHeader: android.widget.TextView
    get() = findViewById(R.id.extendHeader)
