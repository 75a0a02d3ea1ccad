package com.melberix.lunar.activity

import com.melberix.live.R

/**
 * Gives the shared information-update screen its activity_update_information_new layout.
 */
class UpdateInformationActivityNew : UpdateInformationActivityNewBase() {
    override fun getContentId(): Int = R.layout.activity_update_information_new
}
