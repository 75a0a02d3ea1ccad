// The Kotlin Android Extensions synthetic properties for layout cell_extend_source_elves_pad (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.cell_extend_source_elves_pad.view

import com.melberix.lunar.R

val android.view.View.firstLy: android.view.View
    get() = findViewById(R.id.firstLy)

val android.view.View.secondLy: android.view.View
    get() = findViewById(R.id.secondLy)

val android.view.View.source_elves_img: android.widget.ImageView
    get() = findViewById(R.id.source_elves_img)

val android.view.View.source_elves_img2: android.widget.ImageView
    get() = findViewById(R.id.source_elves_img2)

val android.view.View.source_elves_title: android.widget.TextView
    get() = findViewById(R.id.source_elves_title)

val android.view.View.source_elves_title2: android.widget.TextView
    get() = findViewById(R.id.source_elves_title2)
