/*
 * Tests the board's image-editing screens with PNGs that picture() writes to the app's files dir.
 * Each screen starts from a hand-built Intent, or, for the clip tool, from the Intent that
 * SketchActivity2 itself started. The test forces one draw through frame(), clicks the done
 * control, and reads the result code and ResultInfo extra from the Activity's shadow. setUp
 * initialises MelberixSketch and grants storage permissions before each test. tearDown resets a
 * static click timestamp so the next test's clicks still register. The clip-tool test also reads
 * the trimmed and input bitmaps that the cut screen leaves in EditorBitmapCache.
 */
package cn.melberix.android.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.melberix.android.sketch.activity.CenterPointEditActivity;
import cn.melberix.android.sketch.activity.CharacterEditActivity;
import cn.melberix.android.sketch.activity.ICutActivity;
import cn.melberix.android.sketch.model.ResultInfo;
import cn.melberix.android.sketch.utils.EditorBitmapCache;
import cn.melberix.android.sketch.view.CutOutImageView;
import cn.melberix.android.sketch.view.paint.ClipPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The board's image screens: cutting out a character, moving a picture's centre point, and the
 * cut-out screen that the actor canvas's clip tool opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchEditScreensTest {
    /**
     * Set fresh in setUp for each test and shared by the helpers.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        MelberixSketch.instance().init(app, false, app.getCacheDir().getPath(), false, null);
        // Granted before any screen starts, so a permission check in a screen finds them held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The click guard keeps its last time in a static, while the test clock restarts with each test. */
    @After
    public void tearDown() throws Exception {
        // Reflection is used because the field is private to UiUtil. The null target in setLong
        // addresses the static field.
        java.lang.reflect.Field last = cn.melberix.android.sketch.utils.UiUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
    }

    /**
     * Writes a solid-colour PNG of the given size at full quality, so each screen loads a real
     * decodable file; for example, the centre test uses 200 by 100.
     */
    private File picture(String name, int width, int height) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(220, 80, 40));
        File f = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** The board's first frame, which fits the picture to the canvas. */
    private static void frame(Activity screen) {
        // Drawing into an offscreen bitmap of the board's own size runs its drawing once without a
        // display. The board must already be laid out, since createBitmap rejects a zero width or
        // height.
        View board = screen.findViewById(R.id.boardview);
        board.draw(new Canvas(Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private static void idle() {
        // Advances the main looper's clock by a full second, not just its pending tasks, so posts
        // delayed within that time run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aCharacterPutOnTheBoardIsSavedUnderItsName() throws Exception {
        File image = picture("cat.png", 120, 90);
        File target = new File(app.getFilesDir(), "sketch/cat_edit.png");
        // savePath points into a sketch subfolder that the test never creates, so a passing test
        // means the save produces the folder and file itself.
        Intent intent = new Intent(app, CharacterEditActivity.class)
                .putExtra("activity", 25)
                .putExtra("imagePath", image.getPath())
                .putExtra("savePath", target.getPath())
                .putExtra("roleName", "小猫");
        // visible() attaches the window so views get measured and laid out, which frame() relies
        // on.
        CharacterEditActivity screen = Robolectric.buildActivity(CharacterEditActivity.class, intent).setup().visible().get();
        idle();
        frame(screen);
        // Clicked only after frame(), so the picture has been fitted to the board before it is
        // saved.
        screen.findViewById(R.id.rl_done).performClick();
        idle();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ResultInfo result = (ResultInfo) shadow.getResultIntent().getSerializableExtra("resultInfo");
        assertEquals(target.getPath(), result.getFilePath());
        assertEquals("小猫", result.getRoleName());
        byte[] bytes = java.nio.file.Files.readAllBytes(target.toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(saved);
        assertTrue(saved.getWidth() > 0 && saved.getHeight() > 0);
    }

    @Test
    public void aPictureThatIsNotThereClosesTheCharacterScreen() {
        // imagePath names a file that is never written, so the screen should turn it away while
        // being created.
        Intent intent = new Intent(app, CharacterEditActivity.class)
                .putExtra("activity", 25)
                .putExtra("imagePath", new File(app.getFilesDir(), "none.png").getPath())
                .putExtra("savePath", new File(app.getFilesDir(), "sketch/none.png").getPath());
        CharacterEditActivity screen = Robolectric.buildActivity(CharacterEditActivity.class, intent).setup().get();
        // Checked right after setup without idling, so the finish and the toast must happen during
        // creation itself.
        assertTrue(screen.isFinishing());
        // The toast carries its own layout, so its text is read from the R.id.toast TextView
        // inside that view.
        android.widget.TextView told = ShadowToast.getLatestToast().getView().findViewById(R.id.toast);
        assertEquals(app.getString(R.string.nemoide_sketch_enter_correct_image), told.getText().toString());
    }

    @Test
    public void theCentrePointComesBackInThePicturesPixels() throws Exception {
        File image = picture("ball.png", 200, 100);
        // Centre offsets of 30 and -20 go in on a 200 by 100 picture. Done must hand them back
        // within one pixel, so the round trip through the board's scaling may lose only rounding.
        Intent intent = new Intent(app, CenterPointEditActivity.class)
                .putExtra("activity", 26)
                .putExtra("imagePath", image.getPath())
                .putExtra("centerDx", 30f)
                .putExtra("centerDy", -20f);
        CenterPointEditActivity screen = Robolectric.buildActivity(CenterPointEditActivity.class, intent).setup().visible().get();
        idle();
        frame(screen);
        // In this screen's mode the bottom option group is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.bottom_rg).getVisibility());
        screen.findViewById(R.id.rl_done).performClick();
        idle();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        ResultInfo result = (ResultInfo) shadow.getResultIntent().getSerializableExtra("resultInfo");
        assertEquals(30f, result.getCenterPointX(), 1f);
        assertEquals(-20f, result.getCenterPointY(), 1f);
    }

    @Test
    public void theClipToolCutsTheActorOutAndHandsTheCutBack() throws Exception {
        // Square, so the lasso's radius is the same fraction of both sides.
        File image = picture("dog.png", 160, 160);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Like the canvas launcher, this only records an Intent on the host, and the test then
        // starts SketchActivity2 from it.
        MelberixSketch.instance().goBitmapActorActivity(host, image.getPath(), null, "小狗",
                new File(app.getFilesDir(), "sketch/dog.png").getPath(), false);
        SketchActivity2 sketch = Robolectric.buildActivity(SketchActivity2.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
        idle();

        // the clip tool of the actor's tool column
        RecyclerView tools = sketch.findViewById(R.id.rv_tools);
        // Scans the left column's paints for the ClipPaint, so the click lands on its row whatever
        // the tool order.
        int clip = -1;
        for (int i = 0; i < sketch.tool_left.penPaints.size(); i++) {
            if (sketch.tool_left.penPaints.get(i) instanceof ClipPaint) clip = i;
        }
        ((cn.melberix.android.sketch.adapter.PaintAdapter.Holder) tools.findViewHolderForAdapterPosition(clip)).imageView.performClick();
        idle();
        // The clip tool starts ICutActivity for a result. Its request code is checked here and
        // reused when the result is handed back below.
        ShadowActivity.IntentForResult toCut = shadowOf(sketch).getNextStartedActivityForResult();
        assertEquals(ICutActivity.class.getName(), toCut.intent.getComponent().getClassName());
        assertEquals(1235, toCut.requestCode);

        // Built from the exact Intent the canvas sent, so the cut screen gets the same extras.
        ICutActivity cut = Robolectric.buildActivity(ICutActivity.class, toCut.intent).setup().visible().get();
        idle();
        CutOutImageView editor = cut.findViewById(R.id.imoji_editor_view);
        // next stays off until a closed line is drawn round the picture
        cut.findViewById(R.id.imoji_ib_tag).performClick();
        // No result Intent yet shows the first click on next did nothing.
        assertEquals(null, shadowOf(cut).getResultIntent());
        // Drawn inside the editor's start rectangle, read from its controller, so the loop lies on
        // the picture.
        lasso(cut, editor, editor.cutActorImageController.startRect);
        // Full alpha is next's enabled look once a closed line exists.
        assertEquals(1f, cut.findViewById(R.id.imoji_ib_tag).getAlpha(), 0f);
        cut.findViewById(R.id.imoji_ib_tag).performClick();
        idle();
        // The cut screen reports the request code as its result code.
        assertEquals(1235, shadowOf(cut).getResultCode());
        assertTrue(cut.isFinishing());
        // The cut bitmap does not travel in the result Intent but through this cache under fixed
        // keys. Because the loop covers only the middle, the trimmed image must be smaller than
        // the input on both sides.
        Bitmap trimmed = EditorBitmapCache.getInstance().get("TRIMMED_BITMAP");
        assertNotNull(trimmed);
        Bitmap input = EditorBitmapCache.getInstance().get("INPUT_BITMAP");
        assertTrue(trimmed.getWidth() < input.getWidth() && trimmed.getHeight() < input.getHeight());

        // the canvas takes the cut in place of its picture and shows itself again
        shadowOf(sketch).receiveResult(toCut.intent, 1235, null);
        // Drained so the canvas can take in the cut before its visibility is read.
        idle();
        assertEquals(View.VISIBLE, sketch.findViewById(R.id.sv5).getVisibility());
    }

    /** A closed loop round the middle of rect, drawn with one finger. */
    private static void lasso(Activity activity, View view, Rect rect) {
        // Draws a circle around the rect's centre in window coordinates, with a radius of 0.3 of
        // the shorter side; a 160-wide rect gives 48 px. It starts at angle 0 and makes 72 moves
        // of 5 degrees, 16 ms apart. The 72nd move returns to the start point, and the up event
        // lands at the same place, closing the loop.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float cx = at[0] + rect.exactCenterX();
        float cy = at[1] + rect.exactCenterY();
        float r = Math.min(rect.width(), rect.height()) * 0.3f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cx + r, cy, 0));
        for (int i = 1; i <= 72; i++) {
            double a = Math.PI * 2 * i / 72;
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16, MotionEvent.ACTION_MOVE,
                    cx + (float) (r * Math.cos(a)), cy + (float) (r * Math.sin(a)), 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 73 * 16, MotionEvent.ACTION_UP, cx + r, cy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
