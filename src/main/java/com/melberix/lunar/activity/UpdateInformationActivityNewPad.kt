package com.melberix.lunar.activity

import com.melberix.live.R

/**
 * Gives the shared information-update screen its activity_update_information_new_pad layout.
 */
class UpdateInformationActivityNewPad : UpdateInformationActivityNewBase() {
    override fun getContentId(): Int = R.layout.activity_update_information_new_pad
}
