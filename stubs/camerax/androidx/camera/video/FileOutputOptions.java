// Stand-in for CameraX (not served): a recording into a file.
package androidx.camera.video;

import java.io.File;

public final class FileOutputOptions extends OutputOptions {
    final File file;

    private FileOutputOptions(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /**
     * Unlike the CameraX builder, this one sets no file size limit or location.
     */
    public static final class Builder {
        private final File file;

        public Builder(File file) {
            this.file = file;
        }

        public FileOutputOptions build() {
            return new FileOutputOptions(file);
        }
    }
}
