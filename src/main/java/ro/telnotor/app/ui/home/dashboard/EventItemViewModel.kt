package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.EventItem
import ro.telnotor.common.models.WidgetEntity

/**
 * An event item.
 */
data class EventItemViewModel(val event: EventItem) {

    val title = event.title

    val description = event.description

    /**
     * Empty image strings become null.
     */
    val image = event.image.takeIf { it.isNotEmpty() }

    /**
     * Only the value 1 counts as live.
     */
    val live = event.live == 1

    val url = event.url

    val widgetEntity = event.widgetEntity

    val slug = if(url.isNotEmpty())
        /**
         * Last path segment, e.g. "a/b/c" gives "c"; a trailing slash gives an empty slug.
         */
        url.split("/").last()
    else
        null

    // Prefer the server label, else the formatted start time with a capitalised first letter, else the raw start time
    val timeLabel = event.eventTimeLabel
        ?.takeIf { it.isNotEmpty() }
        ?: parseEventStartAt(event.startAt)
            ?.let {
                eventTimeLabelFormatter.format(it)
                    .let { x -> x.replaceFirstChar { y -> y.uppercase() } }
            }
        ?: event.startAt
}
