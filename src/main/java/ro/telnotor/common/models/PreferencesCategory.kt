/*
 * Immutable value class holding a category's id, name, logo URL and selected flag.
 */
package ro.telnotor.common.models

data class PreferencesCategory(
    val id: Int,
    val name: String,val logoUrl: String,
    val selected: Boolean
)
