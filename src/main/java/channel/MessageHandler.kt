/*
 * Handles a message of type T and answers through a reply of that same type.
 */
package channel

import messaging.Reply

interface MessageHandler<T> {
    fun handleMessage(message: T, reply: Reply<T>)
}
