/*
 * Drives the block editor screen under Robolectric, with the test acting as the web page on the
 * other side of the JS bridge. A shadow WebView records every script native evaluates. Page reads
 * native's messages out of that record and answers through the bridge object the activity
 * registers. Each test first runs the handshake (dsinit, LOAD_BCM, its reply, LOAD_BCM_DONE)
 * before asking for anything else. Native requests such as saving then show up as further messages
 * for the test to answer, and native answers to the page's own async requests show up as
 * try{callback(...)} scripts that the helpers find by callback name.
 */
package com.melberix.creativecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.melberix.creativecenter.pop.FullScreenEditPop;
import com.melberix.creativecenter.utils.bcm.CreativeBcmHelper;
import com.melberix.creativecenter.utils.bcm.bean.CreativeCreateData;
import com.melberix.creativecenter.utils.bcm.listener.UploadFileCallBack;
import com.melberix.creativecenter.vcs.DefaultVCSBcmActivity;
import com.melberix.creativestore.bean.WorksEvent;
import com.melberix.creativestore.listener.SaveBcmCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The block editor as the collaborative (assist) screen opens it, with the test in the web page's place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorTest.RecordingWebView.class)
public class EditorTest {
    /** Keeps every script that native runs in a web view, in order. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * A copy-on-write list, so next() and the stream searches can walk it while more scripts
         * are appended from the thread that evaluates them, without a
         * ConcurrentModificationException.
         */
        final List<String> scripts = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            // Recorded before passing on, so the list order is the order in which this shadow saw
            // the evaluations.
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    /**
     * Handed to CreativeCenterInitTest.start in setUp; no test in this class reads it.
     */
    private final List<String> logged = new ArrayList<>();

    /** The workspace page's side of the JS bridge: what native asks of it, and its answers. */
    static final class Page {
        final WebView web;
        final Object bridge;
        /**
         * The bridge's call(String, String) method, which is the entry the page's script would
         * use; it is looked up once per Page.
         */
        final Method call;
        /**
         * Index of the next recorded script that next() has not inspected. It only grows, so
         * across all next() calls each script is examined once, and a message of another type
         * passed over while looking for one type can never be returned later.
         */
        int seen;

        Page(WebView web) throws Exception {
            this.web = web;
            // The object the activity registered under the JavaScript name _dsbridge; if none is
            // registered yet, the getClass call on the next line throws.
            bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
            call = bridge.getClass().getMethod("call", String.class, String.class);
            // Lets invoke succeed even when the bridge's class itself is not public.
            call.setAccessible(true);
        }

        /** Calls a native method through the bridge, as the page's script does. */
        String send(String method, Object data) throws Exception {
            // The argument is {"data": data} as text. With data null, put removes the key, so
            // _dsb.dsinit goes out as {}. The result is the string the synchronous call returns.
            return (String) call.invoke(bridge, method, new JSONObject().put("data", data).toString());
        }

        /** The next message of that type that native posts to the page: {id, type, payload}. */
        JSONObject next(String type) throws Exception {
            // The shadow of this page's WebView, where RecordingWebView appended every evaluated
            // script.
            List<String> scripts = ((RecordingWebView) Shadow.extract(web)).scripts;
            // At most 12000 rounds of a 25 ms sleep, so about 300 s of waiting plus idling time
            // before the AssertionError.
            for (int round = 0; round < 12000; round++) {
                while (seen < scripts.size()) {
                    String js = scripts.get(seen++);
                    // Only native-to-page messages count. Answers to async calls (try{dscbN(...)})
                    // and other scripts are skipped, but they are still consumed.
                    if (!js.startsWith("window._handleMessageFromNative(")) continue;
                    // The text between the first '(' and the last ')' is a JSON object with
                    // callbackId and data, where data is itself a JSON array held as a string:
                    // [type, payload].
                    JSONObject info = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
                    JSONArray data = new JSONArray(info.getString("data"));
                    if (data.getString(0).equals(type)) {
                        // payload becomes "" when the array has no second element; id is the value
                        // reply() must echo back.
                        return new JSONObject().put("id", info.getInt("callbackId")).put("type", type).put("payload", data.optString(1));
                    }
                }
                // Runs work posted to the main thread, such as handlers native queued, then sleeps
                // so background work has time to post more scripts.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            throw new AssertionError("native never sent " + type);
        }

        /**
         * Answers a message native sent with a callbackId, through the bridge's _dsb.returnValue.
         * The id must be the one next() returned, and complete is set to true.
         */
        void reply(JSONObject message, Object value) throws Exception {
            send("_dsb.returnValue", new JSONObject().put("id", message.getInt("id")).put("data", value).put("complete", true));
        }
    }

