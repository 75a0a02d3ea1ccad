package com.melberix.lunar.hook;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The one road by which the app's code reaches other apps' content providers (media store,
 * vendor user databases), so that those reads and writes can be seen in one place.
 */
public class PrivacyProxyResolver {

    public static class Proxy {

        public static Uri insert(ContentResolver resolver, Uri uri, ContentValues values) {
            if (resolver == null || uri == null) return null;
            return resolver.insert(uri, values);
        }

        public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, String selection,
                                   String[] selectionArgs, String sortOrder) {
            if (resolver == null || uri == null) return null;
            return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }
}
