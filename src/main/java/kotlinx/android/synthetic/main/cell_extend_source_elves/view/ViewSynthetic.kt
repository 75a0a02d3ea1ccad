// The Kotlin Android Extensions synthetic properties for layout cell_extend_source_elves (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.cell_extend_source_elves.view

import com.melberix.lunar.R

val android.view.View.source_elves_img: android.widget.ImageView
    get() = findViewById(R.id.source_elves_img)

val android.view.View.source_elves_title: android.widget.TextView
    get() = findViewById(R.id.source_elves_title)
