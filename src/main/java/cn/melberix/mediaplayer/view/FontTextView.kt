/*
 * An open AppCompatTextView subclass with the usual view constructors and an empty companion
 * object; it adds no behaviour.
 */
package cn.melberix.mediaplayer.view

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

open class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object

}
