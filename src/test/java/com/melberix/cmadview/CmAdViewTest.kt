/*
 * Checks CmAdView's builder, template filtering, click and close reporting, and per-user memory of
 * closed ads, on a real activity. ad() builds CmAdData with the given template and config id and
 * only the M001 module filled. layout() measures the view at 1080 wide and idles the looper so the
 * RecyclerView binds its items.
 */
package com.melberix.cmadview

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CmAdViewTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun ad(template: String, configId: String) = CmAdData(
        template, configId, true, null, null, null, 10.0, 8.0, null, null,
        AdModule1("Course $configId", "https://cdn.host.example/$configId.png", "melberix://lunar/course/$configId", "today"),
        null, null, null, null, null, null
    )

    private fun layout(view: RealAdView) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun adsAreShownByTemplateAndClicksAndClosesAreReported() {
        val images = mutableListOf<String?>()
        val clicks = mutableListOf<Map<String, Any?>>()
        val shown = mutableListOf<String?>()
        var emptied = false
        // The image loader is static and is set before any view is built; it records each image
        // URL it is asked to load.
        CmAdView.initImgLoad { image, _, _, _ -> images += image }
        val config = CmAdView.builder(activity, "user-1", "HOME")
            .listenAdClickAction { _, report -> clicks += report }
            .listenAdShowAction { ads, _ -> ads.forEach { shown += it.configId } }
            .listenAdEmptyCallBack { emptied = true }
        val view = config.createAdView(activity)!!
        activity.setContentView(view)

        // NOPE is not a known template, so only a and c are shown and have their images loaded.
        view.bindAdData(mutableListOf(ad("M001", "a"), ad("NOPE", "b"), ad("M001", "c")))
        layout(view)
        assertEquals(listOf("a", "c"), shown)
        assertEquals(2, view.adapter!!.itemCount)
        assertEquals(listOf("https://cdn.host.example/a.png", "https://cdn.host.example/c.png"), images)

        val first = view.findViewHolderForAdapterPosition(0)!!.itemView
        first.findViewById<View>(R.id.view_click).performClick()
        // single() also proves that one tap gave exactly one report.
        assertEquals("HOME", clicks.single()["page_name"])
        assertEquals("M001", clicks.single()["template_type"])

        first.findViewById<View>(R.id.iv_close).performClick()
        // Laying out again lets the adapter's removal take effect before the count is read.
        layout(view)
        assertEquals(1, view.adapter!!.itemCount)

        // the closed ad stays away for this user and location
        val again = CmAdView.builder(activity, "user-1", "HOME").createAdView(activity)!!
        again.bindAdData(listOf(ad("M001", "a"), ad("M001", "d")))
        // The closed ad a is left out of a new view for the same user and page name, and only d
        // remains.
        assertEquals(listOf("d"), again.config!!.mAds!!.map { it.configId })

        view.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_close).performClick()
        // Closing the last remaining ad calls the empty callback.
        assertTrue(emptied)
    }

    @Test
    fun aQuarterPackageAdJumpsToItsModule7Link() {
        val pack = ad(com.melberix.cmadview.viewholder.AD_MODULE7, "q")
            .copy(m001 = null, m007 = AdModule7("Pack", "tag", null, "melberix://lunar/pack", null, false))
        // For the AD_MODULE7 template, getAdAction reads the link from the module-7 data.
        assertEquals("melberix://lunar/pack", CmAdView.getAdAction(pack))
    }

    @Test
    fun anAdViewGetsNoDataBeforeItsConfig() {
        val view = RealAdView(activity)
        view.bindAdData(listOf(ad("M001", "a")))
        // Without a config from the builder, bindAdData sets no adapter.
        assertEquals(null, view.adapter)
        assertTrue(view.layoutManager == null || view.layoutManager is RecyclerView.LayoutManager)
    }
}
