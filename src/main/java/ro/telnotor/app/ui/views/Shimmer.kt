/*
 * Builds each screen's loading skeleton from one primitive, a clipped box filled with a brush.
 * Each public loader gets its brush from animatedShimmer once and hands that same brush to all the
 * boxes it draws. Larger loaders are built from smaller ones. The dashboard and explore skeletons
 * stack WidgetRowLoader rows, and the live skeleton embeds ChannelTabsLoader, which makes its own
 * brush. Several screen loaders are thin wrappers that only fix the column count of
 * GridLayoutLoader or the modifier passed to PreviewLoader.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ScrollableTabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// Placeholders drawn with the animated shimmer while a screen's content loads. Each keeps the
// rough shape of the content it stands for, and none of them scrolls.

@Composable
private fun ShimmerBox(brush: Brush, modifier: Modifier, radius: Int = 4) {
    // Clipping comes before background, so the brush is painted only inside the rounded shape. The
    // radius is in dp, and 0 gives square corners, which the full-width hero boxes use.
    Box(modifier.clip(RoundedCornerShape(radius.dp)).background(brush))
}

/**
 * A widget header followed by a row of cards.
 */
@Composable
private fun WidgetRowLoader(brush: Brush, cardWidth: Int, cardRatio: Float) {
    // There is no wrapping Column here. The header box and the card row go straight into the
    // caller's Column, so each call adds two stacked children there.
    ShimmerBox(brush, Modifier.padding(start = 16.dp, top = 24.dp).width(140.dp).height(20.dp))
    Row(Modifier.padding(start = 16.dp, top = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Four cards of fixed width, with the height derived by aspectRatio. For example, 160dp at
        // 16:9 is 90dp tall and 110dp at 2:3 is 165dp tall.
        repeat(4) { ShimmerBox(brush, Modifier.width(cardWidth.dp).aspectRatio(cardRatio)) }
    }
}

/**
 * Title, two text lines and two buttons, as on the preview sheets.
 */
@Composable
private fun PreviewLoader(modifier: Modifier) {
    val brush = animatedShimmer()
    // The 20dp padding is inside the full width, so the boxes below span the width minus 40dp, and
    // the 16:9 box takes its height from that.
    Column(modifier.fillMaxWidth().padding(20.dp)) {
        ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        ShimmerBox(brush, Modifier.padding(top = 16.dp).fillMaxWidth(0.7f).height(28.dp))
        ShimmerBox(brush, Modifier.padding(top = 12.dp).fillMaxWidth().height(16.dp))
        ShimmerBox(brush, Modifier.padding(top = 8.dp).fillMaxWidth(0.8f).height(16.dp))
        Row(Modifier.padding(top = 24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // weight(1f) on both boxes splits the row evenly between the two button placeholders,
            // after the 8dp gap.
            ShimmerBox(brush, Modifier.weight(1f).height(48.dp))
            ShimmerBox(brush, Modifier.weight(1f).height(48.dp))
        }
    }
}

/**
 * Dashboard skeleton: a square full-width hero with no rounding, then two rows of 16:9 cards.
 */
@Composable
fun DashboardLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    Column(modifier) {
        ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(1f), radius = 0)
        repeat(2) { WidgetRowLoader(brush, cardWidth = 160, cardRatio = 16f / 9f) }
    }
}

/**
 * Explore skeleton: a 16:9 hero, then three rows of tall 2:3 poster cards.
 */
@Composable
fun ExploreLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    Column(modifier) {
        ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(16f / 9f), radius = 0)
        repeat(3) { WidgetRowLoader(brush, cardWidth = 110, cardRatio = 2f / 3f) }
    }
}

/**
 * Channel logos in a tab row, as above the live player and the category shows.
 */
@Composable
fun ChannelTabsLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    // selectedTabIndex is fixed at 0 because nothing is selectable. The transparent background
    // lets the screen behind show through.
    ScrollableTabRow(
        selectedTabIndex = 0,
        modifier = modifier,
        backgroundColor = Color.Transparent,
        edgePadding = 16.dp,
        indicator = ComposableSingletons.ShimmerKt.lambdaTabBox,
        divider = ComposableSingletons.ShimmerKt.lambdaEmptyBox
    ) {
        // Six 72x48dp logo boxes. The 8dp end padding is part of each tab, so it sets the gap
        // between them.
        repeat(6) { ShimmerBox(brush, Modifier.padding(end = 8.dp).size(72.dp, 48.dp)) }
    }
}

/**
 * The row of rounded home tabs.
 */
@Composable
fun HomeTabsLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    ScrollableTabRow(
        selectedTabIndex = 0,
        modifier = modifier,
        backgroundColor = Color.Transparent,
        edgePadding = 16.dp,
        indicator = ComposableSingletons.ShimmerKt.lambdaTabBoxSecond,
        divider = ComposableSingletons.ShimmerKt.lambdaEmptyBoxSecond
    ) {
        // Four pill-shaped tabs. A 16dp radius on a 34dp height is just under half the height
        // (17dp), so the ends come out almost fully round.
        repeat(4) { ShimmerBox(brush, Modifier.padding(end = 4.dp).size(88.dp, 34.dp), radius = 16) }
    }
}

