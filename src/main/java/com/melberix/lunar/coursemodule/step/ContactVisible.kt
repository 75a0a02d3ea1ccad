/*
 * Replaces the contact view with the study partner entry; a null view or manager is skipped.
 */
package com.melberix.lunar.coursemodule.step

import com.melberix.lunar.componentbase.tools.gone

class ContactVisible(private val fragment: CSKNFragment) : () -> Unit {
    override fun invoke() {
        fragment.contactView?.gone()
        fragment.studyPartnerManager?.visible()
    }
}
