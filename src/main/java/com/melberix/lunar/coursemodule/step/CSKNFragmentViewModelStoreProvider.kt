/*
 * Supplies the ViewModelStore of whatever owner the producer returns, calling the producer anew on
 * every invoke.
 */
package com.melberix.lunar.coursemodule.step

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class CSKNFragmentViewModelStoreProvider(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerProducer().viewModelStore
}
