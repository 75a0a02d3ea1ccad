/*
 * Exercises the list editor the way a tool would open it. The helper starts the editor for a
 * result from a host FragmentActivity and replays the intent, and rows reads the entered text back
 * out of the RecyclerView. One test adds a row, confirms, and checks the string array that comes
 * back. The other closes an empty editor and checks that it cancels with no result intent.
 */
package com.melberix.toolssdk

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.melberix.toolssdk.activity.edit_list_elements.EditListElementsActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditListElementsActivityTest {

    /** A tool page asks to edit a list: the editor opens for a result from the host activity. */
    private fun openEditor(values: Array<String>?, type: String?): EditListElementsActivity {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Takes the values, the title "scores" and a type. The tests expect the title icon to show
        // with actorList and to be hidden with a null type.
        EditListElementsActivity.startActivity(host, values, "scores", type)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(1004, started.requestCode)
        val editor = Robolectric.buildActivity(EditListElementsActivity::class.java, started.intent).setup().get()
        // Idling the main looper runs any work posted during setup before the caller reads the
        // list.
        shadowOf(Looper.getMainLooper()).idle()
        return editor
    }

    private fun rows(editor: EditListElementsActivity): List<String> {
        val list = editor.binding.recyclerView
        // The RecyclerView is measured and laid out by hand at 1080 by 4000 so it binds its
        // children. A RecyclerView only holds children for the items it lays out, and this height
        // leaves room for every row the tests add.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Reads the et_input of each child in order, which gives the text of every row.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<EditText>(R.id.et_input).text.toString() }
    }

    @Test
    fun theEditorShowsTheListAndConfirmsItWithARowAdded() {
        val editor = openEditor(arrayOf("10", "20"), "actorList")
        assertEquals("scores", editor.binding.tvTitle.text.toString())
        assertEquals(View.VISIBLE, editor.binding.ivTitleIcon.visibility)
        assertEquals(listOf("10", "20"), rows(editor))

        editor.binding.layoutAddNewElement.performClick()
        // Idles again so that anything the click posted runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("10", "20", ""), rows(editor))

        editor.binding.tvConfirm.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(editor).resultCode)
        // The new empty row is returned as well, as an empty string at the end of the data array.
        assertArrayEquals(arrayOf("10", "20", ""), shadowOf(editor).resultIntent.getStringArrayExtra("data"))
        assertEquals(true, editor.isFinishing)
    }

    @Test
    fun closingTheEditorCancelsWithoutData() {
        val editor = openEditor(arrayOf(), null)
        assertEquals(emptyList<String>(), rows(editor))
        assertEquals(View.GONE, editor.binding.ivTitleIcon.visibility)
        editor.binding.ivClose.performClick()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).resultCode)
        assertNull(shadowOf(editor).resultIntent)
    }
}
