/*
 * A stateless surface request event passed to a listener's onSurfaceRequest.
 */
package player

class SurfaceEvent
