/*
 * Supplies its own layout resource id to BaseAboutActivity and changes nothing else.
 */
package com.melberix.lunar.activity

class PadAboutActivity : BaseAboutActivity() {
    override fun contentViewId(): Int = 2131558449
}
