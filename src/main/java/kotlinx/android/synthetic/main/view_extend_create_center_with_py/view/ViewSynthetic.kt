// The Kotlin Android Extensions synthetic properties for layout view_extend_create_center_with_py (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.view_extend_create_center_with_py.view

import com.melberix.lunar.R

val android.view.View.ecTitle: android.widget.TextView
    get() = findViewById(R.id.ecTitle)

val android.view.View.ecMore: android.view.View
    get() = findViewById(R.id.ecMore)

val android.view.View.ecStart: android.widget.ImageView
    get() = findViewById(R.id.ecStart)

val android.view.View.ecMine: android.widget.ImageView
    get() = findViewById(R.id.ecMine)

val android.view.View.ecStartPy: android.widget.ImageView
    get() = findViewById(R.id.ecStartPy)

val android.view.View.ecStartKids: android.widget.ImageView
    get() = findViewById(R.id.ecStartKids)

val android.view.View.ecStartKn: android.widget.ImageView
    get() = findViewById(R.id.ecStartKn)
