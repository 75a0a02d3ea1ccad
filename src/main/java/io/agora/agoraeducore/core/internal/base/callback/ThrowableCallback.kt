/*
 * Reports one outcome: a possibly null result or a possibly null throwable.
 */
package io.agora.agoraeducore.core.internal.base.callback

interface ThrowableCallback<T> {
    fun onSuccess(res: T?)

    fun onFailure(throwable: Throwable?)
}
