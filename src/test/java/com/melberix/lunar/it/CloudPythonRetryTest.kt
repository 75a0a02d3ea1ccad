package com.melberix.lunar.it

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melberix.backend.Backend
import com.melberix.lunar.R
import com.melberix.toolssdk.awaitMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudPythonRetryTest {
    companion object {
        /** The app's HTTP clients take the JVM's proxy when the app starts: the backend goes first. */
        @JvmStatic @BeforeClass fun backend() { Backend.start() }
    }

    @After fun logOut() = Screens.logOut()

    /** Opened offline the page shows its error state; once online, its retry (btn_refresh) loads the user's works. */
    @Test
    fun theErrorStatesRetryLoadsTheWorks() {
        Screens.logIn()
        CloudPythonPage.offline()
        val page = CloudPythonPage.open()
        val retry = page.findViewById<View>(R.id.btn_refresh)
        assertTrue("the error state shows its retry", retry != null && retry.isShown)
        CloudPythonPage.online()
        retry.performClick()
        val list = page.findViewById<RecyclerView>(R.id.smart_recyclerview)
        awaitMain("the works listed") { (list.adapter?.itemCount ?: 0) >= 3 }
        Screens.idle()
        assertTrue(!retry.isShown)
        assertEquals(View.GONE, page.findViewById<View>(R.id.load_view).visibility)
    }
}
