/*
 * Bundles a config with optional extras and an optional subscription.
 */
package requests

import app.camerax.Subscription

class Request(val config: Config, val extras: Extras?, val subscription: Subscription?)
