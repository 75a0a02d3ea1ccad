/*
 * Supplies the fragment's cppRoot view, read fresh on each call, or null while binding is null.
 */
package com.melberix.lunar.coursemodule.step

import android.view.ViewGroup

internal class ImRootViewProvider(private val fragment: CSTartFragment) : () -> ViewGroup? {
    override fun invoke(): ViewGroup? {
        return fragment.binding?.cppRoot
    }
}
