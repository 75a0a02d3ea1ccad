/*
 * Supplies the about layout to BaseAboutActivity; the rest is inherited unchanged.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PhoneAboutActivity : BaseAboutActivity() {

    override fun contentViewId(): Int = R.layout.activity_about
}
