package com.melberix.lunar.course

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.melberix.lunar.R
import com.melberix.lunar.activity.NewCourseStepActivity
import com.melberix.lunar.activity.NewCourseStepActivityPortrait
import com.melberix.lunar.coursemodule.step.CSKNPlayerFragment
import com.melberix.lunar.pop.KNPlayerRotateGuidePopView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * The step screens' orientations: a landscape link opens in the landscape step screen and a portrait link (direction 1)
 * in the portrait one, each with the orientation that the manifest asks, as the system gives it; a KN player step reads
 * it to lay its player out and to offer the rotate guide for a portrait work. When the step turns the screen itself, the
 * step screen is told of the turn (its manifest configChanges), not made again.
 */
@RunWith(RobolectricTestRunner::class)
class StepOrientationTest {
    @After
    fun logOut() = CourseFixture.logout()

    @Test
    fun aKnPlayerStepFollowsTheOrientationOfItsLink() {
        CourseFixture.login()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1500, 0) } // the guide's voice
        val step = """{"stepList":[{"id":"kp","type":26,"name":"KN player","knPlayerDetail":{"portraitWorkPlayer":true,
            "bcmContent":{"bcmUrl":"https://player.platform.example/kn?workId=88"}}}]}"""
        CourseFixture.publish("""{"courseId":730,"courseName":"Orientations","linkList":[
            {"id":7301,"name":"Landscape","type":1,"sort":1,"normalDetail":$step},
            {"id":7302,"name":"Portrait","type":1,"sort":2,"direction":1,"normalDetail":$step}]}""")
        val detail = CourseFixture.openDetail(730)

        // the landscape link: the first tap on play offers the rotate guide for the portrait work
        val (screen, landscape) = open(detail, 7301, NewCourseStepActivity::class.java, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        val root = landscape.requireView()
        assertNull(CourseFixture.find(root, KNPlayerRotateGuidePopView::class.java))
        root.findViewById<View>(R.id.iv_play).performClick()
        CourseFixture.idle()
        assertNotNull(CourseFixture.find(root, KNPlayerRotateGuidePopView::class.java))
        // when its voice ends, the screen turns to portrait
        CourseFixture.pass(2000)
        val activity = landscape.requireActivity()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        // the system turns it: the same screen is told, and goes on playing the work with the player under it
        RuntimeEnvironment.setQualifiers("+port")
        screen.configurationChange()
        CourseFixture.idle()
        assertSame(activity, screen.get())
        assertEquals(Configuration.ORIENTATION_PORTRAIT, activity.resources.configuration.orientation)
        assertSame(landscape, activity.supportFragmentManager.fragments.single { it is CSKNPlayerFragment && it.isVisible })
        assertEquals(View.GONE, root.findViewById<View>(R.id.fl_play_cover).visibility)
        assertEquals(R.id.cv_player, params(landscape).bottomToTop)

        // the portrait link: the player is laid out under the work
        val (_, portrait) = open(detail, 7302, NewCourseStepActivityPortrait::class.java, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        assertEquals(R.id.cv_player, params(portrait).bottomToTop)
    }

    @Test
    fun aRotateGuideClosedByTheScreenStoppingNeitherTurnsNorPlays() {
        CourseFixture.login()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1500, 0) } // the guide's voice
        CourseFixture.publish("""{"courseId":730,"courseName":"Orientations","linkList":[
            {"id":7301,"name":"Landscape","type":1,"sort":1,"normalDetail":{"stepList":[{"id":"kp","type":26,"name":"KN player",
            "knPlayerDetail":{"portraitWorkPlayer":true,"bcmContent":{"bcmUrl":"https://player.platform.example/kn?workId=88"}}}]}}]}""")
        val detail = CourseFixture.openDetail(730)
        val (screen, step) = open(detail, 7301, NewCourseStepActivity::class.java, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        val root = step.requireView()
        root.findViewById<View>(R.id.iv_play).performClick()
        CourseFixture.idle()
        assertNotNull(CourseFixture.find(root, KNPlayerRotateGuidePopView::class.java))
        // the screen goes to the background while the guide speaks: the guide closes and the screen stays as it was
        screen.pause().stop()
        CourseFixture.pass(2000)
        assertNull(CourseFixture.find(root, KNPlayerRotateGuidePopView::class.java))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.get().requestedOrientation)
    }

    /**
     * Starts [linkId]'s step screen as the system does: the activity the app named, with its manifest orientation, on a
     * screen turned to it; gives its controller and its KN player step.
     */
    private fun open(detail: Activity, linkId: Long, type: Class<out NewCourseStepActivity>, orientation: Int):
            Pair<ActivityController<out NewCourseStepActivity>, CSKNPlayerFragment> {
        NewCourseStepActivity.start(detail, 730L, linkId, "kp")
        val intent: Intent = shadowOf(detail).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        val info = RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0)
        assertEquals(orientation, info.screenOrientation)
        RuntimeEnvironment.setQualifiers(if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) "+land" else "+port")
        val controller = Robolectric.buildActivity(type, intent)
        controller.get().requestedOrientation = info.screenOrientation
        val screen = controller.setup().get()
        fun step() = screen.supportFragmentManager.fragments.firstOrNull { it is CSKNPlayerFragment && it.isVisible }
        CourseFixture.await { step() != null }
        return controller to step() as CSKNPlayerFragment
    }

    private fun params(step: CSKNPlayerFragment) =
        step.requireView().findViewById<View>(R.id.fl_content).layoutParams as ConstraintLayout.LayoutParams
}
