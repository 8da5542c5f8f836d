/*
 * Wraps a content info wrapper as the result that build returns.
 */
package content;

public final class ContentInfoResult {
    public final ContentInfoWrapper wrapper;

    public ContentInfoResult(ContentInfoWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
