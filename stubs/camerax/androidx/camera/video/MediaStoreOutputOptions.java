// Stand-in for CameraX (not served): a recording into a new MediaStore entry.
package androidx.camera.video;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

/**
 * Unlike CameraX, this class offers no getters for the resolver, collection or values.
 */
public final class MediaStoreOutputOptions extends OutputOptions {
    final ContentResolver resolver;
    final Uri collection;
    final ContentValues values;

    private MediaStoreOutputOptions(ContentResolver resolver, Uri collection, ContentValues values) {
        this.resolver = resolver;
        this.collection = collection;
        this.values = values;
    }

    public static final class Builder {
        private final ContentResolver resolver;
        private final Uri collection;
        private ContentValues values = new ContentValues();

        public Builder(ContentResolver resolver, Uri collection) {
            this.resolver = resolver;
            this.collection = collection;
        }

        public Builder setContentValues(ContentValues values) {
            this.values = values;
            return this;
        }

        public MediaStoreOutputOptions build() {
            return new MediaStoreOutputOptions(resolver, collection, values);
        }
    }
}
