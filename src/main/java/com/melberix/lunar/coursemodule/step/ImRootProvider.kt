/*
 * Returns the fragment's knRoot view, or null while the fragment's binding is null.
 */
package com.melberix.lunar.coursemodule.step

import android.view.ViewGroup

internal class ImRootProvider(private val fragment: CSKNNewClassFragment) : () -> ViewGroup? {

    override fun invoke(): ViewGroup? = fragment.binding?.knRoot
}
