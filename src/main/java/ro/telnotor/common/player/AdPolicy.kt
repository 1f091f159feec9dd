/*
 * Ad choice: take it from the stream, use a given StreamAdConfig, or none.
 */
package ro.telnotor.common.player

sealed interface AdPolicy {
    object FromStream : AdPolicy
    data class Override(val config: StreamAdConfig) : AdPolicy
    object None : AdPolicy
}
