/*
 * Runs the actor-drawing flow end to end: it initialises MelberixSketch, asks it to launch from a
 * host Activity, and starts SketchActivity2 from the Intent that call recorded, so the screen sees
 * exactly the extras the launcher built. A stroke is dispatched through the activity's touch path,
 * and undo and redo are checked by whether the canvas holds an actor. Clicking done writes the
 * image. The test decodes the file and reads the ResultInfo in the result Intent, which must carry
 * the target path and the role name given at launch. Native graphics mode lets the PNG be encoded
 * and decoded for real.
 */
package cn.melberix.android.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.view.SketchViewV5;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drawing an actor: a stroke on the canvas, undo and redo of it, and saving the drawing to the
 * file the caller named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchActivity2Test {

    @Test
    public void drawsUndoesRedoesAndSavesTheActor() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Must run before goCanvasActorActivity, which is reached through the same singleton.
        MelberixSketch.instance().init(app, false, app.getCacheDir().getPath(), false, null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        File target = new File(app.getFilesDir(), "sketch/actor.png");
        // Only records an Intent on the host's shadow. No screen exists until the test builds one
        // from that Intent below.
        MelberixSketch.instance().goCanvasActorActivity(host, null, target.getPath(), "小猫", false);

        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<SketchActivity2> controller = Robolectric.buildActivity(SketchActivity2.class, intent).setup();
        SketchActivity2 sketch = controller.get();
        // Drains posted setup and layout work so the canvas has a size before it is read or
        // touched.
        shadowOf(Looper.getMainLooper()).idle();
        SketchViewV5 canvas = sketch.findViewById(R.id.sv5);
        // A freshly opened canvas reports no change, so the true result after the stroke comes
        // from the stroke alone.
        assertFalse(canvas.hasModify());

        stroke(sketch, canvas);
        assertTrue(canvas.hasModify());
        assertNotNull(canvas.getCanvasActor());
        // Undo of the only stroke leaves no actor, and redo brings it back, so both directions are
        // checked against one stroke.
        canvas.undo();
        assertNull(canvas.getCanvasActor());
        canvas.redo();
        assertNotNull(canvas.getCanvasActor());

        sketch.findViewById(R.id.tv_done).performClick();
        // Drained so any work posted by the click has run before the file is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(target.exists());
        byte[] bytes = Files.readAllBytes(target.toPath());
        // Decoding, not just existence, shows the file holds a readable image with a non-zero
        // size.
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
        ResultInfo result = (ResultInfo) shadowOf(sketch).getResultIntent().getSerializableExtra("resultInfo");
        assertEquals(target.getPath(), result.getFilePath());
        assertEquals("小猫", result.getRoleName());
    }

    /**
     * Dispatches one gesture starting at the canvas centre in window coordinates. It sends a down,
     * then ten moves 16 ms apart stepping 4 px right and 3 px down each, then an up at +40, +30,
     * where the tenth move ends. Sending through the activity rather than the view keeps the
     * normal touch dispatch path.
     */
    private static void stroke(Activity activity, SketchViewV5 canvas) {
        int[] at = new int[2];
        canvas.getLocationInWindow(at);
        float x = at[0] + canvas.getWidth() / 2f;
        float y = at[1] + canvas.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE, x + i * 4, y + i * 3, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 200, MotionEvent.ACTION_UP, x + 40, y + 30, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
