package ro.telnotor.app.ui.home.dashboard

import android.content.Context

/**
 * View model for a featured show widget.
 */
data class FeaturedShowWidgetViewModel(
    val context: Context,
    val show: ShowItemViewModel
): WidgetViewModel() {

    /**
     * Body properties, so equals and hashCode depend only on context and show.
     */
    val name = show.name

    val description = show.description

    val videos = show.videos
}
