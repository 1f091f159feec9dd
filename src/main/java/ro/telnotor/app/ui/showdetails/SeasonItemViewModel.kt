/*
 * Season list entry exposing id, slug and name; selected is Compose state starting false and is
 * excluded from equals.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ro.telnotor.common.models.ShowDetailsSeason

data class SeasonItemViewModel(private val season: ShowDetailsSeason) {
    val id = season.id
    val slug = season.slug
    val name = season.name
    var selected by mutableStateOf(false)
}
