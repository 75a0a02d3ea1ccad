/*
 * Drives the app's code for sharing, copying, saving and liking works under Robolectric, against
 * the backend that the companion starts once per class. Each test logs in with a phone number of
 * its own and logs out afterwards. Calls that report through callbacks are turned into return
 * values by answer: it parks the private Unset marker, starts the call, and waits until the
 * callback overwrites the marker. Results are checked three ways: through CommonService's list
 * calls, through the backend's own services, and through views found by walking the view tree.
 * SharingSteps prepares a local Python work for the runs.
 */
package com.melberix.lunar.it

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melberix.backend.Backend
import com.melberix.backend.LunarDiscoveryService
import com.melberix.backend.LunarFeedbackService
import com.melberix.backend.LunarShowcaseWorksService
import com.melberix.backend.V3AccountApi
import com.melberix.lunar.activity.mine.MineWorkActivity
import com.melberix.lunar.bean.GetMiaoCodeRequest
import com.melberix.lunar.bean.GetMiaoCodeResponse
import com.melberix.lunar.bean.HomeWorkItem
import com.melberix.lunar.bean.KnShareRespBean
import com.melberix.lunar.bean.SaveCppResponse
import com.melberix.lunar.coursemodule.feedback.FeedbackBean
import com.melberix.lunar.coursemodule.feedback.FeedbackHelper
import com.melberix.lunar.download.resourcedb.ResourceDatabase
import com.melberix.lunar.fragment.CppHomeworkFragment
import com.melberix.lunar.http.DiscoveryNetUtil
import com.melberix.lunar.http.LocalNetCallBackV2
import com.melberix.lunar.model.repository.HomeListRepository
import com.melberix.lunar.retro2.CommonService
import com.melberix.lunar.router
import com.melberix.lunar.ui.CppViewModel
import com.melberix.lunar.ui.KnViewModel
import com.melberix.lunar.util.MelbeRixHelper
import com.melberix.lunar.util.QrCodeUtil
import com.melberix.lunar.viewmodel.MergedPythonItem
import com.melberix.lunar.viewmodel.PythonVM
import com.melberix.lunar.viewmodel.PythonWorkListViewModel
import com.melberix.lunar.viewmodel.home.HomeWorkVM
import com.melberix.toolssdk.awaitMain
import com.prinetia.xzz.http.RetrofitManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Sharing, copying and liking works, through the code that the screens call: 复制链接's short link (C++) and the
 * Python work's link, a C++ work's 复制 in My works, a shared C++ and a shared KN link's work saved to My works, a
 * Python work made from course material uploaded as homework, the block editor's share code, the editor's feedback
 * and the bind report, and a like on the works page.
 */
