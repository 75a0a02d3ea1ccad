/*
 * Two checks on screens started apart from the main canvas. EditActivity starts without extras,
 * gets its text set directly in the EditText, and is ended through its own finish method; the
 * result code and a TextVO extra must carry the text back. ShareBitmapEditActivity gets an image
 * path and a save path and loads a 200 by 120 PNG written by the test. On its confirm button it
 * must write a non-empty file and return RESULT_OK.
 */
package cn.melberix.android.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;

import cn.melberix.android.sketch.activity.EditActivity;
import cn.melberix.android.sketch.activity.ShareBitmapEditActivity;
import cn.melberix.android.sketch.model.TextVO;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The sketch's secondary screens: the text entry of a text sticker and the share-image editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SketchScreensTest {

    @Test
    public void textEntryReturnsTheTypedText() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.editText)).setText("你好");
        // This finish takes an argument, so it is the screen's own method rather than
        // Activity.finish(). It is the step that packs the text into the result with code 1234.
        edit.finish(null);
        ShadowActivity shadow = shadowOf(edit);
        assertEquals(1234, shadow.getResultCode());
        assertEquals("你好", ((TextVO) shadow.getResultIntent().getSerializableExtra("text")).getText());
    }

    @Test
    public void shareImageEditorSavesTheChosenPart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the editor starts, so its reading of the picture and writing of the cover
        // meet no permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File image = new File(app.getFilesDir(), "work.png");
        Bitmap source = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream out = new FileOutputStream(image)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Points into a share subfolder the test never creates.
        File saved = new File(app.getFilesDir(), "share/cover.jpg");
        Intent intent = new Intent(app, ShareBitmapEditActivity.class)
                .putExtra("imagePath", image.getPath())
                .putExtra("savePath", saved.getPath());
        ShareBitmapEditActivity editor = Robolectric.buildActivity(ShareBitmapEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicked after the looper is drained, so the editor has loaded the picture.
        editor.findViewById(R.id.btn_share_edit_sure).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(saved.length() > 0);
    }
}
