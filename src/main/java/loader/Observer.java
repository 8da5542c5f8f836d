/*
 * Parses a manifest from a URI and its input stream, and may fail with IOException.
 */
package loader;

import android.net.Uri;

import java.io.IOException;

import source.InputStreamSource;

public interface Observer {
    Object parseManifest(Uri uri, InputStreamSource source) throws IOException;
}
