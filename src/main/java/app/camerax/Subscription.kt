/*
 * A stateless type that a request may carry as its subscription.
 */
package app.camerax

class Subscription
