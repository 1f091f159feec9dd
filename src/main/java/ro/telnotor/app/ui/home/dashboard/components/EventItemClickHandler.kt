/*
 * Routes a tap on an event item. An event whose linked entity has an id goes to entity navigation
 * with that id and the entity's type. Otherwise a URL opens the web view.
 */
package ro.telnotor.app.ui.home.dashboard.components

import ro.telnotor.app.ui.home.dashboard.EventItemViewModel
import ro.telnotor.common.models.WidgetEntityType

internal class EventItemClickHandler(
    private val onNavigateToEntityById: (id: Long, type: WidgetEntityType) -> Unit,
    private val navToWebView: (url: String) -> Unit,
) : (EventItemViewModel) -> Unit {
    override operator fun invoke(event: EventItemViewModel) {
        val widgetEntity = event.widgetEntity
        val widgetEntityId = widgetEntity?.id
        when {
            widgetEntity != null && widgetEntityId != null ->
                onNavigateToEntityById(
                    widgetEntityId,
                    widgetEntity.type
                )
            // Reached only when there is no entity or no entity id. An empty URL leaves the tap
            // with no effect.
            event.url.isNotEmpty() -> navToWebView(event.url)
            else -> {}
        }
    }
}
