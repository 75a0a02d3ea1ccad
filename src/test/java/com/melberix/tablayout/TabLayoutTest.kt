/*
 * Tests the two tab layouts in an AppCompatActivity, both built with the same attribute set. The
 * strip is linked to a three-page ViewPager, and taps on its title views must turn the pager and
 * report only real selection changes to the V2 listener. The icon row gets two tab entries, and
 * clicks on its tab views must report a first tap as a selection and a repeat tap on the current
 * tab as a reselection.
 */
package com.melberix.tablayout

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melberix.tablayout.listener.CustomTabEntity
import com.melberix.tablayout.listener.OnTabSelectListener
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The tab layouts of the app's screens: the title strip turns its pager and tells of new
 * selections only; the icon row tells a selection from a tap on the selected tab.
 */
@RunWith(RobolectricTestRunner::class)
class TabLayoutTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /** As inflated from a layout. */
    private val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_height, "48dp").build()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The click goes to the title view's parent, where the strip's tab click is expected to be
     * handled. idle() then lets the resulting pager and listener work run.
     */
    private fun tap(view: View) {
        (view.parent as View).performClick()
        idle()
    }

    @Test
    fun theStripTurnsItsPagerAndToldOfNewSelectionsOnly() {
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val strip = SlidingTabLayout(activity, attrs)
        val pager = ViewPager(activity).apply { id = View.generateViewId() }
        // A minimal adapter with three plain views, one for each title passed to setViewPager.
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = 3
            // Identity comparison works because instantiateItem returns the very view it adds.
            override fun isViewFromObject(view: View, item: Any) = view === item
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(activity).also { container.addView(it) }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        // Fixed pixel heights give the strip and the pager a real size once the activity lays them
        // out.
        root.addView(strip, ViewGroup.LayoutParams.MATCH_PARENT, 120)
        root.addView(pager, ViewGroup.LayoutParams.MATCH_PARENT, 600)
        activity.setContentView(root)
        val selected = mutableListOf<Int>()
        strip.setOnTabSelectV2Listener { selected += it }
        strip.setViewPager(pager, arrayOf("Python", "C++", "Kids"))
        // Lets the layout pass and any posted tab setup finish before the first tap.
        idle()

        tap(strip.getTitleView(2))
        // Tapping the third title moves the pager from page 0 to page 2.
        assertEquals(2, pager.currentItem)
        tap(strip.getTitleView(2))
        // The second tap on the already selected tab adds nothing, so the listener saw exactly one
        // change, to 2.
        assertEquals(listOf(2), selected)
    }

    @Test
    fun theIconRowTellsSelectionFromReselection() {
        val row = CommonTabLayout(activity, attrs)
        activity.setContentView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120))
        val events = mutableListOf<String>()
        row.setTabData(arrayListOf(tab("work"), tab("photo")))
        row.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(p0: Int) {
                events += "select:$p0"
            }

            override fun onTabReselect(p0: Int) {
                events += "reselect:$p0"
            }
        })
        idle()
        // The tab views sit two levels below the row, inside its first child's first child, and
        // are indexed from 0 in the order set by setTabData.
        val tabs = (row.getChildAt(0) as ViewGroup).getChildAt(0) as ViewGroup
        // Clicks tab 1 twice, then tab 0. The first click changes the selection, the second hits
        // the current tab, and the last changes it back.
        for (i in listOf(1, 1, 0)) {
            tabs.getChildAt(i).performClick()
            idle()
        }
        assertEquals(listOf("select:1", "reselect:1", "select:0"), events)
    }

    /**
     * Uses the platform star drawables for both icon states, so the entries need no app resources.
     */
    private fun tab(title: String) = object : CustomTabEntity {
        override fun getTabSelectedIcon() = android.R.drawable.star_on
        override fun getTabTitle() = title
        override fun getTabUnselectedIcon() = android.R.drawable.star_off
    }
}
