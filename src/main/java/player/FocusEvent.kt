/*
 * A stateless focus event that a target stores by reference.
 */
package player

class FocusEvent
