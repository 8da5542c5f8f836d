/*
 * Carries one mutable session slot, which stays null until something binds a session.
 */
package app.camerax

class Interpolator {
    var session: Session? = null
}
