/*
 * Dashboard widget that holds a list of show items and a nullable backgroundImage.
 */
package ro.telnotor.app.ui.home.dashboard

data class ShowsOverBackgroundWidgetViewModel(
    val id: Long,
    val name: String,
    val backgroundImage: String?,
    val shows: List<ShowItemViewModel>
) : WidgetViewModel()
