/*
 * A presized ArrayList of strings that also serves as a value collection.
 */
package collect;

import java.util.ArrayList;

public final class ValueList extends ArrayList<String> implements ValueCollection<String> {
    public ValueList(int expectedSize) {
        super(expectedSize);
    }
}
