/*
 * Gives a component a mutable, nullable reference to its root view.
 */
package com.melberix.lunar.componentbase.base

import android.view.View

interface CmViewComponent {
    var rootView: View?
}
