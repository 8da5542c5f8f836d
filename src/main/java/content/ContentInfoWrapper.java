package content;

import android.view.ContentInfo;

public final class ContentInfoWrapper {
    public final ContentInfo contentInfo;
    /** The request headers, a collect.MultiMap made on the first one added. */
    public Object headers;

    public ContentInfoWrapper(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /** kind is dropped: a wrapper made this way holds headers alone. */
    public ContentInfoWrapper(int kind) {
        this((ContentInfo) null);
    }
}
