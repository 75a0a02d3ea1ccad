/*
 * Overrides only the layoutId property of BaseChangePhoneActivity with a fixed resource.
 */
package com.melberix.lunar.activity

class PadChangePhoneActivity : BaseChangePhoneActivity() {
    override val layoutId: Int
        get() = 2131558478
}
