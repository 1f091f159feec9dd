/*
 * Fails with an IllegalStateException naming the missing CompositionLocal.
 */
package ro.telnotor.common.services

fun noLocalProvidedFor(name: String): Nothing {
    error("CompositionLocal $name not present")
}
