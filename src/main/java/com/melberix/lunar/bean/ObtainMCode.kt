/*
 * Holds a single token that cannot be null and defaults to an empty string.
 */
package com.melberix.lunar.bean

class ObtainMCode(val token: String = "")
