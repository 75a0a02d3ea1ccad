/*
 * Drives the sound recorder end to end under Robolectric. A plain host activity asks
 * RecordSoundActivity to open for a result, and the test builds that screen from the captured
 * intent. It then advances the main looper's clock through the count-down and the recording, taps
 * stop and confirm, and reads the MaterialActorBean placed in the result intent. The backend hook
 * runs once per class; each test then grants the permissions and starts the app before any screen
 * is built.
 */
package com.melberix.creativecenter;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.melberix.creativecenter.activity.RecordSoundActivity;
import com.melberix.creativestore.bean.MaterialActorBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Recording a sound for the work, as the sound library opens the recorder. */
@RunWith(RobolectricTestRunner.class)
public class RecordSoundTest {
    @BeforeClass
    public static void startBackend() {
        // Runs once, before any setUp calls CreativeCenterInitTest.start, so whatever it prepares
        // is already in place when the app starts.
        CreativeCenterInitTest.beforeTheAppStarts();
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the application's shadow, so permission checks inside the recorder report
        // these two as granted.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        CreativeCenterInitTest.start(app, new ArrayList<>());
        // the count-down voice is a one-second clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @Test
    public void aTakeIsRecordedNamedAndHandedBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument lists the work's existing names joined by ':', which is why the
        // expected suggestion further down is 录音3.
        RecordSoundActivity.goRecordSound(host, host.getFilesDir() + "/work", "录音1:录音2", "uid-3", "w3");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // goRecordSound only asks for the screen, so the test builds RecordSoundActivity itself
        // from the captured intent.
        assertEquals(6550, started.requestCode);
        RecordSoundActivity screen = Robolectric.buildActivity(RecordSoundActivity.class, started.intent).setup().visible().get();
        // the suggested name skips the names the work already has
        assertEquals("录音3", ((TextView) screen.findViewById(R.id.edit_record)).getText().toString());

        // count-down, then recording; stopping ends the take
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // idleFor advances the looper's virtual clock, so the five seconds cost no real time.
        assertEquals(2, screen.crv.curState);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The stop tap comes after two more virtual seconds, so the take has some length.
        screen.findViewById(R.id.view_red).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.findViewById(R.id.iv_sure).performClick();
        // The confirm tap sets this result; a missing take fails at the assertNotNull below.
        MaterialActorBean take = (MaterialActorBean) shadowOf(screen).getResultIntent().getSerializableExtra("record_data");
        assertNotNull(take);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("录音3", take.getName());
        assertEquals("aac", take.getExt());
    }
}
