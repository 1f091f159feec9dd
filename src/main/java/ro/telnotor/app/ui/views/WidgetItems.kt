/*
 * Renders the cards of the home widget rows on top of two shared helpers. WidgetImage loads a URL
 * with Coil, cropped and clipped, and falls back to a local drawable. WidgetText draws white text
 * that ends in an ellipsis when it overflows. Five of the show cards go through ShowCard, which
 * lays out the image box with an overlay slot on it, a slot below it, and the tap handling. They
 * differ only in the image, placeholder, ratio and slot contents they pass. Top10Item and the two
 * video cards build their own layouts, and the video cards share VideoThumbnail for the play icon,
 * badge and progress bar.
 */
package ro.telnotor.app.ui.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import ro.telnotor.app.R
import ro.telnotor.app.ui.home.dashboard.ShowItemViewModel
import ro.telnotor.app.ui.home.dashboard.VideoItemViewModel
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.withGradient

/*
 * The cards of the widget rows. Show cards report (slug, name) and video cards (guid, title); a
 * long press asks for the preview. Each card keeps 8dp after it, the spacing that
 * rememberConditionalCardItemWidth leaves between cards.
 */

private fun Modifier.taps(onClick: () -> Unit, onLongClick: () -> Unit) = pointerInput(onClick, onLongClick) {
    // The gesture detector is keyed on both callbacks, so it restarts when either one changes
    // instead of keeping the old lambdas. Once a press turns into a long press, only onLongPress
    // fires.
    detectTapGestures(onLongPress = { onLongClick() }, onTap = { onClick() })
}

@Composable
internal fun WidgetImage(context: Context, url: String?, placeholder: Int, modifier: Modifier) {
    // One painter serves three cases: it shows while loading, on error, and as the fallback when
    // url is null. A missing URL therefore looks the same as a failed load.
    val painter = painterResource(placeholder)
    // Crop fills whatever size the caller gives. The 4dp clip is added after the caller's
    // modifier, so it rounds the final bounds.
    AsyncImage(
        model = ImageRequest.Builder(context).data(url).build(),
        contentDescription = stringResource(R.string.contentDescription),
        modifier = modifier.clip(RoundedCornerShape(4.dp)),
        placeholder = painter,
        error = painter,
        fallback = painter,
        contentScale = ContentScale.Crop
    )
}

/**
 * The defaults suit card titles: 12sp, semi-bold, one line. Callers drop to 10sp medium for
 * secondary lines or allow two lines for longer titles.
 */
@Composable
internal fun WidgetText(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 12.sp,
    fontWeight: FontWeight = FontWeight.SemiBold,
    maxLines: Int = 1
) = Text(
    text = text,
    modifier = modifier,
    color = colorResource(R.color.white),
    fontSize = fontSize,
    fontWeight = fontWeight,
    fontFamily = FontFamily.redHatDisplay,
    maxLines = maxLines,
    overflow = TextOverflow.Ellipsis
)

/**
 * A show card: the image at the given ratio with overlay drawn on it, then the below content.
 */
@Composable
private fun ShowCard(
    context: Context,
    show: ShowItemViewModel,
    widgetWidth: Dp,
    imageUrl: String?,
    placeholder: Int,
    ratio: Float,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit,
    overlay: @Composable BoxScope.() -> Unit = {},
    below: @Composable ColumnScope.() -> Unit = {},
) {
    // The 8dp end padding comes before width, so it sits outside widgetWidth. Each card takes
    // widgetWidth + 8dp in the row, and the whole column, text included, is the tap target.
    Column(
        Modifier
            .padding(end = 8.dp)
            .width(widgetWidth)
            .taps({ onClick(show.slug, show.name) }, { onLongClick(show.slug, show.name) })
    ) {
        // The image box takes the card width and gets its height from ratio, for example 160dp at
        // 16:9 is 90dp. The overlay is drawn after the image, so it sits on top.
        Box(Modifier.fillMaxWidth().aspectRatio(ratio)) {
            WidgetImage(context, imageUrl, placeholder, Modifier.matchParentSize())
            overlay()
        }
        below()
    }
}

