/*
 * Decodes any source, including null, into a Decoded value.
 */
package mapping

import decoding.Decoded

interface Mapper {
    fun apply(source: Any?): Decoded
}
