/*
 * A marker interface for a host object.
 */
package targets

interface Host
