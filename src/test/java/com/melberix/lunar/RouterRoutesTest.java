package com.melberix.lunar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.melberix.android.account.bean.UserInfoVO;
import cn.melberix.android.account.util.PlatformConfig;

import com.melberix.backend.Backend;
import com.melberix.backend.LiveApiService;
import com.melberix.backend.LunarCommonService;
import com.melberix.lunar.activity.HealthManagerLogActivity;
import com.melberix.lunar.activity.KNActivity;
import com.melberix.lunar.activity.LoginNewActivity;
import com.melberix.lunar.activity.NewBcmActivityV2;
import com.melberix.lunar.activity.PhoneBindPhoneFromLoginActivity;
import com.melberix.lunar.activity.PhoneSettingActivity;
import com.melberix.lunar.activity.SwitchEnvActivity;
import com.melberix.lunar.activity.course.CourseDetailActivity;
import com.melberix.lunar.activity.course.CourseDetailActivityV2;
import com.melberix.lunar.activity.mine.OrderQueryActivity;
import com.melberix.lunar.router.LoginRouter;
import com.melberix.lunar.router.TestRouter;
import com.melberix.lunar.router.XiannianRouter;
import com.melberix.lunar.util.MelbeRixHelper;

import io.agora.agoraeducore.core.AgoraEduCoreManager;
import io.agora.classroom.common.AgoraEduClassActivity;
import io.agora.rtc.RtcEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.BooleanSupplier;

/**
 * Each route of the deep-link router (Router.kt, router/*) opens its screen or does its action
 * (phone variants), and the router's rules: needbind/forcebind, repeats ignored, the nested link
 * of /login, the course detail chosen by lessonType, the live room's fall-back to the course
 * detail, the business actions; and two entries of the debug (shake) menu.
 */
@RunWith(RobolectricTestRunner.class)
public class RouterRoutesTest {
    /**
     * Host the router starts screens and shows dialogs from; a new one is built for every test.
     */
    private Activity activity;
    /**
     * Each answer of the router's callback, in call order; a routed link adds one entry and an
     * ignored repeat adds none.
     */
    private final List<Boolean> results = new ArrayList<>();

    /**
     * The helper is cleared before the host activity is built, so the host starts with no user
     * logged in.
     */
    @Before
    public void setUp() {
        MelbeRixHelper.INSTANCE.clear();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // lastUri is a static field, so without this reset the first link of a test could count as
        // a repeat of the last link of the previous test.
        RouterKt.lastUri = null;
    }

    @After
    public void tearDown() {
        // Clearing again after the test keeps a login made here from reaching the next test.
        MelbeRixHelper.INSTANCE.clear();
    }

    /** Logs a user in as the account SDK stores a login (AccountRequest), then the app re-reads it. */
    private static void logIn(String phone) {
        UserInfoVO user = new UserInfoVO();
        // A fixed id and token give the helper a complete login to read back.
        user.setId(1001L);
        user.setNickname("kid");
        PlatformConfig.setUserInfo(user);
        PlatformConfig.setTokenValue("token-1001");
        // Passing null skips the phone, which the bind tests use for a user who has no bound
        // phone.
        if (phone != null) PlatformConfig.setPhoneNumber(phone);
        // Must run after the PlatformConfig writes above, since the helper reads them back when it
        // resets.
        MelbeRixHelper.INSTANCE.reset();
    }

