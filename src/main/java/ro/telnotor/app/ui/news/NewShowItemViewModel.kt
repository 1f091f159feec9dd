/*
 * Turns a NewShow into display fields plus a favourite state that can be observed and changed.
 */
package ro.telnotor.app.ui.news

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import ro.telnotor.common.models.NewShow

data class NewShowItemViewModel(
    private val show: NewShow,
    val favouriteShowId: Long?,
) {
    val id: Long = show.id
    val slug: String = show.slug
    val image: String = show.image
    val name: String = show.name
    val trailerGuid: String? = show.trailerGuid
    /**
     * Collapses each double CRLF to a single one, so "A\r\n\r\nB" becomes "A\r\nB".
     */
    val description: String = show.description.replace("\r\n\r\n", "\r\n")
    val logo: String = show.logo ?: ""

    /**
     * This Compose state starts from favouriteShowId. Updates recompose its readers but leave
     * favouriteShowId and data-class equality unchanged.
     */
    var favoriteId: Long? by mutableStateOf(favouriteShowId)
        private set

    fun updateFavorite(id: Long?) {
        favoriteId = id
    }
}
