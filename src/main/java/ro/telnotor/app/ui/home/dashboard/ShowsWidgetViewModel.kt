/*
 * Dashboard widget that pairs a WidgetType with its list of show item view models.
 */
package ro.telnotor.app.ui.home.dashboard

import ro.telnotor.common.models.WidgetType

data class ShowsWidgetViewModel(
    val id: Long,
    val name: String,
    val type: WidgetType,
    val shows: List<ShowItemViewModel>
) : WidgetViewModel()
