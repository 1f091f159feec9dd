/*
 * Describes one event, holding startAt, endAt and active as strings, while eventTimeLabel, live
 * and widgetEntity may be null.
 */
package ro.telnotor.common.models

data class EventItem(
    val title: String,
    val description: String,
    val startAt: String,
    val endAt: String,
    val image: String,
    val active: String,
    val eventTimeLabel: String?,
    val live: Int?,
    val url: String,
    val widgetEntity: WidgetEntity?,
)
