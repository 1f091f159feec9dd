/*
 * Renders one schedule row, a channel tab strip and a ripple-on-tap modifier for the live screen.
 * ScheduleWidget lays out an optional time, a name column with a live badge, and a notification
 * bell that taps back through onNotificationClicked. ChannelTabs draws a header and a horizontally
 * scrolling row of ChannelItem tabs, reporting taps through onChannelClicked. The bell uses
 * rippleClickable, so it gets the same round ripple as any other caller.
 */
package ro.telnotor.app.ui.live

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.views.ChannelItem
import ro.telnotor.app.ui.views.StartIconHeader

@Composable
fun ScheduleWidget(
    modifier: Modifier = Modifier,
    programItem: ScheduleItemViewModel,
    onNotificationClicked: () -> Unit,
) {
    Row(
        modifier =
        modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp)
            .padding(start = 20.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // A null time drops the 40dp slot entirely, so the name column starts further left than in
        // rows that have a time.
        programItem.time?.let {
            Text(
                text = it,
                modifier = Modifier.defaultMinSize(minWidth = 40.dp),
                fontSize = 14.sp,
                style = MaterialTheme.typography.body1,
            )
        }
        // weight(1F) gives the name column all the width left over, which pushes the bell to the
        // row's end.
        Column(
            modifier =
            Modifier
                .padding(start = 12.dp, end = 10.dp)
                .weight(1F),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (programItem.isLive) {
                Text(
                    text = stringResource(id = R.string.live_now).uppercase(),
                    color = colorResource(id = R.color.accent_color),
                    fontSize = 10.sp,
                    style = MaterialTheme.typography.h2,
                )
            }
            Text(
                text = programItem.name,
                fontSize = 14.sp,
                style = if (programItem.isLive) MaterialTheme.typography.h1 else MaterialTheme.typography.h2,
            )
        }
        Image(
            painter = painterResource(
                id = if (programItem.hasNotificationOn.value) {
                    R.drawable.ic_program_notification_on
                } else {
                    R.drawable.ic_program_notification
                },
            ),
            contentDescription = stringResource(R.string.contentDescription),
            modifier =
            Modifier
                .padding(end = 20.dp)
                .then(if (programItem.showNotification) Modifier.rippleClickable(onNotificationClicked) else Modifier),
            alpha = if (programItem.showNotification) 1F else 0F,
        )
    }
}

@Composable
fun ChannelTabs(
    modifier: Modifier = Modifier,
    context: Context,
    title: String,
    tabs: List<ChannelItemViewModel>,
    currentPage: Int,
    selectedChannel: ChannelItemViewModel?,
    onChannelClicked: (ChannelItemViewModel) -> Unit,
) {
    // An empty tab list renders nothing, not even the header.
    if (tabs.isNotEmpty()) {
        StartIconHeader(modifier.padding(start = 16.dp, top = 20.dp), title, R.drawable.ic_header_live)
        // The caller's modifier is applied to both the header and the tab row. selectedTabIndex
        // only drives scrolling here: with an empty indicator and divider, the highlight comes
        // solely from ChannelItem's isSelected.
        ScrollableTabRow(
            selectedTabIndex = currentPage,
            modifier = modifier.padding(top = 8.dp),
            edgePadding = 16.dp,
            indicator = {},
            divider = {},
            tabs = {
                tabs.forEach {
                    ChannelItem(
                        context = context,
                        channel = it,
                        isSelected = it == selectedChannel,
                        onChannelClicked = {
                            onChannelClicked(it)
                        },
                        isTab = true,
                    )
                }
            },
        )
    }
}

/**
 * composed gives each modified element its own remembered interaction source and ripple, because
 * remember needs a composition to run in.
 */
fun Modifier.rippleClickable(onClick: () -> Unit): Modifier =
    composed {
        // The ripple is unbounded with a 20dp radius, so it spreads past a small icon's bounds as
        // a circle.
        val indication = ripple(bounded = false, radius = 20.dp)
        // Remembering the source keeps press state across recompositions of the same element.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = indication,
        ) {
            onClick()
        }
    }
