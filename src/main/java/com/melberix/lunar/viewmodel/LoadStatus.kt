/*
 * Lists four load display states: show, hide, error and retry.
 */
package com.melberix.lunar.viewmodel

enum class LoadStatus {
    SHOW,
    HIDE,
    ERROR,
    RETRY,
}
