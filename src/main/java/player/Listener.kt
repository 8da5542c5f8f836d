/*
 * Receives camera state, surface requests, zoom, torch and item lists, with one method for each
 * kind.
 */
package player

import zoom.ZoomEvent

interface Listener {
    fun onStateChanged(event: StateEvent)

    fun onSurfaceRequest(event: SurfaceEvent)

    fun onZoom(event: ZoomEvent)

    fun onTorch(event: TorchEvent)

    fun onItems(items: List<Any?>)
}
