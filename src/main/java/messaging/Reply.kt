/*
 * A single-method callback that carries one reply value back and can be written as a lambda.
 */
package messaging

fun interface Reply<T> {
    fun reply(reply: T)
}
