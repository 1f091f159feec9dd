package ro.telnotor.app.ui.home.dashboard

/**
 * Events widget view model.
 */
data class EventsWidgetViewModel(
    val id: Long,
    val name: String,
    val backgroundImage: String?,
    val logoImage: String?,
    val items: List<EventItemViewModel>
): WidgetViewModel()
