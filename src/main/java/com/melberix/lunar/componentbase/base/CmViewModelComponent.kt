/*
 * Gives a component a mutable, nullable slot for any ViewModel.
 */
package com.melberix.lunar.componentbase.base

import androidx.lifecycle.ViewModel

interface CmViewModelComponent {
    var vm: ViewModel?
}
