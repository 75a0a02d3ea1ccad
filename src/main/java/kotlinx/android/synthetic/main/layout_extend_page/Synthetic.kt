// The Kotlin Android Extensions synthetic properties for layout layout_extend_page (the compiler plugin that
// generated them is gone in Kotlin 2): each looks its view up by id.
package kotlinx.android.synthetic.main.layout_extend_page

import com.melberix.lunar.R

/**
 * Each read runs a fresh findViewById on the activity and caches nothing, so every access searches
 * the view tree again and only finds the view once the layout holding uiContent has been set as
 * content.
 */
val android.app.Activity.uiContent: com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView
    get() = findViewById(R.id.uiContent)

/**
 * The Fragment variants go through requireView(), which throws IllegalStateException while the
 * fragment has no view: before onCreateView returns one or after onDestroyView.
 */
val androidx.fragment.app.Fragment.uiContent: com.melberix.lunar.view.coordinaterecylerView.LoadMoreRecyclerView
    get() = requireView().findViewById(R.id.uiContent)

val android.app.Activity.uiLoadView: com.melberix.lunar.view.LoadView2
    get() = findViewById(R.id.uiLoadView)

val androidx.fragment.app.Fragment.uiLoadView: com.melberix.lunar.view.LoadView2
    get() = requireView().findViewById(R.id.uiLoadView)

val android.app.Activity.uiRefresh: com.scwang.smartrefresh.layout.SmartRefreshLayout
    get() = findViewById(R.id.uiRefresh)

val androidx.fragment.app.Fragment.uiRefresh: com.scwang.smartrefresh.layout.SmartRefreshLayout
    get() = requireView().findViewById(R.id.uiRefresh)

val android.app.Activity.uiTitle: android.widget.TextView
    get() = findViewById(R.id.uiTitle)

val androidx.fragment.app.Fragment.uiTitle: android.widget.TextView
    get() = requireView().findViewById(R.id.uiTitle)

/**
 * ftv_action is typed as a plain View, so callers get only View methods unless they cast.
 */
val android.app.Activity.ftv_action: android.view.View
    get() = findViewById(R.id.ftv_action)

val androidx.fragment.app.Fragment.ftv_action: android.view.View
    get() = requireView().findViewById(R.id.ftv_action)
