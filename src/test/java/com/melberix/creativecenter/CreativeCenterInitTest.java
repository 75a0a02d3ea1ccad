/*
 * Checks the creative centre's start as the app leaves it. The tests cover base materials fetched
 * once, a header built with no application context, and a failed offline download followed by an
 * online retry. Its static helpers also serve other tests: beforeTheAppStarts starts the backend
 * and clears the cached HTTP client, await polls the main looper until a condition holds, and
 * start wraps the app's log callbacks. Each instance is registered on the default EventBus around
 * every test, so the two onEvent methods collect success and error events into events in the order
 * posted.
 */
package com.melberix.creativecenter;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.melberix.backend.Backend;
import com.melberix.creativecenter.event.BaseMaterialDownloadErrorEvent;
import com.melberix.creativecenter.event.BaseMaterialDownloadSuccessEvent;
import com.melberix.creativecenter.utils.down.BaseMaterialDownloadManager;
import com.melberix.creativestore.utils.CreativeBaseMaterialUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creative centre's start in the app's (MainApplication): log callbacks, then init, which fetches the base materials. */
@RunWith(RobolectricTestRunner.class)
public class CreativeCenterInitTest {
    /**
     * Tests clear this before each action whose events they count.
     */
    private final List<Object> events = new ArrayList<>();
    private final List<String> logged = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseMaterialDownloadSuccessEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onEvent(BaseMaterialDownloadErrorEvent e) {
        events.add(e);
    }

    @BeforeClass
    public static void startBackend() {
        // Runs once per class, before any test's instance exists.
        beforeTheAppStarts();
    }

    /**
     * The backend before the app's start, whose init fetches the base materials. The creative
     * center's singletons are process-wide while this JVM runs many tests: drop the HTTP client
     * that an earlier test's start may have built before the backend was up.
     */
    static void beforeTheAppStarts() {
        Backend.start();
        com.melberix.creativecenter.http.CreativeRetrofitManager.get().mRetrofit = null;
    }

    @Before
    public void setUp() {
        // Registered before the test's actions so events posted during them are caught.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus lives across the JVM's tests, so a finished instance is unregistered to
        // stop receiving events.
        EventBus.getDefault().unregister(this);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Uses 12000 rounds of 25 ms, about five minutes.
        await(done, 12000);
    }

    /**
     * Runs the main looper's pending tasks before each check and sleeps 25 ms between rounds. It
     * returns silently when the rounds run out, leaving the caller's asserts to fail. The final
     * idle delivers whatever was posted in the last round, also when the condition held at once.
     */
    static void await(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The creative centre as the app's start left it; its log callbacks also record into logged. */
    static CreativeCenterUtils start(Application app, List<String> logged) {
        CreativeCenterUtils cc = CreativeCenterUtils.getInstance();
        // The singleton must already hold this test's application, so the app's start has run in
        // this Robolectric environment.
        assertSame(app, cc.getApplication());
        // a download that an earlier test's start left unfinished would hold off this one's
        BaseMaterialDownloadManager.getInstance().baseMaterialTask = null;
        // The app's callbacks are captured before being replaced, and each wrapper forwards to
        // them after recording, so the app's own logging still happens.
        CreativeCenterUtils.EventLogCallBack appEvents = cc.eventLogCallBack;
        CreativeCenterUtils.ErrorLogCallBack appErrors = cc.errorLogCallBack;
        // Returns what the chained setters return, which callers use as the creative centre.
        return cc.setEventLogCallBack(new CreativeCenterUtils.EventLogCallBack() {
                    @Override
                    public void onEvent(String eventId, String eventName, java.util.Map<String, String> params) {
                        // Entries read as name and params, duration and work id, error and tag, or
                        // error, tag and description.
                        logged.add(eventName + " " + params);
                        appEvents.onEvent(eventId, eventName, params);
                    }

                    @Override
                    public void onCreateDuration(String workId, long duration) {
                        logged.add("duration " + workId);
                        appEvents.onCreateDuration(workId, duration);
                    }
                })
                .setErrorLogCallBack(new CreativeCenterUtils.ErrorLogCallBack() {
                    @Override
                    public void onError(String tag, Exception error) {
                        logged.add("error " + tag);
                        appErrors.onError(tag, error);
                    }

                    @Override
                    public void onError(String tag, String desc) {
                        logged.add("error " + tag + ": " + desc);
                        appErrors.onError(tag, desc);
                    }
                });
    }

    @Test
    public void initFetchesTheBaseMaterialsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CreativeCenterUtils cc = start(app, logged);
        // basePath is the app's files folder plus nemo_users_db, with a trailing slash.
        assertEquals(app.getFilesDir() + "/nemo_users_db/", cc.basePath);
        // the runtime's versions come from the bundled version file
        assertNotNull(com.melberix.creativestore.CreativeStoreUtils.getInstance().bcmVersionInfo);
        assertEquals(com.melberix.creativestore.CreativeStoreUtils.getInstance().bcmVersionInfo.getBcm_version(), cc.getBcmVersion());
        // Waits for the download to report; the first event must be a success.
        await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof BaseMaterialDownloadSuccessEvent);
        assertTrue(CreativeCenterUtils.checkBaseMaterialsFilesExists());
        String[] sounds = new File(cc.baseSoundMaterialPath).list();
        String[] pictures = new File(cc.baseImageMaterialPath).list();
        assertTrue(sounds != null && sounds.length > 0);
        assertTrue(pictures != null && pictures.length > 0);
        // the zip is gone; the indexes are read for the editor's lists
        assertFalse(new File(cc.basePath + "zipcache/base.zip").exists());
        assertFalse(CreativeBaseMaterialUtils.getInstance().generateBaseSoundStyle().isEmpty());

