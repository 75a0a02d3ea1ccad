/*
 * Gives implementers a fixed default of 700 unless they override adaptValue.
 */
package com.melberix.lunar.activity

interface AdaptCall {
    fun adaptValue(): Float {
        return 700.0f
    }
}