    @BeforeClass
    public static void startBackend() {
        // Runs once per class, before the first setUp starts the application.
        CreativeCenterInitTest.beforeTheAppStarts();
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh Robolectric application, so the app is started again for every
        // test.
        CreativeCenterInitTest.start(RuntimeEnvironment.getApplication(), logged);
        // await polls the check until it holds, so a test starts only once the base material files
        // exist.
        CreativeCenterInitTest.await(CreativeCenterUtils::checkBaseMaterialsFilesExists);
    }

    /**
     * Opens the editor for a work that has no file yet. The host activity only serves to build the
     * call intent. name is the value the first test expects back as LOAD_BCM's project_name.
     * desDirPath is a fresh path under assist_works without an extension, to which the saved files
     * add .bcm and .meta.
     */
    static DefaultVCSBcmActivity openNewWork(WorksEvent work) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        work.name = "我的作品";
        work.desDirPath = CreativeBcmHelper.createNewPath("assist_works");
        Intent intent = DefaultVCSBcmActivity.Companion.getCallIntent(host, work, false, true, "");
        return Robolectric.buildActivity(DefaultVCSBcmActivity.class, intent).setup().visible().get();
    }

    @Test
    public void aNewWorkIsOpenedInThePageAndSavedWithItsBlocks() throws Exception {
        WorksEvent work = new WorksEvent();
        DefaultVCSBcmActivity editor = openNewWork(work);
        WebView web = editor.findViewById(R.id.bcm_web_inflated);
        // The page load is asynchronous, so the URL is polled until the WebView has been told to
        // load something.
        CreativeCenterInitTest.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/webview/workspace.html", shadowOf(web).getLastLoadedUrl());
        // the page is bundled with the app
        try (java.io.InputStream in = editor.getAssets().open("webview/workspace.html")) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // the page starts its bridge: the work is handed to it, a new one from the default template
        Page page = new Page(web);
        // The page side of the handshake starts here; LOAD_BCM is then awaited among native's
        // messages.
        page.send("_dsb.dsinit", null);
        JSONObject load = page.next("LOAD_BCM");
        // payload is the work's bcm JSON held as a string. Its current_scene names the scene whose
        // blocks the save reply must carry.
        JSONObject bcm = new JSONObject(load.getString("payload"));
        assertEquals("我的作品", bcm.getString("project_name"));
        String scene = bcm.getJSONObject("scenes").getString("current_scene");
        // Acknowledges LOAD_BCM. The loading cover is still shown after this, and only the
        // LOAD_BCM_DONE sent below takes it away.
        page.reply(load, true);
        View loading = editor.findViewById(R.id.creative_loading);
        assertEquals(View.VISIBLE, loading.getVisibility());
        // postMessageSyn takes a {type, payload} message as a JSON string inside the data field.
        page.send("postMessageSyn", new JSONObject().put("type", "LOAD_BCM_DONE").put("payload", "").toString());
        // the loading cover is taken off the editor
        CreativeCenterInitTest.await(() -> loading.getParent() == null);
        assertEquals(null, loading.getParent());

        // saving asks the page for its blocks and writes the work's files
        String[] saved = new String[1];
        // Saving is a dialogue with the page: native asks HAS_EVENT_BLOCKS, then
        // REQUEST_ALL_SAVE_DATA, and the callback is awaited only after both have been answered.
        editor.defaultVCSBcmFragment.saveWorkWithoutPop(false, new SaveBcmCallBack() {
            @Override
            public void onSuccess(String workUid) {
                saved[0] = "ok " + workUid;
            }

            @Override
            public void onFail(String msg) {
                saved[0] = "failed " + msg;
            }
        });
        // next() consumes messages in order, so HAS_EVENT_BLOCKS must be awaited before
        // REQUEST_ALL_SAVE_DATA.
        JSONObject ask = page.next("HAS_EVENT_BLOCKS");
        page.reply(ask, true);
        JSONObject all = page.next("REQUEST_ALL_SAVE_DATA");
        String xml = "<xml><block type=\"when_start\" id=\"b1\"></block></xml>";
        // The reply is the save data as a JSON string, where xml maps scene name to blocks XML;
        // here that is one start block in the current scene. block_count 1 reappears as
        // all_block_count in the .bcm file and as block_cnt in the .meta file.
        page.reply(all, new JSONObject().put("block_count", 1).put("block_count_visible_only", 1)
                .put("xml", new JSONObject().put(scene, xml)).put("variable_dict", new JSONObject())
                .put("broadcast_dict", new JSONObject()).put("split_options", new JSONObject())
                .put("procedure_dict", new JSONObject()).toString());
        CreativeCenterInitTest.await(() -> saved[0] != null);
        assertNotNull(saved[0]);
        assertTrue(saved[0], saved[0].startsWith("ok"));
        // desDirPath has no extension; the work's files are desDirPath plus .bcm and desDirPath
        // plus .meta.
        JSONObject written = new JSONObject(read(work.desDirPath + ".bcm"));
        assertEquals(xml, written.getJSONObject("scenes").getJSONObject("scenes_dict").getJSONObject(scene).getString("blocksXML"));
        assertEquals(1, written.getJSONObject("block_count").getInt("all_block_count"));
        JSONObject meta = new JSONObject(read(work.desDirPath + ".meta"));
        assertEquals(1, meta.getJSONObject("bcm_count").getInt("block_cnt"));
    }

