/*
 * Wraps one ShowDetailsDate as a year entry with its month view models and an observable selection
 * flag.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import ro.telnotor.common.models.ShowDetailsDate

/**
 * Equality and hashing depend only on date, not on selected.
 */
data class YearItemViewModel(private val date: ShowDetailsDate) {
    val year = date.year

    val dates = date.dates.map { MonthItemViewModel(it) }
    var selected by mutableStateOf(false)
}
