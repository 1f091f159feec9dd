/*
 * Holds a required entity type and id, plus an optional guid and slug.
 */
package ro.telnotor.common.models

data class PopupMessageDetails(
    val urlEntityType: String,
    val urlEntityId: String,
    val guid: String?,
    val slug: String?,
)
