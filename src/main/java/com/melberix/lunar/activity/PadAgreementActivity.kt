/*
 * Overrides only the content view layout id inherited from AgreementActivity.
 */
package com.melberix.lunar.activity

class PadAgreementActivity : AgreementActivity() {
    override fun contentViewId() = 2131559539
}
