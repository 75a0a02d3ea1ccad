/*
 * Reload display flags; by default loading and error show, but no toast.
 */
package com.melberix.lunar.homecourse.vm.state

data class ReloadState(
    val showLoading: Boolean = true,
    val showError: Boolean = true,
    val showToast: Boolean = false,
)
