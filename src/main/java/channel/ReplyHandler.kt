/*
 * Receives the reply to a request that asked for a new instance.
 */
package channel

interface ReplyHandler<T> {
    fun handleNewInstance(reply: T)
}
