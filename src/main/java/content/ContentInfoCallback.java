/*
 * Collects an image URI, flags and extras, then builds the content result from them.
 */
package content;

import android.net.Uri;
import android.os.Bundle;

public interface ContentInfoCallback {
    ContentInfoResult build();

    void setImageUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle bundle);
}
