/*
 * Nests a StateEvent inside an Info holder, which sits inside a binding.
 */
package binding

import player.StateEvent

class Binding(val info: Info) {
    class Info(val state: StateEvent)
}
