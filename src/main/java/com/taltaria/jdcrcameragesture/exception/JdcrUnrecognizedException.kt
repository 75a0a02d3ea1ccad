/*
 * Gesture error type that passes its code and message straight to JdcrGestureException.
 */
package com.taltaria.jdcrcameragesture.exception

class JdcrUnrecognizedException(private val code:Int, private val error:String):JdcrGestureException(code, error)
