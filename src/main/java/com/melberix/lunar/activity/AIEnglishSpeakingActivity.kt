/*
 * Launches the English speaking chat on either the phone or the pad screen, and gives the shared
 * AI chat base its view model. The launch helper checks isPadDevice on the given context, so
 * callers never need to name the pad class themselves.
 */
package com.melberix.lunar.activity

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.melberix.lunar.viewmodel.AIEnglishSpeakingViewModel
import com.melberix.lunar.viewmodel.BaseAIChatViewModel
import com.melberix.utils.util.isPadDevice

open class AIEnglishSpeakingActivity : BaseAIChatActivity() {

    companion object {
        fun start(context: Context) {
            context.apply {
                startActivity(
                    Intent(
                        this,
                        if (isPadDevice()) AIEnglishSpeakingActivityPad::class.java
                        else AIEnglishSpeakingActivity::class.java
                    )
                )
            }
        }
    }

    override fun createViewModel(): BaseAIChatViewModel {
        return ViewModelProvider(this).get(AIEnglishSpeakingViewModel::class.java)
    }
}
