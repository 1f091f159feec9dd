/*
 * Points to an entity by its kind, and the id may be null.
 */
package ro.telnotor.common.models

data class WidgetEntity(
    val id: Long?,
    val type: WidgetEntityType,
)
