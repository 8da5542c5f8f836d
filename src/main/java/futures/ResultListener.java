/*
 * Receives a future's value on success, or its error on failure.
 */
package futures;

public interface ResultListener {
    void onSuccess(Object value);

    void onError(Throwable t);
}
