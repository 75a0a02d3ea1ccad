/*
 * Closed set of run-check entry states; RunCheckBean starts at DEFAULT.
 */
package com.melberix.lunar.bean.mine

sealed class RunCheckStatus {
    object DEFAULT : RunCheckStatus()
    object LOADING : RunCheckStatus()
    object RETRY : RunCheckStatus()
    object UPDATE : RunCheckStatus()
}
