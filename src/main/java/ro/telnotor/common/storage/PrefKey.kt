/*
 * Typed preference name, sealed so storage can switch on its key classes.
 */
package ro.telnotor.common.storage

sealed interface PrefKey<T> {
    val name : String
}
