package ro.telnotor.app.ui.home.dashboard

/**
 * Favourite channels widget view model.
 */
data class FavouriteChannelsWidgetViewModel(val name: String): WidgetViewModel()