    @Test
    public void aSaveByHandDropsTheAutosavedDraftsThatTheNextOpenWouldPutBack() throws Exception {
        WorksEvent work = new WorksEvent();
        DefaultVCSBcmActivity editor = openNewWork(work);
        WebView web = editor.findViewById(R.id.bcm_web_inflated);
        Page page = new Page(web);
        CreativeCenterInitTest.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        page.send("_dsb.dsinit", null);
        JSONObject load = page.next("LOAD_BCM");
        // Only the scene name is needed here, to key the empty blocks XML in the save reply.
        String scene = new JSONObject(load.getString("payload")).getJSONObject("scenes").getString("current_scene");
        page.reply(load, true);
        page.send("postMessageSyn", new JSONObject().put("type", "LOAD_BCM_DONE").put("payload", "").toString());
        // an autosave left its drafts beside the work
        String[] drafts = {".bcmc", ".metac", ".userimgc"};
        // For a new work the directory may not exist yet, so it is made before the drafts are
        // written.
        new File(work.desDirPath).getParentFile().mkdirs();
        // Each draft holds a bare {}, because only the existence of the files matters here.
        for (String draft : drafts) Files.write(new File(work.desDirPath + draft).toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        String[] saved = new String[1];
        editor.defaultVCSBcmFragment.saveWorkWithoutPop(false, new SaveBcmCallBack() {
            @Override
            public void onSuccess(String workUid) {
                saved[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                saved[0] = "failed " + msg;
            }
        });
        // The two save requests are answered in the order native asks them. block_count 0 with
        // empty XML is enough for the save to succeed.
        page.reply(page.next("HAS_EVENT_BLOCKS"), true);
        page.reply(page.next("REQUEST_ALL_SAVE_DATA"), new JSONObject().put("block_count", 0).put("block_count_visible_only", 0)
                .put("xml", new JSONObject().put(scene, "<xml></xml>")).put("variable_dict", new JSONObject())
                .put("broadcast_dict", new JSONObject()).put("split_options", new JSONObject())
                .put("procedure_dict", new JSONObject()).toString());
        CreativeCenterInitTest.await(() -> saved[0] != null);
        assertEquals("ok", saved[0]);
        // Each draft must be gone after a save made by hand; the assertion message names the
        // extension that survived.
        for (String draft : drafts) assertTrue(draft, !new File(work.desDirPath + draft).exists());
    }

    @Test
    public void aMidiPieceAskedForByThePageIsMadeInTheMidiEditorAndAddedToTheWork() throws Exception {
        WorksEvent work = new WorksEvent();
        DefaultVCSBcmActivity editor = openNewWork(work);
        WebView web = editor.findViewById(R.id.bcm_web_inflated);
        Page page = new Page(web);
        CreativeCenterInitTest.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        page.send("_dsb.dsinit", null);
        page.reply(page.next("LOAD_BCM"), true);
        page.send("postMessageSyn", new JSONObject().put("type", "LOAD_BCM_DONE").put("payload", "").toString());

        // dscb1 is the callback name native uses when answering the page's ADD_MIDI request.
        addMidi(editor, page, "dscb1");

        // the piece goes to the page as a sound of the work, and the page's request is answered with its id
        JSONObject added = page.next("ADD_SOUNDS");
        // ADD_SOUNDS carries {sounds:[...]}. The first entry is the new piece, with name, ext, id
        // and the MIDI file as Base64.
        JSONObject sound = new JSONObject(added.getString("payload")).getJSONArray("sounds").getJSONObject(0);
        assertEquals("MIDI音乐1", sound.getString("name"));
        assertEquals("mid", sound.getString("ext"));
        byte[] file = android.util.Base64.decode(sound.getString("midi"), android.util.Base64.DEFAULT);
        com.melberix.midi.javax.CMMidiFile piece = com.melberix.midi.CMMidiHelper.parseMidiFile(new java.io.ByteArrayInputStream(file));
        boolean hasLowC = false;
        // Track 0 must hold a note-on (status 0x90 in the MIDI standard) for key number 48, the
        // key addMidi taps.
        for (com.melberix.midi.javax.CMMidiEvent e : piece.getCMMidiTracks()[0].events) {
            if (e.message instanceof com.melberix.midi.javax.ShortMessageCM && ((com.melberix.midi.javax.ShortMessageCM) e.message).getCommand() == 0x90
                    && ((com.melberix.midi.javax.ShortMessageCM) e.message).getData1() == 48) hasLowC = true;
        }
        assertTrue(hasLowC);
        List<String> scripts = ((RecordingWebView) Shadow.extract(web)).scripts;
        // The exact answer script: the {code, data} object as a JS string literal built by
        // JSONObject.quote, with data set to the sound's id. Any change in how native wraps its
        // answers breaks this comparison.
        assertTrue(scripts.toString(), scripts.contains("try{dscb1(" + JSONObject.quote(new JSONObject().put("code", 0).put("data", sound.getString("id")).toString()) + ");delete window.dscb1;}catch(e){}"));
    }

    /** The page's MIDI block asks for a new piece, made in the MIDI editor: one note on the lowest key. */
    static void addMidi(DefaultVCSBcmActivity editor, Page page, String callback) throws Exception {
        // postMessageAsyn with _dscbstub set, so native answers later by evaluating
        // try{callback(...)}.
        page.call.invoke(page.bridge, "postMessageAsyn", new JSONObject()
                .put("data", new JSONObject().put("type", "ADD_MIDI").put("payload", "").toString())
                .put("_dscbstub", callback).toString());
        // Lets native's handler run on the main looper so that it starts the MIDI screen for a
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records the started intent; the test builds and drives the MIDI screen
        // itself.
        org.robolectric.shadows.ShadowActivity.IntentForResult toMidi = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(com.melberix.midi.MidiPlayerActivity.class.getName(), toMidi.intent.getComponent().getClassName());
        String path = toMidi.intent.getStringExtra("midiFilePath");
        assertTrue(path, path.endsWith(".mid"));
        com.melberix.midi.MidiPlayerActivity midi = Robolectric.buildActivity(com.melberix.midi.MidiPlayerActivity.class, toMidi.intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView keys = midi.findViewById(com.melberix.midi.R.id.rv_piano);
        // Child 0 of the piano list is the first key laid out, the lowest one.
        keys.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        midi.findViewById(com.melberix.midi.R.id.tv_complete).performClick();
        // Result delivery is manual: the MIDI screen's result code and intent are handed to the
        // editor as its activity result.
        shadowOf(editor).receiveResult(toMidi.intent, shadowOf(midi).getResultCode(), shadowOf(midi).getResultIntent());
    }

    /** An editor on a new work whose page has loaded it. */
    static Page loadedPage(DefaultVCSBcmActivity editor) throws Exception {
        WebView web = editor.findViewById(R.id.bcm_web_inflated);
        CreativeCenterInitTest.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The same handshake as the first test, without its checks.
        Page page = new Page(web);
        page.send("_dsb.dsinit", null);
        page.reply(page.next("LOAD_BCM"), true);
        page.send("postMessageSyn", new JSONObject().put("type", "LOAD_BCM_DONE").put("payload", "").toString());
        return page;
    }

    /**
     * Plays the page asking native to choose extension categories, and returns the data field of
     * native's answer, which is the JSON text of the chosen list. selected is what the page
     * reports as already in the work, and no category is locked. The categories screen is built
     * from the intent the editor started with request code 7777. It is optionally tapped on its
     * microbit item, confirmed with tv_add, and its result is handed back. The first script
     * answering callback is decoded, so each call needs a callback name not used earlier in the
     * test.
     */
    private String chooseExtensions(DefaultVCSBcmActivity editor, Page page, JSONArray selected, boolean tapMicrobit, String callback) throws Exception {
        page.call.invoke(page.bridge, "postMessageAsyn", new JSONObject()
                .put("data", new JSONObject().put("type", "SELECT_EXTENSIONS_CATEGORIES").put("payload",
                        new JSONObject().put("selected_categories", selected).put("locked_categories", new JSONArray())).toString())
                .put("_dscbstub", callback).toString());
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult toScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(7777, toScreen.requestCode);
        com.melberix.creativecenter.activity.ExtensionCategoriesActivity screen =
                Robolectric.buildActivity(com.melberix.creativecenter.activity.ExtensionCategoriesActivity.class, toScreen.intent).setup().get();
        // the item takes taps on its card
        if (tapMicrobit) screen.findViewById(R.id.microbit).findViewById(R.id.background).performClick();
        screen.findViewById(R.id.tv_add).performClick();
        shadowOf(editor).receiveResult(toScreen.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = ((RecordingWebView) Shadow.extract(page.web)).scripts;
        for (String js : scripts) {
            if (js.startsWith("try{" + callback + "(")) {
                // The answer's argument is a JS string literal that ends at the first ");".
                // Wrapped in [ ], it parses as a JSON array whose one string is the {code, data}
                // JSON.
                JSONObject answer = new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.indexOf(");")) + "]").getString(0));
                return answer.getString("data");
            }
        }
        throw new AssertionError("the page's request was not answered");
    }

    @Test
    public void extensionsChosenForThePageComeBackToIt() throws Exception {
        DefaultVCSBcmActivity editor = openNewWork(new WorksEvent());
        Page page = loadedPage(editor);
        // micro:bit picked on the categories screen
        assertEquals("[\"microbit\"]", chooseExtensions(editor, page, new JSONArray(), true, "dscb2"));
        // nothing picked: an empty list
        assertEquals("[]", chooseExtensions(editor, page, new JSONArray(), false, "dscb3"));
        // already in the work: it stays, without a tap
        assertEquals("[\"microbit\"]", chooseExtensions(editor, page, new JSONArray().put("microbit"), false, "dscb4"));
    }

    @Test
    public void aCloudVariableNamedForThePageComesBackToIt() throws Exception {
        DefaultVCSBcmActivity editor = openNewWork(new WorksEvent());
        Page page = loadedPage(editor);
        // the page asks for a cloud variable and gives no cloud counts with it
        page.call.invoke(page.bridge, "postMessageAsyn", new JSONObject()
                .put("data", new JSONObject().put("type", "ADD_VARIABLE").put("payload",
                        new JSONObject().put("type", "cloud").put("global", new JSONArray()).put("entity", new JSONArray())).toString())
                .put("_dscbstub", "dscb5").toString());
        // idleFor advances the looper clock by one second, so delayed posts that show the naming
        // dialog can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FullScreenEditPop[] named = new FullScreenEditPop[1];
        // Polls until the latest dialog holds a FullScreenEditPop with its show flag set; the
        // assignment inside the lambda keeps the popup found in named[0].
        CreativeCenterInitTest.await(() -> ShadowDialog.getLatestDialog() != null
                && (named[0] = popupIn(ShadowDialog.getLatestDialog().getWindow().getDecorView())) != null && named[0].show);
        named[0].edit.setText("score");
        // The click on cl_root is what the test expects to make native answer dscb5 with the typed
        // name.
        named[0].findViewById(R.id.cl_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> scripts = ((RecordingWebView) Shadow.extract(page.web)).scripts;
        String answer = scripts.stream().filter(js -> js.startsWith("try{dscb5(")).findFirst().orElse(null);
        assertNotNull("the page's request was not answered", answer);
        // Two decodings are needed: the answer's data is itself JSON text, the new variable,
        // carrying its name.
        JSONObject variable = new JSONObject(new JSONObject(new JSONArray("[" + answer.substring(answer.indexOf('(') + 1, answer.indexOf(");")) + "]").getString(0)).getString("data"));
        assertEquals("score", variable.getString("name"));
    }

    /**
     * Depth-first search of the view tree that returns the first FullScreenEditPop found, or null.
     * A view is checked before its children.
     */
    private static FullScreenEditPop popupIn(View view) {
        if (view instanceof FullScreenEditPop) return (FullScreenEditPop) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                FullScreenEditPop found = popupIn(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aSoundOfAnotherKindStopsTheUploadWithAnError() {
        String[] told = new String[1];
        // The assertion follows at once, so the callback must have run before uploadSound returns.
        // A .wav path under record leads to the error text checked below, which is compared
        // literally.
        CreativeBcmHelper.uploadSound(new CreativeCreateData(), "/works/record/s1.wav", new UploadFileCallBack() {
            @Override
            public void onError(String msg) {
                told[0] = msg;
            }

            @Override
            public void onSuccess(String bcmCode, String md5value) {
                told[0] = "uploaded";
            }
        });
        assertEquals("语音上传失败", told[0]);
    }

    /** The page calls a method of the native "bluetooth" namespace and waits for its answer: {status, body}. */
    private static JSONObject bluetooth(Page page, String method, String data, String callback) throws Exception {
        // The method name carries the namespace, as bluetooth.<method>; data is a JSON string, and
        // callback names the answer.
        page.call.invoke(page.bridge, "bluetooth." + method, new JSONObject().put("data", data).put("_dscbstub", callback).toString());
        List<String> scripts = ((RecordingWebView) Shadow.extract(page.web)).scripts;
        // Same bound as Page.next, about 300 s. Unlike next(), the whole list is searched again in
        // every round, so a callback name reused within a test would find the earlier answer.
        for (int round = 0; round < 12000; round++) {
            for (String js : scripts) {
                if (js.startsWith("try{" + callback + "(")) {
                    JSONObject answer = new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.indexOf(");")) + "]").getString(0));
                    // data is itself JSON text of the form {status, body}.
                    return new JSONObject(answer.getString("data"));
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        throw new AssertionError("bluetooth." + method + " was not answered");
    }

    @Test
    public void thePagesBluetoothPermissionQuestionIsAnsweredAndPutToTheUser() throws Exception {
        DefaultVCSBcmActivity editor = openNewWork(new WorksEvent());
        Page page = loadedPage(editor);
        // not allowed yet: "asking" (103), and the user is asked for scan and connect
        JSONObject asking = bluetooth(page, "getPermissionState", "{}", "dscb6");
        assertEquals(2000, asking.getInt("status"));
        assertEquals(103, asking.getInt("body"));
        // Both permissions are requested together, scan before connect.
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT),
                java.util.Arrays.asList(shadowOf(editor).getLastRequestedPermission().requestedPermissions));

        // allowed: "ready" (106); from then on the page's permission-state handler hears of changes
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Granting in the shadow application changes what the next getPermissionState sees; no
        // answer from the user is simulated.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        assertEquals(106, bluetooth(page, "getPermissionState", "{}", "dscb7").getInt("body"));
        android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        // Turns the adapter off and broadcasts the state change with no extras. The test then
        // expects a pushed bluetooth.permissionState message containing 104.
        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(new Intent(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED));
        List<String> scripts = ((RecordingWebView) Shadow.extract(page.web)).scripts;
        // Matches any native-to-page message that names bluetooth.permissionState and contains 104
        // anywhere in its text.
        java.util.function.BooleanSupplier toldOff = () -> scripts.stream().anyMatch(js ->
                js.startsWith("window._handleMessageFromNative(") && js.contains("bluetooth.permissionState") && js.contains("104"));
        CreativeCenterInitTest.await(toldOff);
        assertTrue(toldOff.getAsBoolean());
    }

    @Test
    public void aDeviceTheScanFindsIsListedToThePageUnderTheNameItAsksFor() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Permissions and an enabled adapter are set up before the editor opens.
        shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_SCAN, android.Manifest.permission.BLUETOOTH_CONNECT);
        android.bluetooth.BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) app.getSystemService(android.content.Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // two devices around
        android.bluetooth.BluetoothDevice board = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(board).setName("microbit-A");
        android.bluetooth.BluetoothDevice speaker = adapter.getRemoteDevice("00:11:22:33:44:66");
        shadowOf(speaker).setName("speaker");
        org.robolectric.shadows.ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // ScanResult takes device, scan record (none here), RSSI and timestamp.
        scanner.addScanResult(new android.bluetooth.le.ScanResult(board, null, -60, 1));
        scanner.addScanResult(new android.bluetooth.le.ScanResult(speaker, null, -70, 2));

        // the page asks for micro:bits: the scan starts and keeps what it finds
        DefaultVCSBcmActivity editor = openNewWork(new WorksEvent());
        Page page = loadedPage(editor);
        // The filter asks for local name "micro"; of the two devices, only microbit-A contains
        // that text.
        String microbit = new JSONObject().put("localNames", new JSONArray().put("micro")).toString();
        // The first discover only has to succeed; idling afterwards lets the main-thread work from
        // the scan run.
        assertEquals(2000, bluetooth(page, "discover", microbit, "dscb8").getInt("status"));
        shadowOf(Looper.getMainLooper()).idle();

        // asked again, the page hears of the board only
        bluetooth(page, "discover", microbit, "dscb9");
        List<String> scripts = ((RecordingWebView) Shadow.extract(page.web)).scripts;
        java.util.function.Predicate<String> heard = js -> js.startsWith("window._handleMessageFromNative(") && js.contains("bluetooth.peripheral");
        CreativeCenterInitTest.await(() -> scripts.stream().anyMatch(heard));
        List<String> found = new ArrayList<>();
        scripts.stream().filter(heard).forEach(found::add);
        // Exactly one peripheral message in the whole script record: the speaker must not be
        // listed, and the board must not be listed twice.
        assertEquals(1, found.size());
        assertTrue(found.get(0), found.get(0).contains("00:11:22:33:44:55") && found.get(0).contains("microbit-A"));
    }

    @Test
    public void thePagesVoiceDetectionWaitsForTheMicrophonePermission() throws Exception {
        DefaultVCSBcmActivity editor = openNewWork(new WorksEvent());
        Page page = loadedPage(editor);
        // the microphone is not allowed yet: the user is asked, and nothing records meanwhile
        page.send("postMessageSyn", new JSONObject().put("type", "ENABLE_VOICE_DETECTION")
                .put("payload", new JSONObject().put("enable", true)).toString());
        shadowOf(Looper.getMainLooper()).idle();
        // Read before stopMic, so the assertion sees the field as the request left it; null means
        // no recorder was made.
        Object recording = editor.defaultVCSBcmFragment.mic.audio;
        editor.defaultVCSBcmFragment.stopMic();
        assertEquals(null, recording);
    }

    /**
     * Reads the whole file as UTF-8 text, and throws if the work's file was not written.
     */
    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }
}
