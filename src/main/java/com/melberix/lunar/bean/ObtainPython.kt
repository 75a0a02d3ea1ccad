/*
 * Holds one string in data, which may be null and defaults to an empty string.
 */
package com.melberix.lunar.bean

class ObtainPython(val data: String? = "")
