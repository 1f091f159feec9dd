/*
 * Groups upcoming show items under an id and name as one dashboard widget.
 */
package ro.telnotor.app.ui.home.dashboard

data class UpcomingShowsListingViewModel(
    val id: Long,
    val name: String,
    val shows: List<UpcomingShowItemViewModel>
) : WidgetViewModel()