@Composable
private fun BoxScope.ShowLogo(context: Context, show: ShowItemViewModel) {
    // Without a logo the name stands in for it.
    if (show.logo.isNotEmpty()) {
        // Fit inside a 32dp height keeps the logo's own proportions, anchored 8dp in from the
        // bottom-left corner.
        AsyncImage(
            model = ImageRequest.Builder(context).data(show.logo).build(),
            contentDescription = show.name,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(8.dp)
                .height(32.dp),
            contentScale = ContentScale.Fit
        )
    } else {
        ShowTitleOver(show)
    }
}

@Composable
private fun BoxScope.ShowTitleOver(show: ShowItemViewModel) {
    // The gradient covers the whole image and is drawn before the name, so the name is layered
    // above it. Up to two lines of name are allowed.
    Box(Modifier.matchParentSize().withGradient(trailerGradient))
    WidgetText(show.name, Modifier.align(Alignment.BottomStart).padding(8.dp), maxLines = 2)
}

/**
 * Shows widget: the short image with the show's logo on it.
 */
@Composable
fun ShowItem(
    context: Context,
    show: ShowItemViewModel,
    widgetWidth: Dp,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit
) = ShowCard(
    context, show, widgetWidth, show.imageShort ?: show.image, R.drawable.ph_widget_short, 16f / 9f,
    onClick, onLongClick, overlay = { ShowLogo(context, show) }
)

/**
 * Recommendations widget: the tall image with the show's logo on it.
 */
@Composable
fun RecommendationItem(
    context: Context,
    show: ShowItemViewModel,
    widgetWidth: Dp,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit
) = ShowCard(
    context, show, widgetWidth, show.image, R.drawable.ph_widget_tall, 2f / 3f,
    onClick, onLongClick, overlay = { ShowLogo(context, show) }
)

/**
 * Recent shows widget: the name and the day of the latest episode under the image.
 */
@Composable
fun RecentShowItem(
    context: Context,
    show: ShowItemViewModel,
    widgetWidth: Dp,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit
) = ShowCard(
    context, show, widgetWidth, show.imageShort ?: show.image, R.drawable.ph_widget_short, 16f / 9f,
    onClick, onLongClick
) {
    // This trailing lambda fills ShowCard's below slot. This card has no overlay.
    WidgetText(show.name, Modifier.padding(top = 8.dp))
    // The date string is shown as given, in the smaller 10sp medium style.
    WidgetText(show.date, Modifier.padding(top = 2.dp), fontSize = 10.sp, fontWeight = FontWeight.Medium)
}

/**
 * Favourite shows widget: the name under the image.
 */
@Composable
fun FavoriteItem(
    context: Context,
    show: ShowItemViewModel,
    widgetWidth: Dp,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit
) = ShowCard(
    context, show, widgetWidth, show.imageShort ?: show.image, R.drawable.ph_widget_short, 16f / 9f,
    onClick, onLongClick
) {
    // Only the name goes below the image, with nothing drawn over it.
    WidgetText(show.name, Modifier.padding(top = 8.dp))
}

/**
 * Exclusive shows widget: the name written over the image, or under it when titleOver is false (the
 * star shows widget).
 */
@Composable
fun ExclusiveShowItem(
    context: Context,
    widgetWidth: Dp,
    show: ShowItemViewModel,
    titleOver: Boolean = true,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit
) = ShowCard(
    context, show, widgetWidth, show.imageShort ?: show.image, R.drawable.ph_widget_short, 16f / 9f,
    onClick, onLongClick,
    overlay = { if (titleOver) ShowTitleOver(show) }
) {
    // The name appears in exactly one place: over the image when titleOver is true, below it
    // otherwise.
    if (!titleOver) WidgetText(show.name, Modifier.padding(top = 8.dp))
}

/**
 * Top 10 widget: the rank in large digits, with the tall card starting after it at the show's
 * cardStartOffsetPx, so narrow and wide numbers sit equally close to their card.
 */
