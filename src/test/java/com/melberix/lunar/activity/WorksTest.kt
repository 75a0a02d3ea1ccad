package com.melberix.lunar.activity

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.StatReport
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.R
import com.melberix.lunar.activity.mine.MineWorkActivity
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.fragment.HomeFragment
import com.melberix.lunar.fragment.NormalViewClickAction
import com.melberix.lunar.router
import com.melberix.lunar.util.MelbeRixHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Mine and settings: the works record (MineWorkActivity, opened by the /projects link) lists the
 * user's homework works by tool (KN, Python; a Python work's 复制 lists its copy), and its cloud button opens the cloud works list
 * (CloudActivity with CloudGraphFragment), which lists the user's Nemo cloud works.
 */
@RunWith(RobolectricTestRunner::class)
class WorksTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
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
    }

    /** The shown view whose text is text, in the activity's window (waiting for it). */
    private fun shown(activity: android.app.Activity, text: String): View {
        var view: View? = null
        ScreenSupport.await { view = find(activity.window.decorView, text); view != null }
        return view!!
    }

    private fun find(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun theWorksRecordListsHomeworkAndItsCloudButtonListsCloudWorks() {
        ScreenSupport.loginByPhone("13900000311")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, Uri.parse("melberix://lunar/projects"))
        val intent = ScreenSupport.next(host)
        assertEquals(MineWorkActivity::class.java.name, intent.component!!.className)
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, intent).setup().visible().get()
        // the first tab: the user's KN works
        shown(page, "我的 KN 作品 1")
        // the Python tab: the user's Python works
        page.viewPager.currentItem = 2
        shown(page, "Python 作品 1")

        ScreenSupport.tap(page.findViewById(R.id.ivSm))
        val cloud = ScreenSupport.next(page)
        assertEquals(CloudActivity::class.java.name, cloud.component!!.className)
        val list = Robolectric.buildActivity(CloudActivity::class.java, cloud).setup().visible().get()
        shown(list, "Nemo 作品 1")
    }

    /** All the shown views whose text is text. */
    private fun count(view: View, text: String): Int =
        if (view.isShown && view is TextView && view.text.toString() == text) 1
        else if (view is ViewGroup) (0 until view.childCount).sumOf { count(view.getChildAt(it), text) } else 0

    @Test
    fun aPythonWorksCopyIsListed() {
        ScreenSupport.loginByPhone("13900000312")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, Uri.parse("melberix://lunar/projects"))
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, ScreenSupport.next(host)).setup().visible().get()
        page.viewPager.currentItem = 2
        var row = shown(page, "Python 作品 1")
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as View
        ScreenSupport.tap(row.findViewById(R.id.tv_copy))
        ScreenSupport.await { count(page.window.decorView, "Python 作品 1") == 2 }
    }

    /** Opening a work from its card on the home page reports the card click with the work's id and name. */
    @Test
    fun openingAHomeWorkCardReportsTheClick() {
        val host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val home = HomeFragment()
        host.supportFragmentManager.beginTransaction().add(home, "home").setMaxLifecycle(home, Lifecycle.State.CREATED).commitNow()
        NormalViewClickAction(home, HomeWorkItem(workName = "Cat run", id = "w7")).invoke(true)
        ScreenSupport.await { StatReport.events().any { it["e"]?.asString == "homepage_card_click" && it.getAsJsonObject("d").let { d -> d["yid"].asString to d["title"].asString } == ("w7" to "Cat run") } }
    }
}
