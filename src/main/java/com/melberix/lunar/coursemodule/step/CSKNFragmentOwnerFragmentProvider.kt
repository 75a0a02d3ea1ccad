/*
 * Function object that always returns the fragment it was constructed with.
 */
package com.melberix.lunar.coursemodule.step

import androidx.fragment.app.Fragment

internal class CSKNFragmentOwnerFragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
