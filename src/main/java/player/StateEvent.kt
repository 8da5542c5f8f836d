/*
 * A stateless state event that is delivered to listeners and nested inside bindings.
 */
package player

class StateEvent
