/*
 * Lets a component inflate its own view; the result may be null.
 */
package com.melberix.lunar.componentbase.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

interface CmLayoutComponent {
    fun onCreateLayout(inflater: LayoutInflater, container: ViewGroup?): View?
}
