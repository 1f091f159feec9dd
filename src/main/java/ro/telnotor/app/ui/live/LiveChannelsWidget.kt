/*
 * Builds a live-channel picker in Jetpack Compose that shows each channel category as a titled
 * horizontal row of channel items, with the rows stacked vertically. There are two entry points:
 * LiveChannelsSheetContent and ChannelCategoryDialog. Both place the private search-and-close
 * header above AllChannelsModal, the first as a sticky header in a lazy column and the second
 * inside a Dialog with plain vertical scrolling. AllChannelsModal draws an optional leading
 * category and then each entry of channels through ChannelTabs. The selected channel is passed
 * down to every row, and clicks return unchanged through the onChannelClicked callbacks.
 */
package ro.telnotor.app.ui.live

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.clipScrollableContainer
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ChannelCategoryItemViewModel
import ro.telnotor.app.ui.home.dashboard.ChannelItemViewModel
import ro.telnotor.app.ui.views.ChannelItem
import ro.telnotor.app.ui.views.StartIconHeader

/**
 * Sheet variant: the header stays pinned while the category rows scroll beneath it, and both share
 * the bg_preview background.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LiveChannelsSheetContent(
    modifier: Modifier = Modifier,
    context: Context,
    channels: List<ChannelCategoryItemViewModel>,
    model: ChannelCategoryItemViewModel?,
    selectedChannel: ChannelItemViewModel?,
    onSearchClick: () -> Unit = {},
    onChannelClicked: (ChannelItemViewModel) -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Providing null for the overscroll configuration turns off the overscroll effect for the lazy
    // column inside.
    CompositionLocalProvider(LocalOverscrollConfiguration provides null) {
        LazyColumn(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // stickyHeader is the experimental API that needs the ExperimentalFoundationApi
            // opt-in. It keeps the search and close icons visible while the content scrolls.
            stickyHeader {
                AllChannelsModalHeader(
                    Modifier.fillMaxWidth().background(colorResource(R.color.bg_preview), RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                    onSearchClick,
                    onDismiss
                )
            }
            // All categories form a single lazy item, so every row is composed together rather
            // than one category at a time.
            item {
                AllChannelsModal(
                    Modifier.background(colorResource(R.color.bg_preview)),
                    context, channels, model, selectedChannel, backgroundColor = R.color.bg_preview,
                ) {
                    onChannelClicked(it)
                }
            }
        }
    }
}


// Scrolls so that the item at [index] sits in the middle of the viewport.
@OptIn(ExperimentalFoundationApi::class)
suspend fun LazyListState.centerScrollToItem(index: Int) {
    // first() throws if no item is visible, so the list must already be laid out with at least one
    // visible item. The first visible item's size is used as the target's size, so centering is
    // exact only when items are equally wide.
    val itemInfo = layoutInfo.visibleItemsInfo.first()
    val center = layoutInfo.viewportEndOffset / 2
    val childCenter = itemInfo.size / 2
    // Example: with viewportEndOffset 400 and item size 100, the offset is -200 + 50 = -150. The
    // target's start then lands at 150 px, so it spans 150 to 250 around the centre at 200.
    scrollToItem(index, -center + childCenter)
}

/**
 * One titled horizontal row of channels. The row whose slug matches selectedChannel is highlighted
 * and scrolled to the centre when it changes.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelTabs(
    modifier: Modifier = Modifier,
    context: Context,
    title: String,
    tabs: List<ChannelItemViewModel>,
    selectedChannel: ChannelItemViewModel?,
    backgroundColor: Int = R.color.transparent,
    itemColor: Int = R.color.transparent,
    showIcon: Boolean = true,
    startPadding: Dp = 16.dp,
    onChannelClicked: (model: ChannelItemViewModel) -> Unit
) {
    val state = rememberLazyListState()
    // The effect is keyed on selectedChannel, so it reruns only when the selection changes. If the
    // row fits without scrolling in either direction, it does nothing.
    LaunchedEffect(selectedChannel) {
        if (state.canScrollForward || state.canScrollBackward) {
            // indexOf compares by equality, while the highlight below compares by slug. A
            // selection from another category gives -1 and is skipped.
            val index = tabs.indexOf(selectedChannel)
            if (index >= 0) state.centerScrollToItem(index)
        }
    }
    // An empty category draws neither its title nor its row.
    if (tabs.isEmpty()) return
    if (title.isNotEmpty()) {
        // With showIcon the header gets 20dp top padding; the plain text title gets 12dp.
        if (showIcon) {
            StartIconHeader(Modifier.padding(start = startPadding, top = 20.dp), title, R.drawable.ic_header_live)
        } else {
            Text(
                modifier = Modifier.padding(start = startPadding, top = 12.dp),
                text = title,
                color = colorResource(R.color.white),
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }

    // The row's top padding is 8dp under a title and 20dp when there is none. The end padding is
    // 8dp smaller than the start, so the default 16dp start gives an 8dp end.
    LazyRow(
        modifier = modifier
            .background(colorResource(backgroundColor))
            .padding(top = if (title.isNotEmpty()) 8.dp else 20.dp)
            .clipScrollableContainer(Orientation.Horizontal),
        state = state,
        contentPadding = PaddingValues(start = startPadding, end = startPadding - 8.dp)
    ) {
        tabs.forEach { model ->
            item {
                // An item counts as selected when its slug equals the selected channel's slug.
                ChannelItem(context, model, model.slug == selectedChannel?.slug, itemColor, { onChannelClicked(model) }, true)
            }
        }
    }
}

/**
 * Stacks the rows of ChannelTabs in a plain Column. Because it does not scroll by itself, the
 * caller supplies scrolling, either a lazy column or verticalScroll.
 */
