package com.melberix.callmodule.viewmodel

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * This class is used to create a ViewModelStoreOwner that is cleanable,
 * allowing more flexible management of its internal ViewModelStore.
 */
class VCViewModelStoreOwner : ViewModelStoreOwner {

    private val store: ViewModelStore by lazy { ViewModelStore() }

    override val viewModelStore: ViewModelStore
        get() = store

    /**
     * Clears all ViewModels held by the internal store.
     */
    fun destroy() {
        // Calls onCleared on every held ViewModel and empties the store; the same store is reused
        // for later requests.
        store.clear()
    }
}
