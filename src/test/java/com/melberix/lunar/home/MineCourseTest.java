/*
 * Publishes one course and enrols a student, whom the backend knows by a bearer token, then logs
 * that student in through PlatformConfig. It adds a MineCourseFragment to a bare activity and
 * polls until the fragment's data list is non-empty. It checks that the list starts with an empty
 * recent card followed by one CourseItem, then scrolls to that card, clicks it, and checks that
 * the started activity's class name contains CourseDetail. The After hook clears the process-wide
 * login.
 */
package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.util.PlatformConfig;

import com.google.gson.JsonObject;
import com.melberix.backend.Backend;
import com.melberix.backend.LunarCourseService;
import com.melberix.backend.LunarHomeCourseService;
import com.melberix.lunar.bean.CourseItem;
import com.melberix.lunar.bean.EmptyCourseBean;
import com.melberix.lunar.fragment.MineCourseFragment;
import com.melberix.lunar.util.MelbeRixHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** My courses (MineCourseFragment): the student's lessons as cards, each opening its course. */
@RunWith(RobolectricTestRunner.class)
public class MineCourseTest {
    @BeforeClass
    public static void startBackend() {
        Backend.start();
    }

    @After
    public void logOut() {
        MelbeRixHelper.INSTANCE.clear();
    }

    @Test
    public void theStudentsLessonsFollowTheRecentCardAndOpenTheirCourse() throws Exception {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("courseId", 7301L);
        lesson.addProperty("courseName", "Stars and loops");
        LunarCourseService.publishCourse(lesson);
        // the student is told by the authorization header that the app sends
        LunarHomeCourseService.enrol("Bearer token-7301", 8301L, 9301L, "Loops", 2, 1, Collections.singletonList(7301L));
        UserInfoVO user = new UserInfoVO();
        user.setId(7301L);
        PlatformConfig.setUserInfo(user);
        PlatformConfig.setTokenValue("token-7301");
        // reset() comes after both the user and the token are set, and before the fragment is
        // created.
        MelbeRixHelper.INSTANCE.reset();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        MineCourseFragment courses = new MineCourseFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, courses).commitNow();
        // The loop stops at the first non-empty data list, or after 12000 rounds of 25 ms. The
        // idle after it runs anything the last round posted, before the size of two is asserted.
        for (int i = 0; i < 12000 && courses.getMDatas().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // nothing studied yet: the empty recent card, then the lesson
        assertEquals(2, courses.getMDatas().size());
        assertTrue(courses.getMDatas().get(0) instanceof EmptyCourseBean);
        CourseItem card = (CourseItem) courses.getMDatas().get(1);
        assertEquals("Loops", card.getPackageName());

        RecyclerView list = courses.getSwipe_target();
        // findViewHolderForAdapterPosition can return null for a position that has no laid-out
        // view, so the list is scrolled there and the looper idled before the card's view is
        // looked up and clicked.
        list.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The class name doubles as the failure message, so a failing run shows which activity was
        // started instead.
        assertTrue(opened.getComponent().getClassName(), opened.getComponent().getClassName().contains("CourseDetail"));
    }
}
