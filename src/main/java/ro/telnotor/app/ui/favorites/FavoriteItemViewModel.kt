/*
 * Flattens a FavoriteShow into the fields the favorites grid displays, with a null name becoming
 * "". It adds a selected flag that edit mode toggles.
 */
package ro.telnotor.app.ui.favorites

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import ro.telnotor.common.models.FavoriteShow

data class FavoriteItemViewModel(private val favorite: FavoriteShow) {
    val favoriteId = favorite.id
    val showId = favorite.show.id
    val image = favorite.show.image
    val title = favorite.show.name ?: ""
    val slug = favorite.show.slug
    /**
     * Backed by mutableStateOf, so FavoriteItem recomposes when the flag toggles. It is declared
     * outside the constructor, so the data class's equals, hashCode and copy ignore it.
     */
    var selected: Boolean by mutableStateOf(false)

    fun updateSelected() {
        selected = !selected
    }
}
