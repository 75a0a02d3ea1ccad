/*
 * d, i and w take a message, dF also takes a tag, and every throwable parameter defaults to null.
 */
package com.taltaria.jdcrlog.log

interface LogBase {
    fun d(msg: String, throwable: Throwable? = null)
    fun i(msg: String, throwable: Throwable? = null)
    fun w(msg: String, throwable: Throwable? = null)
    fun dF(tag: String, message: String, throwable: Throwable? = null)
}
