/*
 * Wraps a Show as an upcoming-show dashboard item, copying its fields with empty-string fallbacks
 * and a localized placeholder when the name is null or empty. Notification and favourite state are
 * Compose mutable state seeded from the constructor, so the UI recomposes when they change. Only
 * toggleNotifications and updateFavorite can write them.
 */
package ro.telnotor.app.ui.home.dashboard

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ro.telnotor.app.R
import ro.telnotor.common.models.Show

data class UpcomingShowItemViewModel(
    val context: Context,
    val show: Show,
    val hasNotification: Boolean = false,
    val favouriteShowId: Long? = null
) {
    val id: Long = show.id
    val slug: String = show.slug
    val image: String? = show.image
    val description: String = show.description.orEmpty()
    val releaseText = show.releaseText.orEmpty()
    val name = show.name.orEmpty()
        .ifEmpty { context.getString(R.string.dashboard_widget_title_placeholder) }
    val trailerGuid: String? = show.trailerGuid

    var notificationsEnabled by mutableStateOf(hasNotification)
        private set

    var favoriteId by mutableStateOf(favouriteShowId)
        private set

    fun toggleNotifications() {
        notificationsEnabled = !notificationsEnabled
    }

    fun updateFavorite(id: Long?) {
         favoriteId = id
    }
}
