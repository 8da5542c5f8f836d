/*
 * A stateless torch event passed to a listener's onTorch.
 */
package player

class TorchEvent
