package com.lanreza.commonui

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.lanreza.commonui.xpopup.animator.ScaleAlphaAnimator
import com.lanreza.commonui.xpopup.enums.PopupAnimation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Locale

/**
 * The Nemo UI config and popup animation: a Nemo screen shows its resources in the language the
 * host set (the device's while none is set); a popup scaling from a corner grows from that corner
 * to full size and shrinks away again.
 */
@RunWith(RobolectricTestRunner::class)
class NemoUIConfigTest {

    /** A Nemo creation screen (as the MIDI and creative-centre screens are). */
    class NemoScreen : BaseNemoUIActivity()

    @After
    fun noLocale() {
        NemoUIConfigManager.locale = null
    }

    @Test
    fun nemoScreensUseTheHostsLanguage() {
        val device = Robolectric.buildActivity(NemoScreen::class.java).setup().get()
        val deviceLocale = device.resources.configuration.locales[0]

        NemoUIConfigManager.locale = Locale.ENGLISH
        val english = Robolectric.buildActivity(NemoScreen::class.java).setup().get()
        assertEquals(Locale.ENGLISH, english.resources.configuration.locales[0])
        NemoUIConfigManager.locale = Locale.SIMPLIFIED_CHINESE
        val chinese = Robolectric.buildActivity(NemoScreen::class.java).setup().get()
        assertEquals(Locale.SIMPLIFIED_CHINESE, chinese.resources.configuration.locales[0])
        assertEquals(deviceLocale, device.resources.configuration.locales[0])
    }

    @Test
    fun aCornerPopupGrowsFromItsCornerAndShrinksAway() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val popup = View(activity)
        (activity.window.decorView as ViewGroup).addView(popup, ViewGroup.LayoutParams(300, 200))
        val animator = ScaleAlphaAnimator(popup, PopupAnimation.ScaleAlphaFromRightBottom)
        animator.initAnimator()
        assertEquals(0f, popup.alpha)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(300f, popup.pivotX)
        assertEquals(200f, popup.pivotY)

        animator.animateShow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(1f, popup.scaleX, 0.001f)
        assertEquals(1f, popup.alpha, 0.001f)

        animator.animateDismiss()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(0f, popup.scaleY, 0.001f)
        assertEquals(0f, popup.alpha, 0.001f)
    }
}
