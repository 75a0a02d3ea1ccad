package com.melberix.lunar.activity

import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.activity.mine.MineWorkPadActivity
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Mine and settings: the cloud works list's search (PhoneCloudSearchActivity, opened by the cloud
 * list's search button) lists the user's Nemo works whose name matches, or its empty view; on a pad
 * the works record's cloud button opens the pad cloud list, whose search has its own cancel button.
 */
@RunWith(RobolectricTestRunner::class)
class CloudWorksTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }

        /** The device kind is worked out once a process (com.melberix.utils.util.PadUtil); a pad is set here. */
        private fun pad(isPad: Boolean) {
            val c = Class.forName("com.melberix.utils.util.PadUtilKt")
            c.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, isPad)
            c.getDeclaredField("cacheTableResult").apply { isAccessible = true }.setBoolean(null, isPad)
        }
    }

    @Before
    fun loggedOut() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    @After
    fun settle() {
        ScreenSupport.settle()
        pad(false)
    }

    private fun find(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The search screen that the cloud list's search button opens. */
    private fun <T : BaseCloudSearchActivity> search(list: CloudBaseActivity, type: Class<T>): T {
        ScreenSupport.await { list.findViewById<View>(R.id.iv_right).isShown }
        ScreenSupport.tap(list.findViewById(R.id.iv_right))
        val intent = ScreenSupport.next(list)
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().visible().get()
    }

    private fun searchFor(page: BaseCloudSearchActivity, keyword: String) {
        page.search_edit.setText(keyword)
        page.search_edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun aSearchListsTheMatchingCloudWorks() {
        ScreenSupport.loginByPhone("13900000611")
        val list = Robolectric.buildActivity(CloudActivity::class.java).setup().visible().get()
        ScreenSupport.await { find(list.window.decorView, "Nemo 作品 1") != null }
        val page = search(list, PhoneCloudSearchActivity::class.java)
        val root = page.window.decorView
        searchFor(page, "作品 2")
        ScreenSupport.await { find(root, "Nemo 作品 2") != null }
        assertNull(find(root, "Nemo 作品 1"))
        searchFor(page, "不存在")
        ScreenSupport.await { find(root, page.getString(R.string.text_not_find_user_room)) != null }
        assertNull(find(root, "Nemo 作品 2"))
    }

    /** On a pad's screen: a pad row, two to a line, leaves the work's name no room on a phone-sized one. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "sw800dp-w1280dp-h800dp-xlarge-land")
    fun onAPadTheCloudListAndItsSearchArePadScreens() {
        pad(true)
        ScreenSupport.loginByPhone("13900000612")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, android.net.Uri.parse("melberix://lunar/projects"))
        val intent = ScreenSupport.next(host)
        assertEquals(MineWorkPadActivity::class.java.name, intent.component!!.className)
        val works = Robolectric.buildActivity(MineWorkPadActivity::class.java, intent).setup().visible().get()
        ScreenSupport.await { works.findViewById<View>(R.id.ivSm).isShown }
        ScreenSupport.tap(works.findViewById(R.id.ivSm))
        val cloud = ScreenSupport.next(works)
        assertEquals(CloudPadActivity::class.java.name, cloud.component!!.className)
        val list = Robolectric.buildActivity(CloudPadActivity::class.java, cloud).setup().visible().get()
        ScreenSupport.await { find(list.window.decorView, "Nemo 作品 1") != null }
        val page = search(list, PadCloudSearchActivity::class.java)
        searchFor(page, "作品 3")
        ScreenSupport.await { find(page.window.decorView, "Nemo 作品 3") != null }
        ScreenSupport.tap(page.findViewById(R.id.mTvCancel))
        ScreenSupport.await { page.isFinishing }
    }
}
