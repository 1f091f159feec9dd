package ro.telnotor.app.ui.home.dashboard

/**
 * Favourite shows widget view model.
 */
data class FavouriteShowsWidgetViewModel(
    val name: String,
    val shows: List<ShowItemViewModel>
): WidgetViewModel()
