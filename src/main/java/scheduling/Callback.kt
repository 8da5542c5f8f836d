/*
 * A Runnable that can be written as a Kotlin lambda and passed to schedulers.
 */
package scheduling

fun interface Callback : Runnable