        // once the files are there, asking again fetches nothing
        events.clear();
        BaseMaterialDownloadManager.getInstance().restartTask();
        assertEquals(null, BaseMaterialDownloadManager.getInstance().baseMaterialTask);
        await(() -> false, 20);
        assertTrue(events.isEmpty());
    }

    @Test
    public void aHeaderBuiltBeforeInitHoldsNoAppFields() {
        CreativeCenterUtils cc = CreativeCenterUtils.getInstance();
        // applicationContext is cleared for the call and restored in finally, so later tests keep
        // the app.
        Application app = cc.applicationContext;
        cc.applicationContext = null;
        try {
            // With no context, the header is exactly platform and origin as JSON text, in that
            // order.
            assertEquals("{\"platform\":\"android\",\"origin\":\"" + cc.origin + "\"}",
                    com.melberix.creativecenter.utils.HeaderUti.getLocalHeader(null));
        } finally {
            cc.applicationContext = app;
        }
    }

    @Test
    public void offlineTheDownloadFailsAndARetryOnlineFetchesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CreativeCenterUtils cc = start(app, logged);
        // The app's own fetch must finish first, so the offline run starts from complete files.
        await(CreativeCenterUtils::checkBaseMaterialsFilesExists);
        // the app's start fetched them: set them aside
        assertTrue(new File(cc.baseBasePath).renameTo(new File(cc.basePath + "base.old")));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        events.clear();
        // Checked right after the call with no await: the test expects exactly one error event to
        // be posted during restartTask while offline.
        BaseMaterialDownloadManager.getInstance().restartTask();
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof BaseMaterialDownloadErrorEvent);
        assertTrue(BaseMaterialDownloadManager.getInstance().isError());
        assertFalse(CreativeCenterUtils.checkBaseMaterialsFilesExists());

        // Back online, connected over Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        events.clear();
        BaseMaterialDownloadManager.getInstance().restartTask();
        // The error flag is already cleared when restartTask returns, before the retry's download
        // has reported.
        assertFalse(BaseMaterialDownloadManager.getInstance().isError());
        await(() -> !events.isEmpty());
        assertTrue(events.get(0) instanceof BaseMaterialDownloadSuccessEvent);
        assertTrue(CreativeCenterUtils.checkBaseMaterialsFilesExists());
    }
}
