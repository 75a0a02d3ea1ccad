/*
 * Adjusts the selection before each touch reaches normal EditText handling. With no selection, the
 * cursor moves to the end. A touch down on a range selection clears it. Any exception here is
 * swallowed, so the touch is still dispatched.
 */
package cn.melberix.cv.imview.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.Selection
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.EditText

@SuppressLint("AppCompatCustomView")
internal class IMEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : EditText(context, attrs, defStyleAttr) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        try {
            val selectionStart = selectionStart
            val selectionEnd = selectionEnd
            // A negative index on either end means no cursor is placed yet.
            if (selectionStart < 0 || selectionEnd < 0) {
                Selection.setSelection(text, length())
            } else {
                // On touch down with a text range selected, set the text again to drop the selection
                if (selectionStart != selectionEnd && event?.actionMasked == MotionEvent.ACTION_DOWN) {
                    val editable = text
                    text = null
                    text = editable
                }
            }
        } catch (e: Exception) {
        }
        return super.dispatchTouchEvent(event)
    }
}
