/*
 * Renders one row of a live schedule: an optional time label on the left, then a column with the
 * program name, topped by an accent-coloured uppercase live tag when the item is live. The live
 * flag also picks the name's text style.
 */
package ro.telnotor.app.ui.live.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import ro.telnotor.app.ui.live.ScheduleItemViewModel

@Composable
fun ScheduleWidget(
    modifier: Modifier = Modifier, programItem: ScheduleItemViewModel,
    onNotificationClicked: () -> Unit,
) {
    // The row fills the width and is at least 48dp tall, with children top-aligned so the time
    // sits level with the first text line.
    Row(
        modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .padding(start = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // With a null time, neither the label nor its 40dp minimum width is laid out, so the
        // column starts at the row's left padding.
        programItem.time?.let {
            Text(
                text = it,
                modifier = Modifier.defaultMinSize(minWidth = 40.dp),
                style = MaterialTheme.typography.body1,
                fontSize = 14.sp,
            )
        }
        // The weight of 1f gives the column all width left after the time label.
        Column(
            Modifier.padding(start = 12.dp, end = 10.dp).weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (programItem.isLive) {
                Text(
                    text = stringResource(R.string.live_now).uppercase(),
                    color = colorResource(R.color.accent_color),
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.h2,
                )
            }
            // The explicit 14sp overrides the size of either h1 or h2, so only the style's other
            // attributes differ between live and non-live items.
            Text(
                text = programItem.name,
                style = if (programItem.isLive) MaterialTheme.typography.h1 else MaterialTheme.typography.h2,
                fontSize = 14.sp
            )
        }
    }
}
