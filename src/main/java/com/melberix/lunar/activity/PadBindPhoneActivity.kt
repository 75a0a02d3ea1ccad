package com.melberix.lunar.activity

/**
 * The pad phone binding reuses BindPhoneActivity with its own layout.
 */
class PadBindPhoneActivity : BindPhoneActivity() {
    override val layoutId: Int
        get() = 2131558468
}