@Composable
fun AllChannelsModal(
    modifier: Modifier = Modifier,
    context: Context,
    channels: List<ChannelCategoryItemViewModel>,
    model: ChannelCategoryItemViewModel?,
    selectedChannel: ChannelItemViewModel?,
    title: String? = null,
    backgroundColor: Int = R.color.bg_main,
    startPadding: Dp = 16.dp,
    onChannelClicked: (model: ChannelItemViewModel) -> Unit
) {
    val mModifier = modifier
        .fillMaxWidth()
        .padding(bottom = 24.dp)

    Column(
        modifier = mModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // When model is given, it is drawn first, and title, if set, replaces its name.
        if (model != null) {
            ChannelTabs(
                context = context,
                title = title ?: model.name,
                tabs = model.channels,
                selectedChannel = selectedChannel,
                backgroundColor = backgroundColor,
                itemColor = R.color.bg_main,
                showIcon = false,
                startPadding = startPadding,
                onChannelClicked = { onChannelClicked(it) }
            )
        }
        // title replaces a category name only for the first entry and only when model is null.
        // Example: title "Live" with model null labels the first row "Live" and the others by
        // their own names. When model is set, every entry of channels keeps its own name.
        channels.forEachIndexed { i, cat ->
            ChannelTabs(
                context = context,
                title = if (i==0 && model == null) title ?: cat.name else cat.name,
                tabs = cat.channels,
                selectedChannel = selectedChannel,
                backgroundColor = backgroundColor,
                itemColor = R.color.bg_main,
                showIcon = false,
                startPadding = startPadding,
                onChannelClicked = { onChannelClicked(it) }
            )
        }
    }
}

@Composable
private fun AllChannelsModalHeader(
    modifier: Modifier = Modifier,
    onSearchClick: () -> Unit,
    onDismiss: () -> Unit
) {
    // Arrangement.End pushes the search icon and then the close icon to the right edge, each with
    // 24dp top and 16dp end padding.
    Row(
        modifier = modifier.padding(bottom = 4.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Only the search icon gets a bg_color circular background; both icons are clipped to a
        // circle so their click ripple is round.
        Image(
            painter = painterResource(id = R.drawable.ic_nav_search),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 0.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                .clip(CircleShape)
                .background(colorResource(R.color.bg_color))
                .clickable { onSearchClick() },
        )
        Image(
            painter = painterResource(id = R.drawable.ic_nav_close_newsletter),
            contentDescription = "",
            modifier = Modifier
                .padding(start = 0.dp, top = 24.dp, end = 16.dp, bottom = 0.dp)
                .clip(CircleShape)
                .clickable { onDismiss() },
        )
    }
}

@Composable
fun ChannelCategoryDialog(
    modifier: Modifier = Modifier,
    context: Context,
    channels: List<ChannelCategoryItemViewModel>,
    model: ChannelCategoryItemViewModel?,
    selectedChannel: ChannelItemViewModel?,
    backgroundColor: Int = R.color.bg_main,
    onChannelClicked: (model: ChannelItemViewModel) -> Unit,
    onDialogDismiss: () -> Unit,
    onSearchClick: () -> Unit,
) {
    // Tapping outside the dialog and tapping the close icon both call onDialogDismiss.
    Dialog(onDismissRequest = onDialogDismiss) {
        Column(modifier = modifier) {
            AllChannelsModalHeader(
                modifier = Modifier.fillMaxWidth(),
                onSearchClick,
                onDialogDismiss
            )

            // The arguments are positional: title null keeps every category's own name,
            // backgroundColor is passed through, and the start padding is 36dp.
            AllChannelsModal(
                Modifier.verticalScroll(rememberScrollState()),
                context, channels, model, selectedChannel,
                null, backgroundColor, 36.dp, onChannelClicked
            )
        }
    }
}
