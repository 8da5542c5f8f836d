/*
 * Holds request configuration, where DEFAULT is one shared instance created when Config is first
 * used.
 */
package requests

class Config {
    companion object {
        val DEFAULT = Config()
    }
}
