/*
 * Draws one season row of the season picker as centered, full-width text, and tapping it passes
 * that season to onSeasonSelected. The season's selected flag sets the emphasis: white, 18sp and
 * bold when selected, otherwise the unselected color, 16sp and semibold.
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

@Composable
internal fun LazyItemScope.SeasonSelectItemContent(
    showDetails: ShowDetailsItemViewModel,
    season: SeasonItemViewModel,
    onSeasonSelected: (SeasonItemViewModel) -> Unit,
) {
    Text(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 20.dp, end = 20.dp, bottom = 24.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = {
                    onSeasonSelected(season)
                },
            ),
        text = season.name,
        color = if (season.selected) colorResource(R.color.white) else colorResource(R.color.bg_show_details_season_unselected),
        fontSize = if (season.selected) 18.sp else 16.sp,
        fontFamily = FontFamily.redHatDisplay,
        fontWeight = if (season.selected) FontWeight.Bold else FontWeight.SemiBold,
        textAlign = TextAlign.Center,
    )
}
