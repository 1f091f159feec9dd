/*
 * Holds a Widget of shows with action text, a url and an optional entity.
 */
package ro.telnotor.common.models

data class ExpandShowsWidget(val id: Long, val name: String, val shows: List<Show>, val actionText: String,
                             val url: String, val widgetEntity: WidgetEntity?) : Widget()
