/*
 * Builds the lazy-list row for one year. The item at the index is drawn as centered text, and
 * tapping it passes that year to the filters view model's selectYear. Color, size and weight all
 * switch on the year's selected flag, so the row's look only changes once that flag changes and
 * the row recomposes.
 */
package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay

/**
 * Each item in items must be a YearItemViewModel; any other type makes the cast throw.
 */
internal fun YearItemContent(
    items: List<Any>,
    filtersDetails: FiltersItemViewModel,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val year = items[index] as YearItemViewModel

    val interactionSource = remember { MutableInteractionSource() }
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 20.dp, top = 24.dp, end = 20.dp, bottom = 0.dp)
        .clickable(interactionSource = interactionSource, indication = null) {
            // Because indication is null, the tap shows no ripple.
            filtersDetails.selectYear(year)
        }

    Text(
        text = year.year,
        modifier = modifier,
        color = if (year.selected) {
            colorResource(R.color.white)
        } else {
            colorResource(R.color.bg_show_details_season_unselected)
        },
        fontSize = if (year.selected) 18.sp else 16.sp,
        fontWeight = if (year.selected) FontWeight.Bold else FontWeight.SemiBold,
        fontFamily = FontFamily.redHatDisplay,
        textAlign = TextAlign.Center,
    )
}
