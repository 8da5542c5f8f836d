/*
 * A callback for compression logging and for a result code with its data.
 */
package attach;

public interface Attachment {
    void logCompressed();

    void onResultCode(int resultCode, Object data);
}