/**
 * Live skeleton: a 16:9 player box, the channel tabs, then four rows, each with a 48dp box beside
 * a line filling the rest of the width.
 */
@Composable
fun LiveLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    Column(modifier) {
        ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(16f / 9f), radius = 0)
        // ChannelTabsLoader calls animatedShimmer itself, so its boxes are drawn with a different
        // brush from the rest of this skeleton.
        ChannelTabsLoader(Modifier.padding(top = 20.dp))
        repeat(4) {
            Row(Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                ShimmerBox(brush, Modifier.width(48.dp).height(20.dp))
                // Inside the Row, fillMaxWidth takes only the width left after the 48dp box, and
                // the start padding comes out of that.
                ShimmerBox(brush, Modifier.padding(start = 16.dp).fillMaxWidth().height(20.dp))
            }
        }
    }
}

/**
 * A grid of 16:9 cards in the given number of columns.
 */
@Composable
fun GridLayoutLoader(modifier: Modifier = Modifier, columns: Int) {
    val brush = animatedShimmer()
    // Scrolling is disabled, so the lazy grid stays still as a placeholder. Its cells take their
    // width from the column count, and their height follows at 16:9.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        userScrollEnabled = false
    ) {
        // Five rows' worth of cells. For example, 3 columns give 15 boxes and 2 columns give 10.
        items(columns * 5) { ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(16f / 9f)) }
    }
}

/**
 * Category show grid with three columns.
 */
@Composable
fun CategoryShowsLoader(modifier: Modifier = Modifier) = GridLayoutLoader(modifier, columns = 3)

/**
 * Favourites grid with two columns.
 */
@Composable
fun FavoritesLoader(modifier: Modifier = Modifier) = GridLayoutLoader(modifier, columns = 2)

/**
 * Coming-soon skeleton: three entries, each with a 16:9 image, a title line, a description block
 * and a button-height bar, followed by a spacer.
 */
@Composable
fun ComingSoonLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    LazyColumn(modifier, userScrollEnabled = false) {
        items(3) {
            Column(Modifier.padding(horizontal = 20.dp)) {
                ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
                ShimmerBox(brush, Modifier.padding(top = 12.dp).fillMaxWidth(0.7f).height(24.dp))
                ShimmerBox(brush, Modifier.padding(top = 8.dp).fillMaxWidth().height(40.dp))
                ShimmerBox(brush, Modifier.padding(top = 12.dp).fillMaxWidth().height(48.dp))
            }
            // The shared spacer lambda is called with this item's scope, so the space is added
            // after every entry, including the last one.
            ComposableSingletons.ShimmerKt.lambdaSpacer(this)
        }
    }
}

/**
 * Message-center skeleton: fills the screen with 16dp side padding, then a leading spacer item and
 * six rows of a 48dp square beside two text lines.
 */
@Composable
fun MessageCenterLoader() {
    val brush = animatedShimmer()
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 16.dp), userScrollEnabled = false) {
        // The spacer is its own item, placed ahead of the six rows, so the first row starts below
        // it.
        item(content = ComposableSingletons.ShimmerKt.lambdaSpacer)
        items(6) {
            Row(Modifier.padding(bottom = 24.dp)) {
                ShimmerBox(brush, Modifier.size(48.dp))
                Column(Modifier.padding(start = 12.dp)) {
                    ShimmerBox(brush, Modifier.fillMaxWidth(0.6f).height(18.dp))
                    ShimmerBox(brush, Modifier.padding(top = 8.dp).fillMaxWidth().height(32.dp))
                }
            }
        }
    }
}

/**
 * Show-details skeleton: a square hero, then a title, a description, a section header and three
 * episode rows.
 */
@Composable
fun ShowDetailsLoader(modifier: Modifier = Modifier) {
    val brush = animatedShimmer()
    Column(modifier) {
        ShimmerBox(brush, Modifier.fillMaxWidth().aspectRatio(1f), radius = 0)
        Column(Modifier.padding(horizontal = 20.dp)) {
            ShimmerBox(brush, Modifier.padding(top = 16.dp).fillMaxWidth(0.6f).height(28.dp))
            ShimmerBox(brush, Modifier.padding(top = 16.dp).fillMaxWidth().height(48.dp))
            ShimmerBox(brush, Modifier.padding(top = 24.dp).fillMaxWidth(0.5f).height(24.dp))
            repeat(3) {
                Row(Modifier.padding(top = 16.dp)) {
                    // A 140dp thumbnail at 16:9 is about 79dp tall, taller than the 40dp text
                    // block beside it, so the thumbnail sets each row's height.
                    ShimmerBox(brush, Modifier.width(140.dp).aspectRatio(16f / 9f))
                    ShimmerBox(brush, Modifier.padding(start = 12.dp).fillMaxWidth().height(40.dp))
                }
            }
        }
    }
}

/**
 * The show preview passes the bare Modifier to the shared layout. The episode preview below passes
 * through whatever modifier its caller gives.
 */
@Composable
fun ShowPreviewLoader() = PreviewLoader(Modifier)

@Composable
fun EpisodePreviewLoader(modifier: Modifier = Modifier) = PreviewLoader(modifier)
