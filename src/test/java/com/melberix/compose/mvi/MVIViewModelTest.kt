package com.melberix.compose.mvi

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.BasicText
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The Compose MVI kit: intents sent to a screen's view model are handled in the order sent, and
 * the effects it sends reach the screen's effect handler while the screen is shown.
 */
@RunWith(RobolectricTestRunner::class)
class MVIViewModelTest {

    /** A screen's view model as the app's screens write them. */
    class ListViewModel : MVIViewModel<String, String>() {
        val handled = mutableListOf<String>()
        override fun handleIntent(intent: String) {
            handled += intent
            if (intent.startsWith("open:")) sendEffect("navigate:" + intent.removePrefix("open:"))
        }
    }

    @Test
    fun intentsAreHandledInOrderAndEffectsReachTheScreen() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val viewModel = ListViewModel()
        val effects = mutableListOf<String>()
        activity.setContent {
            MVIContent(viewModel, content = { BasicText("list") }, handleEffect = { effects += it })
        }
        shadowOf(Looper.getMainLooper()).idle()

        viewModel.sendIntent("refresh")
        viewModel.sendIntent("open:lesson-3")
        viewModel.sendIntent("load-more")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf("refresh", "open:lesson-3", "load-more"), viewModel.handled)
        assertEquals(listOf("navigate:lesson-3"), effects)
    }
}
