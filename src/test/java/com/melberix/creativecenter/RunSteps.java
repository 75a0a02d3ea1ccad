package com.melberix.creativecenter;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.melberix.lunar.util.BcmHelperV2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ContentProviderController;

import java.io.File;
import java.io.FileOutputStream;

/** Steps for the runs in runs/ (their `call` lines): what a user or the device does where a run cannot hand it over. */
public final class RunSteps {
    private RunSteps() {
    }

    /**
     * A new Nemo work opened in the block editor from the screen on top, as the creation tab's 立即创作 tile does once a
     * work style is picked in its popup (NemoWorkStylePop → BcmHelperV2.create): 0 the story style (a landscape stage),
     * 1 the game style.
     */
    public static void newNemoWork(int style) {
        java.util.Collection<android.app.Activity> shown = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED);
        BcmHelperV2.create(shown.iterator().next(), style);
    }

    /**
     * The editor's value panel for a character's angle, as a tap on the stage dashboard's angle field shows it
     * (CmStageDashboardView.clickGuideRotate: the panel, its dial); for a new work whose dashboard has no character yet.
     */
    public static void angleField() {
        for (android.app.Activity editor : androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED)) {
            android.view.View panel = editor.findViewById(R.id.cl_keyboard);
            if (panel == null) continue;
            panel.setVisibility(android.view.View.VISIBLE);
            ((com.melberix.creativecenter.customview.CmKeyboardDiscView) editor.findViewById(R.id.cav)).changeRotateStatus();
        }
    }

    /** The device's gallery holds that many photos (plain coloured pictures in a 相机 folder), as the picture pickers list them. */
    public static void galleryPhotos(int count) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "DCIM/相机");
        dir.mkdirs();
        java.util.List<Object[]> rows = new java.util.ArrayList<>();
        int[] colours = {Color.rgb(255, 167, 38), Color.rgb(66, 165, 245), Color.rgb(102, 187, 106), Color.rgb(171, 71, 188)};
        for (int i = 0; i < count; i++) {
            File photo = new File(dir, "photo" + (i + 1) + ".png");
            Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colours[i % colours.length]);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            rows.add(new Object[]{photo.getPath(), photo.getName(), 1700000000L - i, photo.length()});
        }
        Gallery.rows = rows;
        ContentProviderController.of(new Gallery()).create(MediaStore.AUTHORITY);
    }

    /** The media store's images, as the device's gallery answers them. */
    public static final class Gallery extends ContentProvider {
        static java.util.List<Object[]> rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
