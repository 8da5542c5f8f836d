/*
 * Checks MapValuesView as a live collection over an ArrayMap's values. Reads follow insertion
 * order and keep duplicates, and removals write through to the map. Additions are always refused,
 * and after build() every change is refused as well.
 */
package app.mapview

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class MapValuesViewTest {
    /**
     * Two keys share the value 1, so duplicate handling in remove and retainAll can be seen.
     */
    private val map = ArrayMap().apply {
        put("a", 1)
        put("b", 2)
        put("c", 1)
        put("d", 3)
    }
    private val values = MapValuesView(map)

    @Test
    fun actsOnTheMapsValues() {
        assertEquals(4, values.size)
        assertFalse(values.isEmpty())
        assertTrue(values.contains(3))
        assertFalse(values.contains(4))
        assertEquals(listOf(1, 2, 1, 3), values.toList())
        // Only the first matching value, under key "a", is removed; the 1 under "c" stays.
        assertTrue(values.remove(1))
        assertFalse(values.remove(9))
        assertEquals(listOf(2, 1, 3), values.toList())
        // Returns true because 3 was removed, even though 7 is absent.
        assertTrue(values.removeAll(listOf(3, 7)))
        assertEquals(listOf(2, 1), values.toList())
        assertTrue(values.retainAll(listOf(1)))
        assertEquals(listOf(1), values.toList())
        values.clear()
        // Clearing the view empties the underlying map as well.
        assertTrue(values.isEmpty() && map.isEmpty)
    }

    @Test
    fun refusesAdditionsAndChangesToAReadOnlyMap() {
        // Additions throw even while the map is still writable.
        assertThrows(UnsupportedOperationException::class.java) { values.add(5) }
        assertThrows(UnsupportedOperationException::class.java) { values.addAll(listOf(5)) }
        // build() makes the map read-only, so removals and clearing throw from here on.
        map.build()
        assertThrows(UnsupportedOperationException::class.java) { values.remove(1) }
        assertThrows(UnsupportedOperationException::class.java) { values.retainAll(listOf(1)) }
        assertThrows(UnsupportedOperationException::class.java) { values.clear() }
        // The refused calls leave all four values in place.
        assertEquals(4, values.size)
    }
}
