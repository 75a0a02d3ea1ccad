/*
 * Three states for a result: success, error, or still loading.
 */
package com.melberix.lunar.bean

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
