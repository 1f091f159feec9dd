/*
 * Cast choice as three singleton cases: Enabled, Disabled and ForRole.
 */
package ro.telnotor.common.player

sealed interface CastPolicy {
    object Enabled : CastPolicy
    object Disabled : CastPolicy
    object ForRole : CastPolicy
}
