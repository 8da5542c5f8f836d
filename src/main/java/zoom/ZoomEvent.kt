/*
 * A stateless zoom event passed to a listener's onZoom.
 */
package zoom

class ZoomEvent
