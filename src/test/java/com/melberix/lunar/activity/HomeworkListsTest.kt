package com.melberix.lunar.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.melberix.android.account.MelbeRixAccount
import com.melberix.backend.Backend
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.activity.mine.MineWorkActivity
import com.melberix.lunar.fragment.CppHomeworkFragment
import com.melberix.lunar.fragment.KNHomeworkFragment
import com.melberix.lunar.fragment.KNNoCharacterHomeworkFragment
import com.melberix.lunar.fragment.KidsHomeworkFragment
import com.melberix.lunar.router
import com.melberix.lunar.R
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.view.LoadView2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Mine and settings: the works list page (HomeWorkActivity, the "see more" of the home's works)
 * shows the showcase's first page of works under its title and the next page once scrolled to its
 * end; the works record opens on the tab the /projects link's type names, and its C++, KN,
 * KN-without-character (its own works) and Kids lists delete a work once its deletion is confirmed;
 * a KN row's 重命名 renames the work and its 编辑 opens it in the KN editor.
 */
@RunWith(RobolectricTestRunner::class)
class HomeworkListsTest {
    /**
     * Per-class setup; the backend must be running before any screen loads works or any login
     * runs.
     */
    companion object {
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            Backend.start()
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    /**
     * Before each test: account cache and helper state are cleared, so the logins below start
     * fresh.
     */
    @Before
    fun online() {
        ScreenSupport.online()
        MelbeRixAccount.clearAccountCache()
        MelbeRixHelper.reset()
    }

    /**
     * After each test, pending frames and work are allowed to finish.
     */
    @After
    fun settle() {
        ScreenSupport.settle()
    }

    /**
     * Depth-first search of the view tree for a shown TextView whose text equals text exactly; it
     * returns the first match in child order, and null if none matches.
     */
    private fun find(view: View, text: String): View? {
        // isShown is false for views that are hidden or have a hidden ancestor, so off-screen tabs
        // and collapsed groups never match.
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        // The first non-null result among the children ends the search, so later siblings are not
        // visited.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * The first page must show eight works, and a scroll to the end must load the next page.
     */
    @Test
    fun theWorksPageListsTheShowcaseAndPagesOnAtItsEnd() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The title passed here must come back as the page's title text at uiTitle.
        HomeWorkActivity.startActivity(host, "精选作品")
        val intent = shadowOf(host).nextStartedActivity
        val page = Robolectric.buildActivity(HomeWorkActivity::class.java, intent).setup().visible().get()
        val root = page.window.decorView
        // Waits for the first page's first work before reading counts, since the list fills after
        // a backend call.
        ScreenSupport.await { find(root, "精选作品 1") != null }
        assertEquals("精选作品", page.findViewById<TextView>(R.id.uiTitle).text.toString())
        val works = page.homeWorksUiComponent.binding.homeListContent
        // The first page holds eight rows (positions 0 to 7), and "精选作品 12" only appears once the
        // next page loads.
        assertEquals(8, works.adapter!!.itemCount)
        // scrolled to the list's end: the next page (after the eighth work) joins the works card
        page.mDataBinding.uiContent.smoothScrollBy(0, 100000)
        // A scroll far past the content reaches the end and triggers the next page; the wait
        // passes when its twelfth work shows.
        ScreenSupport.await { find(root, "精选作品 12") != null }
    }

    /**
     * Checks how the next page reaches the adapter, not only that its works appear.
     */
    @Test
    fun theWorksPagesNextPageIsInsertedAfterTheLoadedWorks() {
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        HomeWorkActivity.startActivity(host, "精选作品")
        val page = Robolectric.buildActivity(HomeWorkActivity::class.java, shadowOf(host).nextStartedActivity).setup().visible().get()
        val root = page.window.decorView
        ScreenSupport.await { find(root, "精选作品 1") != null }
        // The observer is registered only after the first page is shown, so only later insertions
        // are recorded.
        val inserted = mutableListOf<Int>()
        page.homeWorksUiComponent.binding.homeListContent.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only each insertion's start position is kept; with eight rows loaded, an append
            // starts at position 8.
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        page.mDataBinding.uiContent.smoothScrollBy(0, 100000)
        ScreenSupport.await { find(root, "精选作品 12") != null }
        // the next page is a structural insertion after the eight works, not a change of rows
        assertEquals(8, inserted.firstOrNull())
    }

    /** The list row (a direct child of a RecyclerView) that holds view. */
    private fun rowOf(view: View): View = if (view.parent is RecyclerView) view else rowOf(view.parent as View)

    /** Deletes the work of that name in the list: its delete icon, then the confirm in the row's delete group. */
    private fun delete(list: View, name: String, icon: Int, confirm: Int, group: Int = R.id.group_del) {
        // Waits for the named work to load before looking up its row.
        ScreenSupport.await { find(list, name) != null }
        val row = rowOf(find(list, name)!!)
        // The icon and confirm ids differ per list, so callers pass them; the Kids list uses
        // iv_rename as its icon and normal_container as its group.
        ScreenSupport.tap(row.findViewById(icon))
        // The confirm button is only tapped once the row's group is visible, because it cannot be
        // tapped before then.
        ScreenSupport.await { row.findViewById<View>(group).visibility == View.VISIBLE }
        ScreenSupport.tap(row.findViewById(confirm))
        // Passes only after the named work is gone from the shown rows.
        ScreenSupport.await { find(list, name) == null }
    }

    /**
     * Routes a type=cpp link, then deletes one work in each of the C++, KN, KN-without-character
     * and Kids lists.
     */
    @Test
    fun theWorksRecordOpensOnTheLinksTabAndDeletesConfirmedWorks() {
        ScreenSupport.loginByPhone("13900000621")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        // The type query names the tab to open; the C++ tab sits at pager index 3.
        router(host, android.net.Uri.parse("melberix://lunar/projects?type=cpp"))
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, ScreenSupport.next(host)).setup().visible().get()
        ScreenSupport.await { page.viewPager.currentItem == 3 }
        // Finds the first fragment of that class among the pager's fragments; requireView throws
        // if its view is not created yet.
        fun tab(type: Class<*>) = page.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
        val cpp = tab(CppHomeworkFragment::class.java)
        delete(cpp, "我的 C++ 作品 1", R.id.iv_del, R.id.tv_confirm)
        // The other C++ work stays listed after the first one is deleted.
        assertNotNull(find(cpp, "我的 C++ 作品 2"))
        // Tab indices used here: 0 KN, 1 KN without character, 3 C++, 5 Kids.
        page.viewPager.currentItem = 0
        delete(tab(KNHomeworkFragment::class.java), "我的 KN 作品 1", R.id.delete, R.id.delete_item)
        page.viewPager.currentItem = 1
        val noCharacter = tab(KNNoCharacterHomeworkFragment::class.java)
        ScreenSupport.await { find(noCharacter, "我的 KN 无字版作品 1") != null }
        // This list shows only its own works, so the KN list's works never appear in it.
        assertNull(find(noCharacter, "我的 KN 作品 2"))
        ((noCharacter as ViewGroup).getChildAt(0) as RecyclerView).scrollToPosition(2)
        // After the scroll to position 2, the second work's row is laid out and can be found.
        delete(noCharacter, "我的 KN 无字版作品 2", R.id.delete, R.id.delete_item)
        page.viewPager.currentItem = 5
        // The Kids row uses its own icon, confirm and group ids.
        delete(tab(KidsHomeworkFragment::class.java), "Kids作品 1", R.id.iv_rename, R.id.del_ok, R.id.normal_container)
    }

    @Test
    fun deletingOneOfTwoKidsWorksLeavesTheOtherListedWithoutTheEmptyState() {
        // A separate phone number keeps this account's works apart from the other tests' accounts.
        ScreenSupport.loginByPhone("13900000623")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, android.net.Uri.parse("melberix://lunar/projects"))
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, ScreenSupport.next(host)).setup().visible().get()
        // Kids is pager index 5; its fragment is then found by class.
        page.viewPager.currentItem = 5
        val kids = page.supportFragmentManager.fragments.first { it is KidsHomeworkFragment }.requireView()
        delete(kids, "Kids作品 1", R.id.iv_rename, R.id.del_ok, R.id.normal_container)
        assertNotNull(find(kids, "Kids作品 2"))
        // The LoadView2 empty view must stay hidden while one work is still listed.
        assertFalse("the empty state shows under a listed work", kids.findViewById<LoadView2>(R.id.loading).emptyView!!.isShown)
    }

    @Test
    fun aKnRowsRenameSavesTheNewNameAndItsEditOpensTheKnEditor() {
        ScreenSupport.loginByPhone("13900000622")
        com.melberix.lunar.lastUri = null
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        router(host, android.net.Uri.parse("melberix://lunar/projects"))
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, ScreenSupport.next(host)).setup().visible().get()
        // No tab change is needed, since the KN list at index 0 is the one the page opens on
        // without a type.
        val kn = page.supportFragmentManager.fragments.first { it is KNHomeworkFragment }.requireView()
        ScreenSupport.await { find(kn, "我的 KN 作品 1") != null }
        // alter is the row's rename button; the name field and the done button it brings up are
        // found on the activity, not on the row.
        ScreenSupport.tap(rowOf(find(kn, "我的 KN 作品 1")!!).findViewById(R.id.alter))
        page.findViewById<TextView>(R.id.etUserName).text = "改名的作品"
        ScreenSupport.tap(page.findViewById(R.id.tvDone))
        // The list shows the new name once the rename is saved.
        ScreenSupport.await { find(kn, "改名的作品") != null }
        // reedit on the renamed row opens the work, and the next started screen must be
        // KNActivity.
        ScreenSupport.tap(rowOf(find(kn, "改名的作品")!!).findViewById(R.id.reedit))
        assertEquals(KNActivity::class.java.name, ScreenSupport.next(page).component!!.className)
    }
}
