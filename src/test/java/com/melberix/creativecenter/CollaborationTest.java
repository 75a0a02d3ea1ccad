/*
 * Exercises collaboration in the creative centre's block editor against the local backend, reached
 * both through the editor and directly through http on the assist host. Before each test, the
 * click guard's static time is zeroed, the creative centre is started with its log callbacks
 * wrapped, and the base materials must be on disk. After each test the user is logged out and
 * paths are recomputed. openAsHelper logs in a helper and opens the assist editor on a copy tied
 * to a seeker's work; sync taps the sync item and answers the page's two requests. popups, find
 * and showsText search the views of dialogs still on screen.
 */
package com.melberix.creativecenter;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberix.creativecenter.http.CreativeRetrofitManager;
import com.melberix.creativecenter.synergic.SynergicHelper;
import com.melberix.creativecenter.vcs.DefaultVCSBcmActivity;
import com.melberix.creativestore.bean.WorksEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Working on a work together: a helper syncing the work back in assist mode, and a team's shared materials. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTest.RecordingWebView.class)
public class CollaborationTest {
    /**
     * Passed to start so the creative centre's event and error callbacks also record into it.
     */
    private final List<String> logged = new ArrayList<>();

    @BeforeClass
    public static void startBackend() {
        // Shares the init tests' preparation: starts the backend and drops any HTTP client built
        // before it.
        CreativeCenterInitTest.beforeTheAppStarts();
    }

    @Before
    public void setUp() throws Exception {
        // the screens' click guard keeps its last time in a static, while the test clock restarts with each test
        java.lang.reflect.Field last = cn.melberix.android.sketch.utils.UiUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // A zero value clears a time left by an earlier test before this test's clicks.
        last.setLong(null, 0L);
        CreativeCenterInitTest.start(RuntimeEnvironment.getApplication(), logged);
        // Blocks for up to 12000 rounds until the base materials are on disk, so every test starts
        // with them in place.
        CreativeCenterInitTest.await(CreativeCenterUtils::checkBaseMaterialsFilesExists);
    }

    @After
    public void logOut() {
        CreativeCenterUtils.getInstance().setUserId(null);
        // initPath is rerun after each user change, as openAsHelper does after logging in, so the
        // next test doesn't inherit helper 7002's paths.
        com.melberix.creativecenter.utils.bcm.CreativeBcmHelper.initPath();
    }

    /**
     * Sends a request straight to the assist host, with the body sent as JSON when given, and
     * reads the whole response as UTF-8. getInputStream throws on an error status, which fails the
     * test.
     */
    private static String http(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.assist.example" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The helper's copy of a seeker's work, opened in the assist editor and loaded in its page. */
    private static DefaultVCSBcmActivity openAsHelper(String seekerWorkId, EditorTest.Page[] page) throws Exception {
        // assist mode is for a logged-in helper
        CreativeCenterUtils.getInstance().setUserId("7002");
        // Recomputes the paths for the newly set user before a folder is created under them.
        com.melberix.creativecenter.utils.bcm.CreativeBcmHelper.initPath();
        WorksEvent work = new WorksEvent();
        work.name = "求助作品";
        // The seeker's uid 41 and work id tie this copy to the seeker's work; 41 reappears as the
        // entry id in the seeker's helper list in the first test.
        work.seekHelperUid = "41";
        work.seekHelperWorkId = seekerWorkId;
        // Gives the helper's copy a fresh folder of its own.
        work.desDirPath = com.melberix.creativecenter.utils.bcm.CreativeBcmHelper.createNewPath("assist_works");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // visible() attaches the window, so the views take clicks and report themselves shown.
        DefaultVCSBcmActivity editor = Robolectric.buildActivity(DefaultVCSBcmActivity.class,
                DefaultVCSBcmActivity.Companion.getCallIntent(host, work, true, true, "")).setup().visible().get();
        // The one-slot array hands the loaded page back to the caller alongside the returned
        // editor.
        page[0] = EditorTest.loadedPage(editor);
        return editor;
    }

    /** The helper taps sync in the top menu; the page hands over its blocks for the save. */
    private static void sync(DefaultVCSBcmActivity editor, EditorTest.Page page) throws Exception {
        editor.defaultVCSBcmFragment.onTopMenuClick();
        // Advances the clock by a second so the menu's popup is on screen before the sync item is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View assist = find(R.id.tv_assist);
        assertNotNull(assist);
        assist.performClick();
        // The page is asked first whether it has event blocks, answered true, and only then for
        // all the save data.
        page.reply(page.next("HAS_EVENT_BLOCKS"), true);
        JSONObject all = page.next("REQUEST_ALL_SAVE_DATA");
        // Answers with an empty project, zero blocks and empty dictionaries, which the first test
        // shows is enough for the upload to go ahead.
        page.reply(all, new JSONObject().put("block_count", 0).put("block_count_visible_only", 0)
                .put("xml", new JSONObject()).put("variable_dict", new JSONObject())
                .put("broadcast_dict", new JSONObject()).put("split_options", new JSONObject())
                .put("procedure_dict", new JSONObject()).toString());
    }

    /** The windows of the popups on screen. */
    private static List<View> popups() {
        List<View> roots = new ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            // The isShowing check drops dialogs that were shown earlier but are no longer up.
            if (d.isShowing()) roots.add(d.getWindow().getDecorView());
        }
        return roots;
    }

