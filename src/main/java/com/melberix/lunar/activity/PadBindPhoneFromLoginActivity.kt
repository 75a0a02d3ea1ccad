/*
 * Overrides only the layoutId property of BaseBindPhoneFromLoginActivity with a fixed resource.
 */
package com.melberix.lunar.activity

class PadBindPhoneFromLoginActivity : BaseBindPhoneFromLoginActivity() {
    override val layoutId: Int
        get() = 2131558467
}
