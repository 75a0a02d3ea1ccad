/*
 * Wraps a SaveCppResponse in a data field that may be null.
 */
package com.melberix.lunar.bean

class ObtainCpp(
    val data: SaveCppResponse?
)
