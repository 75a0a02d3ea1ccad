/*
 * Builds an InputFilter that passes typed text through call and keeps the input when call returns
 * it unchanged.
 */
package com.melberix.lunar.util

import android.text.InputFilter

/**
 *  使用方法
 *  editText?.filters = arrayOf(addFuzzyInputFilter { s -> s.replace("[^0-9.]".toRegex(),"0") })
 *  此方法是过滤0-9.
 */
fun addFuzzyInputFilter(call: (CharSequence) -> String): InputFilter {
    return InputFilter { source, start, end, dest, dstart, dend ->
        val result = call(source)
        if (source.toString() == result) {
            null
        } else {
            // Changed text typed without a selection is dropped; replacing a selection inserts the
            // converted text instead.
            if (dstart == dend) "" else result
        }
    }
}
