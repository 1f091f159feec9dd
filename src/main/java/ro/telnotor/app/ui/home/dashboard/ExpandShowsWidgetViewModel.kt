package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.WidgetEntity

/**
 * Widget view model for a list of shows.
 */
data class ExpandShowsWidgetViewModel(
    val id: Long,
    val name: String,
    val shows: List<ShowItemViewModel>,
    val actionText: String,
    val url: String,
    val widgetEntity: WidgetEntity?
): WidgetViewModel()
