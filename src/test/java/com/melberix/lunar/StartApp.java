package com.melberix.lunar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberix.backend.Backend;
import com.melberix.lunar.data.LocalPreferences;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the program in its host, Robolectric. The manifest's
 * Application starts, then the launcher activity, or the activity that takes -Dstart.uri;
 * the screen is written to target/start.png and its texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /** Before the Application: the HTTP clients that it makes take the stand-in's proxy then. */
    @BeforeClass
    public static void backend() {
        System.out.println("backend stand-in on 127.0.0.1:" + Backend.start().port());
    }

    @Test
    public void start() throws Exception {
        // frames as the clock moves, as on a device (not all at once: the home screen animates for ever)
        ShadowChoreographer.setPaused(true);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // -Dstart.agreed=true: the privacy terms were agreed on an earlier start (else the first start's popup comes first)
        if (Boolean.getBoolean("start.agreed")) LocalPreferences.INSTANCE.setBoolean("agreement", true);
        String uri = System.getProperty("start.uri", "");
        Intent intent;
        if (!uri.isEmpty() && !uri.startsWith("${")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        }
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            System.out.println("no activity takes " + intent + ": no launcher is built yet");
            return;
        }
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        Activity shown = stack.get(0).get();
        settle();
        // Robolectric starts no activity by itself: follow the screens that each one starts
        for (Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); next != null && next.getComponent() != null;
             next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            System.out.println("started: " + next.getComponent().getClassName());
            ActivityController<? extends Activity> running = null;
            for (ActivityController<? extends Activity> c : stack) {
                if (c.get().getClass().getName().equals(next.getComponent().getClassName()) && !c.get().isFinishing()) running = c;
            }
            // a singleTask activity that runs already takes the intent (onNewIntent), as on a device
            if (running != null && RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(next.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK) {
                running.newIntent(next);
            } else {
                running = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                stack.add(running);
            }
            shown = running.get();
            settle();
        }
        View decor = shown.getWindow().getDecorView();
        System.out.println("screen: " + shown.getClass().getName());
        printTexts(decor);
        Bitmap b = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        // a popup over the screen (e.g. the privacy terms on the first start) is a window of its own
        Dialog pop = ShadowDialog.getLatestDialog();
        if (pop != null && pop.isShowing()) {
            System.out.println("popup: " + pop.getClass().getName());
            printTexts(pop.getWindow().getDecorView());
            pop.getWindow().getDecorView().draw(new Canvas(b));
        }
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
    }

    /** A second of the clock, a frame's time at a time (each frame lays out what the last one's tasks changed). */
    private static void settle() {
        for (int i = 0; i < 60; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static void printTexts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("text: " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) printTexts(((ViewGroup) v).getChildAt(i));
        }
    }
}
