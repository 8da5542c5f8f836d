/*
 * Describes output to a file. The constructor wraps the file in a FileOptions holder that stays
 * fixed after construction.
 */
package video;

import java.io.File;

public final class OutputOptions {
    public final FileOptions fileOptions;

    public OutputOptions(File file) {
        this.fileOptions = new FileOptions(file);
    }

    public static final class FileOptions {
        public final File file;

        public FileOptions(File file) {
            this.file = file;
        }
    }
}
