/*
 * Phone cloud search screen, the base activity with its own layout.
 */
package com.melberix.lunar.activity

import com.melberix.lunar.R

class PhoneCloudSearchActivity : BaseCloudSearchActivity() {
    override fun contentViewId(): Int = R.layout.activity_cloud_cources_search
}
