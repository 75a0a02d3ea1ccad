package com.melberix.toolssdk

import android.widget.EditText
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptWebView::class])
class InputDialogTest {

    /** A page opens the text input with a limit; an emoji typed near the limit is dropped whole, neither halved nor let past it. */
    @Test
    fun anEmojiTypedAtTheLimitIsDroppedWhole() {
        val (tool, page) = ToolPage.openTool()

        page.call("dialog.openInputDialog", JSONObject().put("maxTextLength", 2), "cbInput")
        var edit: EditText? = null
        page.await("the input popup with its length filter") {
            edit = listOfNotNull(ShadowDialog.getLatestDialog()?.window?.decorView, tool.get().window.decorView)
                .mapNotNull { it.findViewById<EditText>(R.id.edit) }
                .firstOrNull { it.filters.isNotEmpty() }
            edit != null
        }
        val field = edit!!

        // Three units left: the emoji (four) does not fit, and half of it must not stay behind.
        field.setText("a")
        field.text.append("\uD83D\uDE00")
        assertEquals("a", field.text.toString())

        // One unit left: the emoji must not pass the limit whole either.
        field.setText("a中")
        field.text.append("\uD83D\uDE00")
        assertEquals("a中", field.text.toString())
    }
}
