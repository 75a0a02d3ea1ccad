// The Kotlin Android Extensions synthetic properties for layout view_extend_king_kong (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.view_extend_king_kong.view

import com.melberix.lunar.R

val android.view.View.extendKkContent: androidx.recyclerview.widget.RecyclerView
    get() = findViewById(R.id.extendKkContent)
