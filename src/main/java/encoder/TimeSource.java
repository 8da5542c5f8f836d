/*
 * Supplies the current time to the encoder as a long.
 */
package encoder;

public interface TimeSource {
    long now();
}
