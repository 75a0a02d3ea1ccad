/*
 * Declares one method through which a screen reports its display name.
 */
package com.melberix.lunar.activity

interface ViewCallBack {
    fun viewName(): String
}
