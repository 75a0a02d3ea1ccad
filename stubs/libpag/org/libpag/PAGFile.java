// Stand-in for libpag (not served): a PAG animation file. The format is not decoded; a file is
// "loaded" when it exists and can be read.
package org.libpag;

import java.io.File;

public class PAGFile {
    public interface LoadListener {
        /** The loaded file, or null when it could not be loaded. */
        void onLoad(PAGFile pagFile);
    }

    private final String path;

    private PAGFile(String path) {
        this.path = path;
    }

    /** The file at path, or null when there is none to read. */
    public static PAGFile Load(String path) {
        if (path == null) return null;
        File file = new File(path);
        return file.isFile() && file.canRead() ? new PAGFile(path) : null;
    }
}
