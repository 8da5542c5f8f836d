/*
 * A marker interface for sources handed to a handler.
 */
package sources

interface Source
