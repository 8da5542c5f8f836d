/*
 * An immutable wrapper around a single long value.
 */
package tickets

class Ticket(val value: Long)
