/*
 * A contract for changing a product's favourite state, which reports its Boolean outcome through
 * callback.
 */
package com.melberix.lunar.adapter

interface SubmitWorkFavor {
    fun submitWorkFavor(productId: String, favored: Boolean, callback: (Boolean) -> Unit)
}
