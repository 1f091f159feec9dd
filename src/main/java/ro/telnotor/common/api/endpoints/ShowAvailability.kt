/*
 * Two availability kinds, Global and Generic, each wrapping a raw string value.
 */
package ro.telnotor.common.api.endpoints

sealed interface ShowAvailability {
    val value: String

    data class Global(override val value: String) : ShowAvailability
    data class Generic(override val value: String) : ShowAvailability
}
