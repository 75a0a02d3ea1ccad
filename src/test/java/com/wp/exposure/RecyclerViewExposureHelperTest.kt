package com.wp.exposure

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Exposure of list items: an item is exposed while enough of it shows, and its exposure ends when
 * it scrolls away or the list is hidden (by its page's lifecycle or onHiddenChanged).
 */
@RunWith(RobolectricTestRunner::class)
class RecyclerViewExposureHelperTest {

    /** Ten rows of 100 px, each holding its name in its tag, as the app's UiAdapter does. */
    private class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(View(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.tag = "row$position"
        }

        override fun getItemCount() = 10
    }

    private val events = mutableListOf<String>()
    private val listener = object : IExposureStateChangeListener<String> {
        override fun onExposureStateChange(bindExposureData: String, position: Int, inExposure: Boolean) {
            events += (if (inExposure) "+" else "-") + bindExposureData
        }
    }

    /** A 230 px high list: rows 0 and 1 show whole, row 2 shows 30 px of 100. */
    private fun list(activity: ComponentActivity): RecyclerView {
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = RowAdapter()
        }
        activity.setContentView(FrameLayout(activity).apply { addView(list, FrameLayout.LayoutParams(200, 230)) })
        idle()
        return list
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun itemsStartAndEndExposureAsTheyScrollByTheirVisibleShare() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val list = list(activity)
        RecyclerViewExposureHelper(list, 50, listener, null)
        idle()
        assertEquals(listOf("+row0", "+row1"), events)

        events.clear()
        list.scrollBy(0, 100)
        // Row 0 now shows 0 px, row 2 whole and row 3 30 px.
        assertEquals(listOf("-row0", "+row2"), events)

        events.clear()
        list.scrollBy(0, 40)
        // Row 1 is down to 60 px (still half), row 3 up to 70 px.
        assertEquals(listOf("+row3"), events)
    }

    @Test
    fun hiddenOrPausedPagesEndEveryExposureUntilShownAgain() {
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val list = list(controller.get())
        val helper = RecyclerViewExposureHelper(list, 50, listener, controller.get())
        idle()

        events.clear()
        helper.onHiddenChanged(list, true)
        helper.onScroll()
        assertEquals(listOf("-row0", "-row1"), events)

        events.clear()
        helper.onHiddenChanged(list, false)
        idle()
        assertEquals(listOf("+row0", "+row1"), events)

        events.clear()
        controller.pause()
        controller.resume()
        assertEquals(listOf("-row0", "-row1", "+row0", "+row1"), events)
    }

    @Test
    fun aNewHelperForTheSameListReplacesTheOldOne() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val list = list(activity)
        RecyclerViewExposureHelper(list, 50, listener, null)
        idle()
        val started = mutableListOf<String>()
        RecyclerViewExposureHelper<String>(list, 100, { tag, data, position -> started += "$tag/$data/$position" }, null)
        idle()
        // The old helper ends its exposures on replacement; the new one counts only whole rows.
        assertEquals(listOf("+row0", "+row1", "-row0", "-row1"), events)
        assertEquals(listOf("row0/row0/0", "row1/row1/1"), started)

        events.clear()
        list.scrollBy(0, 130)
        assertEquals(emptyList<String>(), events)
        assertEquals(listOf("row0/row0/0", "row1/row1/1", "row2/row2/2"), started)
    }
}
