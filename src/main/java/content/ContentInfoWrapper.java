package content;

import android.view.ContentInfo;

import collect.MultiMap;

public final class ContentInfoWrapper {
    public final ContentInfo contentInfo;
    /** The request headers, made on the first one added. */
    public MultiMap headers;

    public ContentInfoWrapper(ContentInfo contentInfo) {
        this.contentInfo = contentInfo;
    }

    /** kind is dropped: a wrapper made this way holds headers alone. */
    public ContentInfoWrapper(int kind) {
        this((ContentInfo) null);
    }
}
