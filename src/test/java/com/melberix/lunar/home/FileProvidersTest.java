package com.melberix.lunar.home;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app's FileProviders: the QQ share one (MISFileProvider) and the camera's (TakePhotoFileProvider)
 * give other apps a content URI that resolves to the file.
 */
@RunWith(RobolectricTestRunner.class)
public class FileProvidersTest {
    /** The provider's name and size for the file's content URI. */
    private static String resolve(Application app, String authority, File file) {
        Uri uri = FileProvider.getUriForFile(app, authority, file);
        assertEquals(authority, uri.getAuthority());
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            c.moveToFirst();
            return c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)) + " " + c.getLong(c.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void aFileInTheProvidersPathsReadsBackThroughItsContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File shared = new File(app.getFilesDir(), "share/work.png");
        shared.getParentFile().mkdirs();
        Files.write(shared.toPath(), "work".getBytes(StandardCharsets.UTF_8));
        // the authorities that the share and camera code name
        assertEquals("work.png 4", resolve(app, "com.melberix.lunar.qq.fileprovider", shared));
        File photo = new File(app.getExternalCacheDir(), "photo.jpg");
        Files.write(photo.toPath(), "photo".getBytes(StandardCharsets.UTF_8));
        assertEquals("photo.jpg 5", resolve(app, app.getPackageName() + ".takePhoto.fileprovider", photo));
    }
}
