/*
 * Phone version of the bind-phone-from-login screen, supplying only its layout.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PhoneBindPhoneFromLoginActivity : BaseBindPhoneFromLoginActivity() {

    override val layoutId: Int
        get() = R.layout.activity_authentication_bind_phone

}
