/*
 * Routes a tapped event item by its widget entity type. Videos and shows go to their callbacks by
 * id, channels start a view-model lookup, and any other type falls back to opening the item's URL.
 */
package ro.telnotor.app.ui.home.explore

import ro.telnotor.app.ui.home.dashboard.EventItemViewModel
import ro.telnotor.common.models.WidgetEntityType

class EventItemClickAction(
    private val onVideoEntityClicked: (Long) -> Unit,
    private val onShowEntityClicked: (Long) -> Unit,
    private val viewModel: ExploreViewModel,
    private val onCategoryWebViewClicked: (String) -> Unit,
) : (EventItemViewModel) -> Unit {
    override fun invoke(event: EventItemViewModel) {
        val entity = event.widgetEntity
        val entityId = entity?.id
        // Dispatch by type needs both the entity and its id to be present. If either is null, the
        // URL fallback below runs instead.
        if (entity != null && entityId != null) {
            when (entity.type) {
                WidgetEntityType.VIDEO -> {
                    onVideoEntityClicked(entityId)
                }
                WidgetEntityType.SHOW -> {
                    onShowEntityClicked(entityId)
                }
                WidgetEntityType.CHANNEL -> {
                    viewModel.getChannelById(entityId)
                }
                else -> {
                    // An empty URL becomes null, so nothing is opened.
                    val url = event.url.takeIf { it.isNotEmpty() }
                    if (url != null) {
                        onCategoryWebViewClicked(url)
                    }
                }
            }
        } else {
            val url = event.url.takeIf { it.isNotEmpty() }
            if (url != null) {
                onCategoryWebViewClicked(url)
            }
        }
    }
}
