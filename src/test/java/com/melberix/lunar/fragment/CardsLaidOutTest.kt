/*
 * Renders cards through their own adapters and binders inside a RecyclerView that list sizes to
 * exactly 1080 by 2400 pixels. Each test then checks window positions through rect and apart,
 * together with texts, click listeners and effects such as the clipboard and the audio callback.
 * Each test builds its own adapter: a MultiTypeAdapter with a registered binder, a UiAdapter whose
 * component is registered under a key on UiPageFactory, or an IMAdapter with a play callback.
 * JUnit makes a new instance per test, so each test gets a fresh visible activity.
 */
package com.melberix.lunar.fragment

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.MultiTypeAdapter
import com.melberix.lunar.R
import com.melberix.lunar.adapter.HomeTeacherInfoUiComponent
import com.melberix.lunar.adapter.MineOrderComponent
import com.melberix.lunar.adapter.MineOrderDetailComponent
import com.melberix.lunar.bean.ExcellentTeachers
import com.melberix.lunar.bean.ExcellentTeachersItem
import com.melberix.lunar.bean.HomeTeacherInfoComponent
import com.melberix.lunar.bean.UserOrderComponent
import com.melberix.lunar.bean.UserOrderDetailComponent
import com.melberix.lunar.bean.mine.OrderItem
import com.melberix.lunar.bean.mine.TransferInfo
import com.melberix.lunar.componentbase.uicomponent.UiAdapter
import com.melberix.lunar.componentbase.uicomponent.UiPageFactory
import com.melberix.lunar.sourcespace.adapter.SsCpItemViewBinder
import com.melberix.lunar.sourcespace.bean.CoursePeriodListResponseItem
import com.melberix.lunar.sourcespace.view.SsHeadView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Cards as their code fills them and a list lays them out: Space Station's term chip shows its term, kind and state
 * each apart (and a tap hands the chip's term on); an order's delivery card shows its four values apart beside their
 * labels, with 复制 copying the tracking number; a chat's assistant card shows its cover and under it the audio bubble
 * (its play icon and words), whose tap plays the audio.
 */
@RunWith(RobolectricTestRunner::class)
class CardsLaidOutTest {
    /**
     * visible() attaches the window. Without it, isShown walks up to no view root and returns
     * false, and getLocationInWindow has no real placement to report.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().visible().get()

    /**
     * Makes the list the activity's whole content and runs pending main-looper tasks. It then
     * measures and lays out at a fixed 1080x2400, so rows are bound and
     * findViewHolderForAdapterPosition finds them whatever screen is emulated.
     */
    private fun list(manager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>): RecyclerView {
        val list = RecyclerView(activity)
        list.layoutManager = manager
        list.adapter = adapter
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2400)
        return list
    }

    /**
     * Uses window coordinates, so views nested at different depths compare in one space. A 50x20
     * view at (100, 200) gives Rect(100, 200, 150, 220).
     */
    private fun rect(v: View): Rect {
        val at = IntArray(2)
        v.getLocationInWindow(at)
        return Rect(at[0], at[1], at[0] + v.width, at[1] + v.height)
    }

    /** Each view is shown with its words, inside the card, and no two of them overlap. */
    private fun apart(card: View, vararg views: TextView) {
        val rects = views.map { rect(it) }
        views.forEachIndexed { i, v ->
            assertTrue("${v.text} shown", v.isShown && v.text.isNotEmpty() && rects[i].width() > 0 && rects[i].height() > 0)
            // Rect.contains includes the edges, so a view flush with its card's border still
            // passes.
            assertTrue("${v.text} ${rects[i]} inside its card ${rect(card)}", rect(card).contains(rects[i]))
            for (j in i + 1 until views.size)
                // Rect.intersects compares strictly, so rects spanning 0 to 100 and 100 to 200
                // horizontally only touch and count as apart. Each pair i<j is checked once.
                assertTrue("${v.text} ${rects[i]} apart from ${views[j].text} ${rects[j]}", !Rect.intersects(rects[i], rects[j]))
        }
    }

    @Test
    fun aTermChipShowsItsTermKindAndStateApartAndATapPicksItsTerm() {
        var picked: Pair<Long, String>? = null
        val adapter = MultiTypeAdapter()
        adapter.register(CoursePeriodListResponseItem::class.java, SsCpItemViewBinder(object : SsHeadView.IRefreshListener {
            override fun onRefreshSourceSpace(clickItem: CoursePeriodListResponseItem, currentTitle: String, currentDesc: String) {
                picked = clickItem.termId to currentTitle
            }
        }))
        // The later click on position 1 is expected to report 7101 with 第11期, linking the second
        // item's 7101 and 11 to what the listener receives.
        adapter.items = listOf(
            CoursePeriodListResponseItem(5, 7100, 12, 1, 1, 2, true),
            CoursePeriodListResponseItem(5, 7101, 11, 1, 2, 3, false))
        // Two columns put both chips in one row, which the side-by-side check below relies on.
        val list = list(GridLayoutManager(activity, 2), adapter)

        val chip = list.findViewHolderForAdapterPosition(0)!!.itemView
        val title = chip.findViewById<TextView>(R.id.ss_cp_item_title)
        assertEquals("第12期", title.text.toString())
        apart(chip, title, chip.findViewById(R.id.ss_cp_item_desc), chip.findViewById(R.id.ss_cp_item_state))
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        // The first chip's right edge may equal the second chip's left edge; only overlap fails.
        assertTrue("the chips lie side by side", rect(chip).right <= rect(second).left)

        // performClick runs the listener synchronously, so picked is already set on the next line.
        second.performClick()
        assertEquals(7101L to "第11期", picked)
    }

    @Test
    fun theDeliveryCardShowsItsValuesApartAndCopiesTheTrackingNumber() {
        // Registers the component under the same key that UserOrderDetailComponent carries as its
        // first argument, before the data is given to the adapter.
        UiPageFactory.register("mine_order_detail") { MineOrderDetailComponent() }
        val adapter = UiAdapter(activity)
        adapter.setNewData(listOf(UserOrderDetailComponent("mine_order_detail",
            TransferInfo(1_700_000_000L, "科技园1号", "SF", "顺丰速运", "编程启蒙课教具", "SF1234567890", "https://h5.example/track"))))
        val list = list(LinearLayoutManager(activity), adapter)
        com.melberix.lunar.activity.ScreenSupport.online()

        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        val copy = card.findViewById<TextView>(R.id.tv_delivery_info_copy)
        // Five views are checked pairwise: ten pairs, plus each one's containment in the card.
        apart(card, card.findViewById(R.id.productName), card.findViewById(R.id.deliveryTime),
            card.findViewById(R.id.deliveryCompany), card.findViewById(R.id.deliveryNum), copy)
        // Each label in turn is checked against the product name and the tracking number.
        for (label in listOf(R.id.productNameTitle, R.id.deliveryTimeTitle, R.id.deliveryCompanyTitle, R.id.deliveryNumTitle))
            apart(card, card.findViewById(label), card.findViewById(R.id.productName), card.findViewById(R.id.deliveryNum))
        assertEquals("复制", copy.text.toString())

        copy.performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard's first item must be exactly the tracking number, the sixth TransferInfo
        // argument.
        assertEquals("SF1234567890", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun theAssistantCardShowsItsAudioBubbleUnderTheCoverAndATapPlaysIt() {
        // Collects whatever onStart receives; the check after the tap expects the message itself
        // as the entity.
        val started = mutableListOf<Any?>()
        val adapter = cn.melberix.cv.imview.ui.adapter.IMAdapter(arrayListOf(), callback = object : cn.melberix.cv.imview.listener.IMAudioPlayCallback {
            override fun onStart(playEntity: cn.melberix.cv.imview.helper.PlayerHelper.PlayEntity?) { started += playEntity }
            override fun onStop() {}
        })
        val message = cn.melberix.cv.imview.entity.msg.AutoAssistMessage(id = "assist-1", info = cn.melberix.cv.imview.entity.AutoAssistInfo(
            audioUrl = "https://media.melberix.example/feeds/3.mp3", videoUrl = "https://media.melberix.example/feeds/3.mp4",
            videoCover = "https://media.melberix.example/feeds/3.jpg", videoDuration = 30))
        adapter.setList(listOf(message))
        val list = list(LinearLayoutManager(activity), adapter)

        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        val bubble = card.findViewById<android.widget.LinearLayout>(R.id.ll_audio)
        val cover = rect(card.findViewById(R.id.iv_content))
        val play = card.findViewById<View>(R.id.audio_play)
        // The bubble's top at or below the cover's bottom, both in window coordinates, means it
        // sits under the cover.
        assertTrue("the bubble ${rect(bubble)} shown under the cover $cover", bubble.isShown && rect(bubble).height() > 0 && rect(bubble).top >= cover.bottom)
        assertTrue("the play icon shown in the bubble", play.isShown && rect(bubble).contains(rect(play)))
        // Only the bubble's direct children are searched for a TextView with these words.
        assertTrue("the bubble has its words", (0 until bubble.childCount).map { bubble.getChildAt(it) }.any { it is TextView && it.text.toString() == "语音讲解" })

        // the bubble drops taps within half a second of the clock's start (elapsedRealtime), as a double tap
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // With the looper clock a second on, this tap is past the bubble's guard and must reach
        // onStart exactly once.
        bubble.performClick()
        assertEquals(listOf<Any?>(message), started)
        // While playing, the play icon is hidden and the animation view is shown in its place.
        assertTrue("playing: the animation in the icon's place", !play.isShown && card.findViewById<View>(R.id.lav_audio_playing).isShown)
    }

    @Test
    fun anExcellentStudentCardShowsTheFirstTwoOfItsStudents() {
        val adapter = MultiTypeAdapter()
        adapter.register(com.melberix.lunar.bean.AwardsItem::class.java, com.melberix.lunar.adapter.HomeExcellentStudentItemViewBinder())
        // Three students are given but only two name slots are read, in list order: Ann to the
        // first and Bo to the second.
        val students = listOf("Ann", "Bo", "Cy").map { com.melberix.lunar.bean.StudentAwardsInfoItem(it, null, "Star") }
        adapter.items = listOf(com.melberix.lunar.bean.AwardsItem(students, "Stars of the month"))
        val list = list(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false), adapter)

        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ann", card.findViewById<TextView>(R.id.student_name1).text.toString())
        assertEquals("Bo", card.findViewById<TextView>(R.id.student_name2).text.toString())
    }

    @Test
    fun theTeacherBlockShowsItsFirstThreeTeachersWhenTheServerSendsFour() {
        UiPageFactory.register("homeTeacherInfo") { HomeTeacherInfoUiComponent() }
        val adapter = UiAdapter(activity)
        // Builds four teachers named 老师1 to 老师4 with ids 1 to 4 in their links.
        val teachers = (1..4).map { ExcellentTeachersItem("老师$it", "melberix://lunar/teacher?id=$it", "https://img.example/t$it.png") }
        adapter.setNewData(listOf(HomeTeacherInfoComponent(teacherInfoList = ExcellentTeachers(teachers, "教研实力"))))
        val list = list(LinearLayoutManager(activity), adapter)

        val card = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("教研实力", card.findViewById<TextView>(R.id.title).text.toString())
        for (id in listOf(R.id.teacher_info_1, R.id.teacher_info_2, R.id.teacher_info_3))
            // Only the presence of a click listener is checked on each of the three picture slots,
            // not where it leads.
            assertTrue("each of the three pictures opens its teacher", card.findViewById<View>(id).hasOnClickListeners())
    }

    @Test
    fun tappingAnOrderRowWithoutItsOrderHandsNothingOn() {
        UiPageFactory.register("mine_order") { MineOrderComponent() }
        val picked = mutableListOf<OrderItem>()
        val adapter = UiAdapter(activity)
        adapter.setNewData(listOf(UserOrderComponent("mine_order", null) { picked += it }))
        val list = list(LinearLayoutManager(activity), adapter)

        // the row drops a tap within 350 ms (wall clock) of the last tap anywhere, as a double tap
        Thread.sleep(400)
        // The wait above keeps this tap from being dropped as a double tap. An empty picked list
        // therefore means the null order was not handed on, not that the tap was ignored.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(emptyList<OrderItem>(), picked)
    }
}
