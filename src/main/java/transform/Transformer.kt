/*
 * Maps any value, including null, to another value and can be written as a lambda.
 */
package transform

fun interface Transformer {
    fun transform(source: Any?): Any?
}
