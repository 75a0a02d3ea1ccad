/*
 * Open base class for list cells, each tagged with a string type.
 */
package com.melberix.lunar.sourcespace.bean

open class BaseCellItem(val type: String = "")
