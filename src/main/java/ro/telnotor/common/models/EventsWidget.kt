/*
 * A Widget subtype holding an id, name, optional images and event items.
 */
package ro.telnotor.common.models

data class EventsWidget(
    val id: Long,
    val name: String,
    val backgroundImage: String?,
    val logoImage: String?,
    val items: List<EventItem>
) : Widget()
