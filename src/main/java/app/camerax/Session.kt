/*
 * A stateless session type that is bound into an interpolator by reference.
 */
package app.camerax

class Session