    /**
     * Returns the first shown view with the id across the open popups, or null when there is none;
     * a match in a hidden view is skipped.
     */
    private static View find(int id) {
        for (View root : popups()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static boolean showsText(String text) {
        for (View root : popups()) {
            if (showsText(root, text)) return true;
        }
        return false;
    }

    /**
     * Searches depth-first for a shown TextView whose whole text equals the given string exactly,
     * line breaks included.
     */
    private static boolean showsText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aHelperSyncsTheWorkBackToTheSeeker() throws Exception {
        // the seeker has turned help on for work 900
        http("PUT", "/creation-tools/assist/updateStatus", "{\"work_id\":\"900\",\"status\":1}");
        // One-slot holder that openAsHelper fills with the loaded page.
        EditorTest.Page[] page = new EditorTest.Page[1];
        DefaultVCSBcmActivity editor = openAsHelper("900", page);
        sync(editor, page[0]);
        // await returns after its rounds even if the flag never turns true, so the assert below is
        // what fails.
        CreativeCenterInitTest.await(() -> editor.defaultVCSBcmFragment.getHasSyncUpload());
        assertTrue(editor.defaultVCSBcmFragment.getHasSyncUpload());

        // the seeker's list of helpers holds the uploaded version
        JSONArray helpers = new JSONObject(http("GET", "/creation-tools/assist/list?work_id=900", null)).getJSONArray("assistant_info_list");
        // The list holds one helper entry, with id 41, a .bcm work file and upload version 1 for
        // this first upload.
        assertEquals(1, helpers.length());
        assertEquals("41", helpers.getJSONObject(0).getString("id"));
        assertTrue(helpers.getJSONObject(0).getString("work_url").endsWith(".bcm"));
        assertEquals(1, helpers.getJSONObject(0).getInt("upload_version"));
    }

    @Test
    public void aSyncAfterTheSeekerClosedHelpIsRefusedWithAWayOut() throws Exception {
        EditorTest.Page[] page = new EditorTest.Page[1];
        // Unlike the first test, no status update turns help on for work 901 before the sync.
        DefaultVCSBcmActivity editor = openAsHelper("901", page);
        sync(editor, page[0]);
        // Waits for the way-out text to show, then checks the refusal message beside it. The line
        // break inside that message has to match exactly.
        CreativeCenterInitTest.await(() -> showsText("退出协作"));
        assertTrue(showsText("求助者关闭了协作模式，无法同\n步作品，可以联系求助者"));
        // No upload happened: the flag stays false and the seeker's list stays empty.
        assertFalse(editor.defaultVCSBcmFragment.getHasSyncUpload());
        assertEquals(0, new JSONObject(http("GET", "/creation-tools/assist/list?work_id=901", null)).getJSONArray("assistant_info_list").length());
    }

    @Test
    public void teamMembersAreToldOfAnActorAddedToTheWork() throws Exception {
        // Opens a plain new work rather than an assist copy.
        DefaultVCSBcmActivity editor = EditorTest.openNewWork(new WorksEvent());
        EditorTest.Page page = EditorTest.loadedPage(editor);
        // the team: uploads on, messages to the other members through the sender
        List<String> sent = new ArrayList<>();
        SynergicHelper helper = new SynergicHelper();
        // 7001 is the user under whose material folder the picture is written below.
        helper.init(true, "7001");
        helper.initSender(sent::add);
        editor.defaultVCSBcmFragment.initSynergic(helper, CreativeRetrofitManager.get().mRetrofit);
        // An empty callback: the test makes no use of what the opened session hands back.
        helper.openSynergic(bcmInfo -> {
        });

        // add an actor: the library hands back a picture it saved for the work
        com.melberix.creativecenter.customview.CmDisplayRoleView stage = editor.defaultVCSBcmFragment.binding.middle;
        // Tapping add actor starts the library for a result, which the next line picks up.
        stage.clickAddActor(stage);
        org.robolectric.shadows.ShadowActivity.IntentForResult toLibrary = shadowOf(editor).getNextStartedActivityForResult();
        // The result below is delivered against this request.
        assertEquals(6543, toLibrary.requestCode);
        // Writes a real 20×20 PNG at the path the result names relative to basePath, so the editor
        // finds the file.
        java.io.File picture = new java.io.File(CreativeCenterUtils.getInstance().basePath + "7001/user_material/star.png");
        picture.getParentFile().mkdirs();
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(20, 20, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        com.melberix.creativestore.bean.MaterialActorBean star = new com.melberix.creativestore.bean.MaterialActorBean();
        star.setName("星星");
        star.setPath("7001/user_material/star.png");
        star.setExt("png");
        // Delivered as the library's OK result with a one-item list under actorBeans.
        shadowOf(editor).receiveResult(toLibrary.intent, Activity.RESULT_OK,
                new android.content.Intent().putExtra("actorBeans", new ArrayList<>(java.util.Collections.singletonList(star))));

        // the actor goes to the page, and its picture, uploaded, to the team
        JSONObject added = new JSONObject(page.next("ADD_ACTORS").getString("payload"));
        CreativeCenterInitTest.await(() -> !sent.isEmpty());
        // Exactly one message goes out to the team.
        assertEquals(1, sent.size());
        JSONObject message = new JSONObject(sent.get(0));
        assertEquals(10, message.getInt("code"));
        JSONObject data = message.getJSONObject("responseData");
        assertEquals(1, data.getInt("type"));
        // The message's first resource has to match the style the page received, id and url alike.
        JSONObject resource = data.getJSONArray("data").getJSONObject(0);
        JSONObject style = added.getJSONArray("styles").getJSONObject(0);
        assertEquals(style.getString("id"), resource.getString("id"));
        assertEquals(style.getString("url"), resource.getString("url"));
        // The url is an https link ending in .png rather than the picture's local path.
        assertTrue(resource.getString("url"), resource.getString("url").startsWith("https://") && resource.getString("url").endsWith(".png"));
    }
}
