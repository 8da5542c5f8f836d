/*
 * Binds a session into an interpolator, replacing any session it held before.
 */
package app.camerax

object ObservationBinder {
    fun bind(interpolator: Interpolator, session: Session) {
        interpolator.session = session
    }
}
