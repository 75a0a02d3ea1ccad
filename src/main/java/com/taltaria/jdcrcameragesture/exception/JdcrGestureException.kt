/*
 * Open base for gesture errors; the error text becomes the exception message.
 */
package com.taltaria.jdcrcameragesture.exception

open class JdcrGestureException(private val code:Int, private val error:String):Exception(error)
