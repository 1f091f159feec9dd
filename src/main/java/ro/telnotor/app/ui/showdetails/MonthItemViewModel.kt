/*
 * Month filter entry exposing key and name, plus a Compose-observed selected flag that starts
 * false and is left out of equality.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ro.telnotor.common.models.ShowDetailsMonth

data class MonthItemViewModel(private val date: ShowDetailsMonth) {
    val key = date.key
    val name = date.month
    var selected by mutableStateOf(false)
}
