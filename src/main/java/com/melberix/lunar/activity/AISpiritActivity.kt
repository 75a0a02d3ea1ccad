/*
 * Connects the shared AI chat screen to AISpiritViewModel; the companion is empty, so callers
 * build the launch intent themselves.
 */
package com.melberix.lunar.activity

import androidx.lifecycle.ViewModelProvider
import com.melberix.lunar.viewmodel.AISpiritViewModel
import com.melberix.lunar.viewmodel.BaseAIChatViewModel

open class AISpiritActivity : BaseAIChatActivity() {

    companion object {}

    override fun createViewModel(): BaseAIChatViewModel {
        return ViewModelProvider(this).get(AISpiritViewModel::class.java)
    }
}
