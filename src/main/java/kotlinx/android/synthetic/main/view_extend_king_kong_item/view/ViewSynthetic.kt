// The Kotlin Android Extensions synthetic properties for layout view_extend_king_kong_item (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.view_extend_king_kong_item.view

import com.melberix.lunar.R

val android.view.View.ekkItemIcon: android.widget.ImageView
    get() = findViewById(R.id.ekkItemIcon)

val android.view.View.ekkItemTitle: android.widget.TextView
    get() = findViewById(R.id.ekkItemTitle)
