@file:JvmName("ShowDetailsScreenKt")

package ro.telnotor.app.ui.showdetails

import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.views.Border
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.customBorder

// Period picker: title, year and month lists, and the filter button.
@Composable
private fun PeriodSelectContent(
    model: FiltersItemViewModel,
    onSelectMonth: (YearItemViewModel, MonthItemViewModel) -> Unit,
    onClose: () -> Unit,
) {
    val years = model.years
    val selectedYear = years.firstOrNull { it.selected }
    val firstYear = years.firstOrNull()
    // Months of the selected year, else of the first year; the filter's own months only when there are no years.
    val monthItems = selectedYear?.dates ?: if (firstYear != null) firstYear.dates else model.months
    // Same year whose months are listed; null only when years is empty.
    val yearItem = years.firstOrNull { it.selected } ?: firstYear

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(id = R.color.bg_show_details_seasons))
            .customBorder(
                top = Border(
                    size = 1.dp,
                    color = colorResource(id = R.color.bg_preview_border)
                )
            )
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 52.dp, start = 24.dp, end = 24.dp)
        ) {
            Text(
                text = stringResource(id = R.string.show_details_period_picker_title),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 12.dp)
                    .align(Alignment.CenterVertically),
                textAlign = TextAlign.Start,
                fontFamily = FontFamily.redHatDisplay,
                fontWeight = FontWeight.Bold,
                fontSize = 18.sp
            )
            Text(
                text = stringResource(id = R.string.show_details_period_picker_remove),
                modifier = Modifier
                    .align(Alignment.Top)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClose
                    ),
                fontFamily = FontFamily.redHatDisplay,
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Providing null turns off the overscroll effect for this list.
            CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
                // Each list is capped at 400dp and then scrolls; bottom alignment lines up the two
                // columns when their heights differ.
                LazyColumn(
                    modifier = Modifier
                        .heightIn(max = 400.dp)
                        .padding(top = 20.dp, bottom = 20.dp)
                        .weight(1f)
                        .align(Alignment.Bottom),
                    contentPadding = PaddingValues(bottom = 20.dp)
                ) {
                    // Each year row receives the whole filter model, not just its own year.
                    items(years) { year ->
                        PeriodYearContent(model = year, selectedYear = model)
                    }
                }
            }

            // When months are null or empty the month column is left out, so the year column's
            // weight gives it the whole row width.
            monthItems?.let { options ->
                if (options.isNotEmpty()) {
                    CompositionLocalProvider(
                        LocalOverscrollConfiguration provides null
                    ) {
                        LazyColumn(
                            modifier = Modifier
                                .heightIn(max = 400.dp)
                                .padding(top = 20.dp, bottom = 20.dp)
                                .weight(1f)
                                .align(Alignment.Bottom),
                            contentPadding = PaddingValues(bottom = 20.dp)
                        ) {
                            // Month rows also receive the whole filter model rather than the year
                            // that owns the month.
                            items(options) { month ->
                                PeriodMonthContent(model = month, selectedYear = model)
                            }
                        }
                    }
                }
            }
        }

        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 32.dp, end = 32.dp, bottom = 48.dp),
            text = stringResource(R.string.show_details_period_picker_filter),
            onClick = {
                yearItem?.let { year ->
                    year.dates?.firstOrNull { it.selected }?.let { month ->
                        onSelectMonth(year, month)
                    }
                }
            }
        )
    }
}
