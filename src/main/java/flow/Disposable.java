/*
 * Declares emit in the form a Kotlin suspend function takes when seen from Java.
 */
package flow;

import kotlin.coroutines.Continuation;

public interface Disposable {
    Object emit(Object value, Continuation continuation);
}
