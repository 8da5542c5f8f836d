/*
 * An immutable pair of integer offsets, x first and then y.
 */
package binding

class Delta(val x: Int, val y: Int)