@Composable
fun Top10Item(
    context: Context,
    show: ShowItemViewModel,
    onClick: (String, String) -> Unit,
    onLongClick: (String, String) -> Unit
) {
    // Converts the pixel offset to dp with the current density. For example, 90px at density 3 is
    // 30dp, and the image is then start-padded by that amount.
    val offset = with(LocalDensity.current) { show.cardStartOffsetPx.toDp() }
    Box(
        Modifier
            .padding(end = 8.dp)
            .taps({ onClick(show.slug, show.name) }, { onLongClick(show.slug, show.name) })
    ) {
        // A null rank draws as an empty string. The digits sit bottom-left, and the image, drawn
        // after them, covers any part of the digits that reaches past the offset.
        Text(
            text = show.rank?.toString().orEmpty(),
            modifier = Modifier.align(Alignment.BottomStart),
            color = colorResource(R.color.white),
            style = Top10RankBaseStyle
        )
        // A fixed 120dp width at 2:3 makes the card 180dp tall. The Box's size comes from this
        // image plus its start padding.
        WidgetImage(
            context, show.image, R.drawable.ph_widget_tall,
            Modifier
                .padding(start = offset)
                .width(120.dp)
                .aspectRatio(2f / 3f)
        )
    }
}

@Composable
private fun VideoThumbnail(video: VideoItemViewModel, modifier: Modifier, badge: Boolean = false) {
    // Height follows from the caller's width at 16:9. Children stack in order: image, centred 40dp
    // play icon, optional badge, then the progress bar on top at the bottom edge.
    Box(modifier.aspectRatio(16f / 9f)) {
        WidgetImage(LocalContext.current, video.thumbnail, R.drawable.ph_widget_thumbnail, Modifier.matchParentSize())
        Image(
            painter = painterResource(R.drawable.ic_episode_play),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.Center)
        )
        if (badge) {
            FreeContent(Modifier.align(Alignment.TopStart).padding(6.dp))
        }
        // Unwatched videos (progress 0) get no bar.
        if (video.progress != 0f) {
            // progress is passed straight through on a 0-to-1 scale. For example, 0.25 fills a
            // quarter of the 2dp bar.
            LinearProgressIndicator(
                progress = video.progress,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .align(Alignment.BottomCenter),
                color = colorResource(R.color.bg_widget_continue_watching_progress),
                backgroundColor = colorResource(R.color.bg_widget_continue_watching_progress_loading)
            )
        }
    }
}

/**
 * Continue watching widget: the thumbnail with the watched part, the title and the show's name.
 */
@Composable
fun ContinueWatchingVideo(video: VideoItemViewModel, onVideoClicked: (String, String) -> Unit) {
    // The width uses 16dp edge padding and 8dp item spacing, matching the 8dp end padding before
    // it. The long-press handler is empty, so a long press does nothing here.
    Column(
        Modifier
            .padding(end = 8.dp)
            .width(rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8))
            .taps({ onVideoClicked(video.guid, video.title) }, {})
    ) {
        VideoThumbnail(video, Modifier.fillMaxWidth())
        WidgetText(video.title, Modifier.padding(top = 8.dp))
        // A null showName becomes empty text, which still takes up one line.
        WidgetText(video.showName.orEmpty(), Modifier.padding(top = 2.dp), fontSize = 10.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * An episode card of a featured show or a preview: the free badge shows only to users without a
 * subscription.
 */
@Composable
fun ShowVideo(
    video: VideoItemViewModel,
    widgetWidth: Dp = rememberConditionalCardItemWidth(horizontalPadding = 16, itemSpacing = 8),
    isFree: Boolean,
    hasActiveSubscription: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
) {
    // The width defaults to the computed card width. Long press defaults to doing nothing.
    Column(
        Modifier
            .padding(end = 8.dp)
            .width(widgetWidth)
            .taps(onClick, onLongClick)
    ) {
        // The badge shows only when isFree is true and there is no active subscription. A free
        // video seen by a subscriber gets no badge.
        VideoThumbnail(video, Modifier.fillMaxWidth(), badge = isFree && !hasActiveSubscription)
        // The title may wrap to two lines here, unlike the one-line title of the continue-watching
        // card.
        WidgetText(video.title, Modifier.padding(top = 8.dp), maxLines = 2)
        WidgetText(video.date, Modifier.padding(top = 2.dp), fontSize = 10.sp, fontWeight = FontWeight.Medium)
    }
}
