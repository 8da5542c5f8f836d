/*
 * Accepts values of type T one at a time and returns nothing.
 */
package events

interface Consumer<T> {
    fun accept(value: T)
}
