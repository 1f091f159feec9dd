/*
 * Holds the year and month filter state for show details and turns the current selection into a
 * label. Selecting a year swaps months to that year's dates. Selecting a month falls back to the
 * first year when no year is selected. removeFilters clears every flag.
 */
package ro.telnotor.app.ui.showdetails

import android.content.Context
import ro.telnotor.app.R
import ro.telnotor.common.models.ShowDetailsDate

data class FiltersItemViewModel(val context: Context, val filters: List<ShowDetailsDate>) {
    val years = filters.map { YearItemViewModel(it) }
    /**
     * Starts with the selected year's dates, else the first year's, or null when filters is empty.
     */
    var months: List<MonthItemViewModel>? = (years.firstOrNull { it.selected }?.dates
            ?: years.firstOrNull()?.dates)

    fun selectYear(selectedYear: YearItemViewModel) {
        years.forEach { year ->
            year.selected = year.year == selectedYear.year
        }

        // Throws NoSuchElementException if no year matches selectedYear.year.
        months = years.first { year -> year.selected }.dates
    }

    fun selectMonth(selectedDate: MonthItemViewModel) {
        months?.forEach { month ->
            month.selected = month.key == selectedDate.key
        }

        // Selecting the first year here also replaces months with that year's dates.
        if (selectedYear == null) {
            selectYear(years.first())
        }
    }

    val selectedYear: YearItemViewModel?
        get() = years.firstOrNull { it.selected }

    val selectedMonth: MonthItemViewModel?
        get() = months?.firstOrNull { it.selected }

    fun getSelectedPeriod(): String {
        val year = selectedYear
        val month = selectedMonth

        val result = StringBuffer("")

        if (year != null || month != null) {

            // With only a month selected, the first year is used.
            result.append((year?.year ?: years[0].year))

            // E.g. year 2023 plus month "March" gives "2023 March".
            if (month != null) {
                if (result.isNotEmpty()) {
                    result.append(" ${month.name}")
                } else {
                    result.append(month.name)
                }
            }
        } else {
            // No selection yields the localized "all" label.
            result.append(context.getString(R.string.show_details_filters_all))
        }

        return result.toString()
    }

    fun removeFilters() {
        years.forEach { year ->
            year.selected = false
        }

        // Months keep the current year's list; only their flags are cleared.
        months?.forEach { month ->
            month.selected = false
        }
    }
}
