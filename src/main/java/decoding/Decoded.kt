/*
 * A marker interface for the values that a mapper's apply produces.
 */
package decoding

interface Decoded
