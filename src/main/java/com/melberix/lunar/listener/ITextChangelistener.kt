/*
 * Callback that receives the edited text, possibly null, after it changes.
 */
package com.melberix.lunar.listener

import android.text.Editable

interface ITextChangelistener {
    fun afterText(text: Editable?)
}
