// Stand-in for PictureSelector (not served). There is no gallery screen of its own: the gallery
// is the system's content picker (ACTION_GET_CONTENT), and its answer is read back into
// LocalMedia items by obtainSelectorList.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public final class PictureSelector {
    final Fragment fragment;
    final Context context;

    private PictureSelector(Fragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment, fragment.getContext());
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(null, context);
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(this, selectMimeType);
    }

    /** The media chosen in the picker's result; empty for none. */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null) return result;
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) result.add(media(uri, result.size()));
            }
        } else if (data.getData() != null) {
            result.add(media(data.getData(), 0));
        }
        return result;
    }

    private static LocalMedia media(Uri uri, int index) {
        LocalMedia media = new LocalMedia();
        // In this stub the id is the item's position in the result, and width, height and duration
        // stay 0, whereas the library's gallery fills them from the media store.
        media.setId(index);
        media.setPath(uri.toString());
        // realPath is set only for file URIs, so a content URI leaves it empty here; the library's
        // gallery gives each item a file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) media.setRealPath(uri.getPath());
        Context context = appContext();
        if (context != null) {
            ContentResolver resolver = context.getContentResolver();
            media.setMimeType(resolver.getType(uri));
            if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
                try (Cursor c = resolver.query(uri, null, null, null, null)) {
                    if (c != null && c.moveToFirst()) {
                        int name = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        int size = c.getColumnIndex(OpenableColumns.SIZE);
                        if (name >= 0) media.setFileName(c.getString(name));
                        if (size >= 0 && !c.isNull(size)) media.setSize(c.getLong(size));
                    }
                } catch (RuntimeException ignored) {
                    // a provider without these columns
                }
            }
        }
        if (media.getMimeType() == null) {
            String p = uri.toString().toLowerCase();
            if (p.endsWith(".mp4") || p.endsWith(".3gp") || p.endsWith(".mov")) media.setMimeType("video/mp4");
            else if (p.endsWith(".png")) media.setMimeType("image/png");
            else if (p.endsWith(".jpg") || p.endsWith(".jpeg")) media.setMimeType("image/jpeg");
        }
        return media;
    }

    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    Activity activity() {
        if (fragment != null) return fragment.getActivity();
        Context c = context;
        while (c instanceof android.content.ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
