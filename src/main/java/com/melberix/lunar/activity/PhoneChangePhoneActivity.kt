/*
 * Phone change-phone screen: the base activity's behaviour with this layout.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PhoneChangePhoneActivity : BaseChangePhoneActivity() {
    override val layoutId: Int
        get() = R.layout.activity_authentication_change_phone

}
