/*
 * Analytics either follow the stream or are disabled, as two singleton cases.
 */
package ro.telnotor.common.player

sealed interface AnalyticsPolicy {
    object FromStream : AnalyticsPolicy
    object Disabled : AnalyticsPolicy
}
