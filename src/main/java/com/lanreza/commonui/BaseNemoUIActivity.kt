package com.lanreza.commonui

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the Nemo creation screens (creative centre, MIDI): resolves resources in the locale that
 * the host set in NemoUIConfigManager. While no locale is set, the device locale is kept.
 */
abstract class BaseNemoUIActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(updateResources(newBase))
    }

    private fun updateResources(context: Context): Context {
        val locale = NemoUIConfigManager.locale ?: return context
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
