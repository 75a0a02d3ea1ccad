// The Kotlin Android Extensions synthetic properties for layout cell_extend_title (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.cell_extend_title.view

import com.melberix.lunar.R

val android.view.View.extendTitle: android.widget.TextView
    get() = findViewById(R.id.extendTitle)
