/*
 * Passes every read straight through to the wrapped input stream.
 */
package source;

import java.io.FilterInputStream;
import java.io.InputStream;

public final class InputStreamSource extends FilterInputStream {
    public InputStreamSource(InputStream in) {
        super(in);
    }
}
