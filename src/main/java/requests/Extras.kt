/*
 * A stateless extras object that a request may carry as an option.
 */
package requests

class Extras
