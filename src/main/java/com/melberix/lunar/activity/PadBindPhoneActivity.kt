/*
 * Overrides only the layout id returned to the BindPhoneActivity base.
 */
package com.melberix.lunar.activity

class PadBindPhoneActivity : BindPhoneActivity() {
    override fun getLayoutId(): Int = 2131558468
}