@RunWith(RobolectricTestRunner::class)
class SharingWorksTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() {
            Backend.start()
            // Set once before any test, so every login in this class runs under the "DIRECT"
            // captcha rule.
            V3AccountApi.setCaptchaRule("DIRECT")
        }
    }

    /**
     * Runs after every test, passed or failed, so the next test's logIn starts with no cached
     * login.
     */
    @After fun logOut() = Screens.logOut()

    /**
     * A getter, so each use calls create again rather than holding one service across tests.
     */
    private val common get() = RetrofitManager.get().create(CommonService::class.java)

    /** Waits for an answer that comes to a callback on the main thread. */
    private fun <T> answer(start: ((T) -> Unit) -> Unit): T {
        // Starts as Unset rather than null, because a callback may deliver null (the failed save
        // below), and the wait must still end in that case.
        var result: Any? = Unset
        start { result = it }
        // Identity comparison with the marker ends the wait as soon as the callback has run,
        // whatever value it delivered, null included.
        awaitMain("the answer") { result !== Unset }
        // The cast to T checks nothing at this point, so a mismatched T only fails where the
        // caller uses the value.
        @Suppress("UNCHECKED_CAST")
        return result as T
    }

    /**
     * A private object that no delivered value can be identical to.
     */
    private object Unset

    @Test
    fun theCopiedLinkIsAShortLinkThatLeadsToTheWork() {
        Screens.logIn("13900004601")
        // The long address is the one the redirect below must lead back to.
        val long = "https://api-main.platform.example/share/cpp/5006"
        val short = answer<String> { done -> QrCodeUtil.toShortLink(long, "1") { done(it) } }
        assertTrue(short, short.startsWith("https://s.melberix.example/"))
        // the same address keeps its short one
        assertEquals(short, answer<String> { done -> QrCodeUtil.toShortLink(long, "1") { done(it) } })
        // Opens the short link itself to see where it points.
        val c = java.net.URL(short).openConnection() as java.net.HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read instead of
        // the target page.
        c.instanceFollowRedirects = false
        assertEquals(302, c.responseCode)
        assertEquals(long, c.getHeaderField("Location"))
    }

    @Test
    fun aPythonWorksCopiedLinkIsItsSharePage() {
        Screens.logIn("13900004602")
        // blockingFirst waits for the list request. The test takes the student's first Python
        // work, and first() throws if the list is empty.
        val work = RetrofitManager.get().create(com.melberix.lunar.retro2.api.CloudService::class.java)
            .obtainPythonWorksList(0, 10, 3).blockingFirst().body()!!.items!!.first()
        // The callback's two values are packed into a Pair so that answer can carry them as one
        // result.
        val (ok, url) = answer<Pair<Boolean, String?>> { done -> PythonVM().obtainCopyLink(work.work_id.toString()) { s, u -> done(s to u) } }
        assertTrue(ok)
        assertTrue(url, url!!.endsWith("/share/python/${work.work_id}"))
        // not the student's work: no link
        assertFalse(answer<Boolean> { done -> PythonVM().obtainCopyLink("1") { s, _ -> done(s) } })
    }

    /**
     * Depth-first search for a shown TextView whose text is exactly this one. It returns the first
     * match or null, so waits can poll until a row appears; views that are not shown are skipped.
     */
    private fun find(view: View, text: String): View? {
        if (view.isShown && view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    @Test
    fun aCppWorksCopyInMyWorksIsListedUnderTheCopysName() {
        Screens.logIn("13900004603")
        val host = Screens.host()
        // Routes the way a deep link does; the router starts the next screen from host, and that
        // intent is built into the page below.
        router(host, Uri.parse("melberix://lunar/projects?type=cpp"))
        // visible() attaches the window, so views can pass the isShown check in find.
        val page = Robolectric.buildActivity(MineWorkActivity::class.java, org.robolectric.Shadows.shadowOf(host).nextStartedActivity)
            .setup().visible().get()
        // Waits until the pager sits on index 3, the tab the type=cpp link is meant to select.
        awaitMain("the C++ tab") { page.viewPager.currentItem == 3 }
        // Throws if the pager holds no CppHomeworkFragment.
        val fragment = page.supportFragmentManager.fragments.first { it is CppHomeworkFragment }
        awaitMain("the C++ works") { find(fragment.requireView(), "我的 C++ 作品 1") != null }
        // the row's 复制 (the list's first work)
        CppHomeworkFragment::class.java.getDeclaredMethod("copyWork", Int::class.java).apply { isAccessible = true }.invoke(fragment, 0)
        awaitMain("the copy listed") { find(fragment.requireView(), "我的 C++ 作品 1-副本") != null }
        // The original stays listed next to its copy, which carries the -副本 suffix.
        assertTrue(find(fragment.requireView(), "我的 C++ 作品 1") != null)
    }

    @Test
    fun aSharedCppLinksWorkJoinsMyCppWorks() {
        Screens.logIn("13900004604")
        // The name holds a literal +, which must come back unchanged both in the save answer and
        // in the list.
        val saved = answer<SaveCppResponse?> { done ->
            CppViewModel().saveSharedCppWork("98001", "同学的+C++", "https://works.melberix.example/cpp/98001.cpp") { done(it) }
        }!!
        assertEquals("同学的+C++", saved.work_name)
        // Lists the student's C++ works from offset 0, 20 per page; the newly saved work is
        // expected first.
        val listed = common.getCppWorkList(0, 20).blockingFirst().body()!!.items!!
        assertEquals(saved.id, listed.first().workId)
        assertEquals("同学的+C++", listed.first().workName)
        // a link that names no work: the share-failed popup's null
        assertNull(answer<SaveCppResponse?> { done -> CppViewModel().saveSharedCppWork("98002", "x", "") { done(it) } })
    }

    @Test
    fun aSharedKnLinksWorkJoinsMyKnWorks() {
        Screens.logIn("13900004605")
        val saved = answer<KnShareRespBean?> { done ->
            KnViewModel().saveSharedKnWork("同学的猫", "https://works.melberix.example/kn/98101.bcm", "https://works.melberix.example/kn/98101.png", 0L) { done(it) }
        }!!
        assertEquals("同学的猫", saved.work_name)
        val listed = common.getKnWorkList(0, 20).blockingFirst().body()!!.items!!
        // workId is turned into a string to compare it with the id the save answered.
        assertEquals(saved.id, listed.first().workId.toString())
        assertEquals("同学的猫", listed.first().workName)
    }

    @Test
    fun anUploadedPythonWorkFromCourseMaterialStaysListedAsHomework() {
        Screens.logIn("13900004606")
        // A local row made from course material: sucaiId is set, and the userId is the logged-in
        // student's.
        val local = com.melberix.lunar.download.resourcedb.PythonDB().apply {
            title = "课上的海龟"
            savedContent = "print('hi')\n"
            sucaiId = 77L
            userId = MelbeRixHelper.getUserId()
        }
        // Inserted locally first, so the upload works on a stored row and the list can merge it
        // with the cloud copy.
        ResourceDatabase.getInstance().pythonDao().insertAll(local)
        val vm = PythonWorkListViewModel()
        // The first lambda gets the outcome and the new cloud work id; the second is left empty
        // here.
        val (ok, id) = answer<Pair<Boolean, Long>> { done -> vm.uploadPythonWork(local, { s, i -> done(s to i) }) {} }
        assertTrue(ok)
        // Polls the list until a merged item's cloud part carries the uploaded id.
        awaitMain("the list") {
            vm.listData.value.orEmpty().filterIsInstance<MergedPythonItem>().any { it.cloudData?.work_id == id }
        }
        val item = vm.listData.value!!.filterIsInstance<MergedPythonItem>().first { it.cloudData?.work_id == id }
        assertEquals("课上的海龟", item.title)
        // The merged item keeps the local title and is marked as a work.
        assertTrue(item.isWork)
    }

    @Test
    fun theBlockEditorsShareCodeStandsForTheWork() {
        Screens.logIn("13900004607")
        // A local helper that asks for the share code of work 1201 under the given name. An error
        // or a network failure delivers null, so answer always ends.
        fun code(name: String) = answer<GetMiaoCodeResponse?> { done ->
            DiscoveryNetUtil().shareMiaoCode(GetMiaoCodeRequest().apply {
                work_id = "1201"; work_url = "https://works.melberix.example/nemo/1201.bcm"; this.name = name; os = "android"
            }, object : LocalNetCallBackV2<GetMiaoCodeResponse>() {
                override fun onSuc(data: GetMiaoCodeResponse?) = done(data)
                override fun onErr(code: String?, msg: String?) = done(null)
                override fun onNetError() = done(null)
            })
        }
        val token = code("我的舞台")!!.token!!
        // The backend's record for the token holds the work id as a JSON string field.
        assertTrue(LunarDiscoveryService.workOfCode(token)!!.contains("\"work_id\":\"1201\""))
        // the work keeps its code, under its new name
        assertEquals(token, code("改名的舞台")!!.token)
        assertTrue(LunarDiscoveryService.workOfCode(token)!!.contains("改名的舞台"))
    }

    @Test
    fun theFeedbackAndTheBindReportAreKept() {
        Screens.logIn("13900004608")
        // Feedback with text is accepted, while an empty one is reported as false.
        assertTrue(answer<Boolean> { done -> FeedbackHelper.submitFeedback(FeedbackBean("卡住了", "积木拖不动")) { done(it) } })
        assertFalse(answer<Boolean> { done -> FeedbackHelper.submitFeedback(FeedbackBean("", "")) { done(it) } })
        // blockingAwait returns once the report request has completed.
        common.submitBindPhoneResult(com.melberix.lunar.bean.BindPhoneResultBean("手机号是家长的")).blockingAwait()
        // The backend keeps the text under the account token; both the feedback and the bind
        // report must appear in it.
        val kept = LunarFeedbackService.kept(MelbeRixHelper.getAccountToken())
        assertTrue(kept, kept.contains("积木拖不动") && kept.contains("手机号是家长的"))
    }

    /**
     * Loads page 0 of the works through a fresh HomeWorkVM, so like counts are read from the
     * server as they are now.
     */
    private fun showcase(): List<HomeWorkItem> {
        val vm = HomeWorkVM()
        var loaded = false
        vm.obtainWorks(0) { loaded = true }
        // Both conditions are needed: the callback has run, and the list has been set.
        awaitMain("the works page") { loaded && vm.workList.value != null }
        return vm.workList.value!!
    }

    /** The works page's rows (their root's tag is the row's work) with their hearts, laid out as on a phone. */
    private fun hearts(page: android.app.Activity): Map<String, View> {
        // Keyed by the work id; if two hearts belong to rows with the same id, the later one
        // replaces the earlier.
        val found = mutableMapOf<String, View>()
        fun walk(v: View) {
            // Only like groups that are shown count.
            if (v.id == com.melberix.lunar.R.id.group_like && v.isShown) {
                var row: View? = v
                // Climbs the parents up to the row root, whose tag is the HomeWorkItem; a heart
                // with no such ancestor is skipped.
                while (row != null && row.tag !is HomeWorkItem) row = row.parent as? View
                (row?.tag as? HomeWorkItem)?.let { found[it.id!!] = v }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        val root = page.window.decorView
        // Measures and lays out the whole window at 1080 by 2400 pixels, so the list's rows exist
        // to be walked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2400)
        walk(root)
        return found
    }

    /**
     * The count text inside a heart group, such as "5", which the test parses as an Int.
     */
    private fun likes(heart: View) = (heart.findViewById<TextView>(com.melberix.lunar.R.id.tv_like)).text.toString()

    @Test
    fun theHeartLikesAnotherStudentsVideoOnceAndTheOwnCantBeLiked() {
        Screens.logIn("13900004609")
        // Creates a showcase video owned by this student and keeps its id, to try liking it later.
        val own = LunarShowcaseWorksService.showcase(MelbeRixHelper.getAccountToken(), "我的作品视频")
        val page = Robolectric.buildActivity(com.melberix.lunar.activity.HomeWorkActivity::class.java,
            android.content.Intent(Screens.app, com.melberix.lunar.activity.HomeWorkActivity::class.java).putExtra("title", "精选作品")).setup().get()
        // hearts is called again on each check rather than being kept, so the current views are
        // used.
        awaitMain("the works page's hearts") { hearts(page).containsKey("sw-3") }
        val before = likes(hearts(page)["sw-3"]!!).toInt()
        // a like: the count goes up at once, and the stand-in counts it
        hearts(page)["sw-3"]!!.performClick()
        // Waits until the server reports userLike 1 for sw-3. For example, with before 5, the
        // heart then reads "6" and likeCount is 6.
        awaitMain("the like") { showcase().first { it.id == "sw-3" }.userLike == 1 }
        assertEquals((before + 1).toString(), likes(hearts(page)["sw-3"]!!))
        assertEquals(before + 1, showcase().first { it.id == "sw-3" }.likeCount)
        // a like counts once per student, and an un-like takes it back (as the heart's second tap sends it)
        val repository = HomeListRepository.getInstance()
        // A second like sent straight through the repository is answered true, yet the count stays
        // at before + 1.
        assertTrue(answer<Boolean> { done -> repository.submitWorkFavor("sw-3", true) { done(it) } })
        assertEquals(before + 1, showcase().first { it.id == "sw-3" }.likeCount)
        assertTrue(answer<Boolean> { done -> repository.submitWorkFavor("sw-3", false) { done(it) } })
        assertEquals(before, showcase().first { it.id == "sw-3" }.likeCount)
        // the student's own video: refused, as the app's toast 不能给自己的作品点赞 reads it
        assertFalse(answer<Boolean> { done -> repository.submitWorkFavor(own, true) { done(it) } })
        // The refused like leaves the student's own video at 0.
        assertEquals(0, showcase().first { it.id == own }.likeCount)
    }
}

/** Steps for the runs (drive's call): what the student's device already holds. */
object SharingSteps {
    /** A local Python work made from course material (sucaiId set) with changes not yet uploaded, as a lesson's Python step leaves it. */
    @JvmStatic
    fun localCourseWork(title: String): String {
        // The same shape as the homework test's row, plus needUpload = 1. The returned uuid lets
        // later steps find this row.
        val local = com.melberix.lunar.download.resourcedb.PythonDB().apply {
            this.title = title
            savedContent = "import turtle\nturtle.forward(100)\n"
            sucaiId = 77L
            needUpload = 1
            userId = MelbeRixHelper.getUserId()
        }
        ResourceDatabase.getInstance().pythonDao().insertAll(local)
        return local.uuid
    }
}
