package com.melberix.lunar.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.activity.mine.MineWorkActivity
import com.melberix.lunar.router
import com.melberix.lunar.R
import com.melberix.lunar.util.MelbeRixHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Mine and settings: the works list page (HomeWorkActivity, the "see more" of the home's works)
 * shows the showcase's first page of works under its title; the works record opened on its
 * C++ tab (the /projects link's type) lists the user's C++ works and deletes one once confirmed.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkListsTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    @Before
    fun online() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    @After
    fun settle() {
        ScreenSupport.settle()
    }

    private fun find(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theWorksPageListsTheShowcasesFirstPage() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        HomeWorkActivity.startActivity(host, "精选作品")
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(HomeWorkActivity::class.java, intent).setup().visible().get()
        val root = page.window.decorView
        ScreenSupport.await { find(root, "精选作品 1") != null }
        assertEquals("精选作品", page.findViewById<TextView>(R.id.uiTitle).text.toString())
        val works = page.homeWorksUiComponent.binding.homeListContent
        assertEquals(8, works.adapter!!.itemCount)
    }

    /** The list row (a direct child of a RecyclerView) that holds view. */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    @Test
    fun theCppTabListsTheUsersWorksAndDeletesAConfirmedOne() {
        ScreenSupport.loginByPhone("13900000621")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, android.net.Uri.parse("melberix://lunar/projects?type=cpp"))
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, ScreenSupport.next(host)).setup().visible().get()
        val root = page.window.decorView
        ScreenSupport.await { page.viewPager.currentItem == 3 && find(root, "我的 C++ 作品 1") != null }
        val row = rowOf(find(root, "我的 C++ 作品 1")!!)
        ScreenSupport.tap(row.findViewById(R.id.iv_del))
        ScreenSupport.await { row.findViewById<View>(R.id.group_del).visibility == View.VISIBLE }
        ScreenSupport.tap(row.findViewById(R.id.tv_confirm))
        ScreenSupport.await { find(root, "我的 C++ 作品 1") == null }
        assertNotNull(find(root, "我的 C++ 作品 2"))
    }
}
