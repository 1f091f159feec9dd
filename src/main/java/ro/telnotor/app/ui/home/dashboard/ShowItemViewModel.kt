/*
 * Turns a Show into the state for a dashboard show card, fills missing text with defaults and
 * wraps the show's videos as child items. The favourite flag is held in Compose state seeded from
 * favoriteShowId, so toggling it updates the card.
 */
package ro.telnotor.app.ui.home.dashboard

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import java.time.LocalDateTime
import ro.telnotor.app.R
import ro.telnotor.common.models.Show

data class ShowItemViewModel(
    val context: Context,
    val show: Show,
    val rank: Int? = null,
) {
    val id = show.id
    val slug = show.slug
    val image = show.image
    val imageShort = show.imageShort
    val description = show.description ?: ""
    val logo = show.logo ?: ""

    // Start offset of the card, depending on its rank (0 when unranked).
    val cardStartOffsetPx = when (rank) {
        // Worked cases: rank 1 gives 34, rank 10 gives 90, rank 5 gives 60, and no rank gives 0.
        1 -> 34
        10 -> 90
        else -> if (rank != null) 60 else 0
    }

    val videos = show.videos?.map { VideoItemViewModel(context, it, show.name) } ?: emptyList()
    var favoriteId: Long? = show.favoriteShowId
    private val favouriteState = mutableStateOf(this.favoriteId != null)
    var favourite: Boolean
        get() = favouriteState.value
        private set(value) {
            favouriteState.value = value
        }

    /**
     * A null or empty show name falls back to the placeholder string resource.
     */
    val name: String = if (show.name.isNullOrEmpty()) {
        context.getString(R.string.dashboard_widget_title_placeholder)
    } else {
        show.name!!
    }

    val date = show.lastVideoDate?.let { getFormattedDate(it) } ?: ""

    private fun getFormattedDate(date: LocalDateTime): String {
        val dayOfWeek = dateFormatter.format(date)

        // Only the first character is upper-cased, so "abc" becomes "Abc", and empty output is
        // returned unchanged.
        return if (dayOfWeek.isNotEmpty()) {
            return dayOfWeek[0].toString().uppercase() + dayOfWeek.substring(1)
        } else {
            dayOfWeek
        }
    }

    fun toggleFavourite(id: Long? = null) {
        // The flag is flipped and favoriteId is overwritten with id, so a call without an argument
        // leaves favoriteId null.
        favourite = !favourite
        this.favoriteId = id
    }
}
