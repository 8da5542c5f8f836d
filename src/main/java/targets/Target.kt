package targets

import player.FocusEvent

/**
 * A mutable target that holds a focus, x and y offsets, and a frame number.
 */
class Target {
    var focus: FocusEvent? = null
    var offsetX = 0
    var offsetY = 0
    var frame = 0L
}
