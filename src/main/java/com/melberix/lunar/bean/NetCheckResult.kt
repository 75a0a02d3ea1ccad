/*
 * A mutable flag for a network check result, which starts out successful.
 */
package com.melberix.lunar.bean

data class NetCheckResult(var success:Boolean=true)
