/*
 * Carries one error code, held as a mutable String.
 */
package com.melberix.lunar.bean

class HttpErrorBean(
	var error_code:String
)