    private void route(String link) {
        // The third argument is null, and the lambda returns Unit.INSTANCE because Java has to
        // satisfy Kotlin's (Boolean) -> Unit type.
        RouterKt.router(activity, Uri.parse(link), null, ok -> {
            results.add(ok);
            return kotlin.Unit.INSTANCE;
        });
        // Idling runs posted starts and dialogs, so the caller's next() and dialog lookups see
        // them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the activity's record first and then the application's, so a screen is found
     * whichever context the router used; returns null when neither started anything.
     */
    private Intent next() {
        Intent i = shadowOf(activity).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String enc(String s) {
        // Form encoding keeps a nested URL with ':', '?' and '&' as one query value; a space
        // becomes '+', which getQueryParameter decodes back.
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /**
     * Polls for up to 300000 ms (five minutes), idling the main looper on each pass so results
     * that background work posts back to it get delivered; the 20 ms sleep leaves time for other
     * threads between polls.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 300000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void eachRouteOpensItsScreen() {
        // The user is logged in with a phone so that no route detours to the login or binding
        // screen.
        logIn("13800000000");
        String web = enc("https://h5.example/p");
        // link (after melberix://lunar/), started class, one extra the screen reads ("" for none)
        String[][] table = {
                {"browser?url=" + web, "webview.GeneralWebPage", ""},
                {"browser?url=" + web + "&isForceOrientationLands=true", "webview.LandGeneralWeb", ""},
                {"video?url=" + enc("https://v.example/a.mp4"), "ui.GeneralVideoActivity", ""},
                {"video/detail?weburl=" + web + "&video=" + enc("https://v.example/a.mp4"), "activity.VideoDetailActivity", ""},
                {"login", "activity.LoginNewActivity", ""},
                {"bind/phone", "activity.PhoneBindPhoneFromLoginActivity", ""},
                {"account", "activity.UpdateInformationActivityNew", ""},
                {"updateInfo", "activity.UpdateInformationActivity", ""},
                {"projects?type=1", "activity.mine.MineWorkActivity", ""},
                {"order", "activity.mine.OrderQueryActivity", ""},
                {"monitor", "activity.mine.PhoneRunCheckActivity", ""},
                {"device/manager", "activity.mine.PhoneDeviceManageActivity", ""},
                {"python", "activity.PythonActivity", ""},
                {"kids?bcm_url=" + enc("https://bcm.example/k.bcm"), "ui.KidsActivity", "bcmUrl=https://bcm.example/k.bcm"},
                {"openKittenPlayer?url=" + web, "activity.ToolsPlayerActivity", ""},
                {"openTart?work_id=7&work_name=c1", "activity.CppActivity", "work_id=7"},
                {"player?url=" + web, "activity.CourseWebViewActivity", ""},
                {"course/timetable?packageId=5&termId=6&packageName=p", "activity.curriculum.PhoneCurriculumActivity", "packageId=5"},
                {"course/all-package", "compose.screen.main.course.CoursePackageActivity", ""},
                {"space?courseId=3&termId=4", "sourcespace.SourceSpaceActivity", "courseId=3"},
                {"spirit", "activity.SourceSpiritActivity", ""},
                {"ai/creation?url=" + web, "activity.AiActivity", "url=https://h5.example/p"},
                {"ai/photoSearch?url=" + web, "activity.aisolve.AiSolveCameraActivity", "result_h5_url=https://h5.example/p"},
                {"ai/spirit?topicId=9&topicMsg=hi", "compose.activity.AiSpiritActivity", "extra_topic_id=9"},
                {"ai/talkPractice", "activity.AIEnglishSpeakingActivity", ""},
                // no WeChat here: the mini program's web fall-back
                {"miniprogram?id=gh_1&weburl=" + web, "webview.GeneralWebPage", ""},
                {"scanQRCode", "activity.QRCodeActivity", ""},
                {"test", null, ""},
        };
        // Bad rows are collected rather than asserted one at a time, so one run reports every
        // route that fails.
        List<String> wrong = new ArrayList<>();
        for (String[] row : table) {
            // Needed between rows because the two browser rows share the path /browser, and the
            // second would be dropped as a repeat.
            RouterKt.lastUri = null;
            results.clear();
            route("melberix://lunar/" + row[0]);
            Intent started = next();
            // Stays null when nothing started, which is what the "test" row expects, because its
            // wanted class is null.
            String got = started == null ? null : started.getComponent().getClassName();
            String want = row[1] == null ? null : "com.melberix.lunar." + row[1];
            String extra = "";
            if (!row[2].isEmpty() && started != null) {
                // The key is the text before '=', so "work_id=7" reads the extra work_id;
                // concatenation prints the stored value, so a stored string "7" and a stored
                // number 7 both give "work_id=7".
                String key = row[2].substring(0, row[2].indexOf('='));
                extra = key + "=" + started.getExtras().get(key);
            }
            // A row fails if the class differs, the extra differs, or the callback did not answer
            // exactly once with true.
            if (!Objects.equals(want, got) || !row[2].equals(extra) || !results.equals(List.of(true))) {
                wrong.add(row[0] + " -> " + got + " " + extra + " " + results);
            }
        }
        assertEquals(List.of(), wrong);
    }

    @Test
    public void theHelpersBuildLinksThatTheirRoutesReadBack() {
        // The space, '?' and '&' inside this URL must survive the helper's link building and the
        // route's parsing unchanged.
        String url = "https://cdn.example/w 1.bcm?v=2&k=a";
        RouterKt.goCppByRouter(activity, url, "8", "my work");
        Intent cpp = next();
        assertEquals("com.melberix.lunar.activity.CppActivity", cpp.getComponent().getClassName());
        // The work url comes back exactly as given, which shows the helper encoded it and the
        // route decoded it.
        assertEquals(url, cpp.getStringExtra("work_url"));
        assertEquals("my work", cpp.getStringExtra("work_name"));

        RouterKt.goVideo(activity, url);
        // The video screen receives the parsed link as its "uri" extra, and its url parameter
        // decodes to the original text.
        Uri video = next().getParcelableExtra("uri");
        assertEquals(url, video.getQueryParameter("url"));

        // logged out: the device manager asks for the login first
        RouterKt.goDeviceManager(activity);
        // No logIn ran in this test, so the helper is still cleared from setUp.
        assertEquals(LoginNewActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aVideoDetailLinkWithoutItsUrlsOpensNothing() {
        // Only weburl is given and the video parameter is left out, so no screen may start.
        route("melberix://lunar/video/detail?weburl=" + enc("https://h5.example/p"));
        assertNull(next());
    }

    @Test
    public void theCreationRouteAsksTheWorkStyleThenOpensTheEditor() {
        route("melberix://lunar/creation");
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(picker);
        // Choosing the story style in the picker dialog leads to NewBcmActivityV2.
        picker.findViewById(R.id.image_story).performClick();
        // The click's follow-up work is posted, so the looper must run before next().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewBcmActivityV2.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theKnRouteBindsAPhoneFirstThenAsksTheStyleAndOpensKn() {
        // Logged in without a phone, so the first openKittenN link is sent to phone binding.
        logIn(null);
        route("melberix://lunar/openKittenN?work_id=5");
        assertEquals(PhoneBindPhoneFromLoginActivity.class.getName(), next().getComponent().getClassName());

        // Once a phone is set, the same link gets past the binding step.
        PlatformConfig.setPhoneNumber("13800000000");
        // The same path is routed a second time, so lastUri must be cleared or the router would
        // drop the call as a repeat.
        RouterKt.lastUri = null;
        route("melberix://lunar/openKittenN?work_id=5");
        ShadowDialog.getLatestDialog().findViewById(R.id.image_game).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent kn = next();
        assertEquals(KNActivity.class.getName(), kn.getComponent().getClassName());
        assertEquals("5", kn.getStringExtra("work_id"));
        // Picking the game style in the dialog sets stage_type to "1" next to the work id read
        // from the link.
        assertEquals("1", kn.getStringExtra("stage_type"));
    }

    @Test
    public void aLessonTypeOneOrTwoOpensTheOldCourseDetailOtherwiseV2() {
        // lessonType=2 selects the old course detail screen, which takes courseId as a long extra.
        route("melberix://lunar/course/detail?courseId=11&termId=2&packageId=3&packageName=p&lessonType=2");
        Intent old = next();
        assertEquals(CourseDetailActivity.class.getName(), old.getComponent().getClassName());
        assertEquals(11L, old.getLongExtra("courseId", 0));

        RouterKt.lastUri = null;
        // With no lessonType the V2 screen opens, and it receives courseId and otherCourseId
        // together as the long array [11, 12].
        route("melberix://lunar/course/detail?courseId=11&otherCourseId=12&termId=2&packageId=3&packageName=p");
        Intent v2 = next();
        assertEquals(CourseDetailActivityV2.class.getName(), v2.getComponent().getClassName());
        assertTrue(Arrays.equals(new long[]{11, 12}, v2.getLongArrayExtra("intent_course_data")));
    }

    @Test
    public void needbindAndForcebindSendAUserWithoutAPhoneToBindingWithTheLink() {
        // A user without a phone, so that needbind and forcebind can both trigger.
        logIn(null);
        route("melberix://lunar/setting?needbind=true");
        Intent bind = next();
        assertEquals(PhoneBindPhoneFromLoginActivity.class.getName(), bind.getComponent().getClassName());
        // The binding screen receives the original link, so the route can go on to /setting after
        // the phone is bound.
        assertEquals("/setting", ((Uri) bind.getParcelableExtra("uri")).getPath());

        RouterKt.lastUri = null;
        route("melberix://lunar/order?forcebind=true");
        assertEquals(PhoneBindPhoneFromLoginActivity.class.getName(), next().getComponent().getClassName());

        PlatformConfig.setPhoneNumber("13800000000");
        RouterKt.lastUri = null;
        // With a phone set, forcebind no longer detours and the settings screen opens directly.
        route("melberix://lunar/setting?forcebind=true");
        assertEquals(PhoneSettingActivity.class.getName(), next().getComponent().getClassName());
        // The callback answers true for all three links, including the two that were sent to
        // binding.
        assertEquals(List.of(true, true, true), results);
    }

    @Test
    public void aRepeatOfTheSamePathWithin500msOfTheLastRepeatIsIgnored() {
        // Moving the clock an hour ahead puts this test's first click well outside any earlier 500
        // ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        route("melberix://lunar/setting");
        // a repeat starts the 500 ms window (UiUtil.isFastClick runs only when the paths match)
        route("melberix://lunar/setting?from=again");
        // This is the third call within 500 ms of the second one with the same path, so it is
        // dropped and adds no answer.
        route("melberix://lunar/setting");
        assertEquals(List.of(true, true), results);
        // 600 ms is past the 500 ms window, so the next identical link is routed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        route("melberix://lunar/setting");
        assertEquals(List.of(true, true, true), results);
    }

    @Test
    public void goLoginCarriesTheNestedLinkAfterTheHashAndTheLoginEndRoutesOnlyAWaitingLink() {
        // Login runs against Backend, so it is started before the login route is used.
        Backend.start();
        RouterKt.goLogin(activity, "melberix://lunar/creation");
        Intent login = next();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        Uri uri = login.getParcelableExtra("uri");
        assertEquals("/login", uri.getPath());
        // The nested link is kept in the fragment after '#', so its own query cannot mix with the
        // /login link's query.
        assertEquals("melberix://lunar/creation", uri.getFragment());

        logIn("13800000000");
        LoginRouter loginRouter = new LoginRouter();
        // Handing the /login link itself to loginEnd starts no activity.
        loginRouter.loginEnd(activity, uri);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next());
        // A link marked needlogin=true is routed once the login has ended, here to the order
        // screen.
        loginRouter.loginEnd(activity, Uri.parse("melberix://lunar/order?needlogin=true"));
        assertEquals(OrderQueryActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theLiveRoutesEnterTheLiveRoomOfACourseOrOfAUuid() throws Exception {
        Backend.start();
        logIn("13800000000");
        // Opens a room that both live links below refer to by its uuid.
        LiveApiService.openRoom("room-r1", "Math live", 4, 2, "stu-1", "Tom");
        try {
            for (String link : new String[]{"course/live-course?courseId=1&termId=2&linkId=3&roomUuid=room-r1",
                    "course/live?roomUuid=room-r1"}) {
                // Cleared before each link so that neither one is taken as a repeat.
                RouterKt.lastUri = null;
                route("melberix://lunar/" + link);
                Intent[] started = new Intent[1];
                // Entering the room needs network round-trips, so the test polls; the one-element
                // array lets the lambda store the intent it found.
                await(() -> (started[0] = next()) != null);
                // The link is passed as the assertion message, so a failure names the route that
                // failed.
                assertEquals(link, AgoraEduClassActivity.class.getName(), started[0].getComponent().getClassName());
                // Releasing the core between the two links lets the second entry start fresh.
                AgoraEduCoreManager.INSTANCE.release();
            }
        } finally {
            // Runs even when an assertion fails, so the room and the RTC engine do not leak into
            // other tests.
            LiveApiService.clear();
            AgoraEduCoreManager.INSTANCE.release();
            RtcEngine.destroy();
        }
    }

    @Test
    public void aLiveRoomThatDoesNotExistFallsBackToTheCourseItUnlocks() throws Exception {
        Backend.start();
        logIn("13800000000");
        // Ties the uuid of a room that was never opened to a course detail link with lessonType=1.
        LunarCommonService.unlockCourse("room-gone",
                "melberix://lunar/course/detail?courseId=21&termId=2&packageId=3&packageName=p&lessonType=1");
        route("melberix://lunar/course/live?roomUuid=room-gone");
        Intent[] started = new Intent[1];
        await(() -> (started[0] = next()) != null);
        // lessonType=1 in the fall-back link selects the old detail screen, which gets courseId 21
        // from it.
        assertEquals(CourseDetailActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(21L, started[0].getLongExtra("courseId", 0));
    }

    @Test
    public void businessActionsShowTheTeacherContactOrRouteTheStudySchedule() {
        // The data parameter is encoded JSON, and the contact popup shows the phoneNumber read
        // from it.
        route("melberix://lunar/business?action=contactteacher&data=" + enc("{\"phoneNumber\":\"13900000000\"}"));
        Dialog popup = ShadowDialog.getLatestDialog();
        // The phone view's id comes from the live module's R class, not the app's.
        TextView phone = popup.findViewById(com.melberix.live.R.id.tv_phone);
        assertEquals("13900000000", phone.getText().toString());

        RouterKt.lastUri = null;
        // The data field holds a JSON string that is itself JSON, and the router link inside it is
        // what gets routed.
        String schedule = "{\"data\":\"{\\\"path\\\":\\\"/pages/s\\\",\\\"router\\\":\\\"melberix://lunar/order\\\"}\",\"mode\":\"STUDYSCHEDULE\"}";
        route("melberix://lunar/business?action=studyschedule&data=" + enc(schedule));
        assertEquals(OrderQueryActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void debugMenuEntriesOpenTheirScreens() {
        // Each debug menu picks its action from the label passed here, and the assertion after it
        // checks the screen that label opens.
        TestRouter.INSTANCE.doAction("切换环境", activity);
        assertEquals(SwitchEnvActivity.class.getName(), next().getComponent().getClassName());
        XiannianRouter.INSTANCE.doAction("查看健康管理日志", activity);
        assertEquals(HealthManagerLogActivity.class.getName(), next().getComponent().getClassName());
    }
}
