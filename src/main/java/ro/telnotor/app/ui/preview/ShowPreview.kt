package ro.telnotor.app.ui.preview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R

/**
 * The circular backdrop uses bg_preview_close, not the episode icon color. The shape applies only
 * to the fill, not the icon.
 */
@Composable
internal fun showPreviewCloseButton(): Unit = Image(
        painter = painterResource(id = R.drawable.ic_modal_close),
        contentDescription = stringResource(id = R.string.contentDescription),
        modifier = Modifier
            .size(32.dp)
            .background(color = colorResource(id = R.color.bg_preview_close), shape = RoundedCornerShape(16.dp)),
    )

@Composable
internal fun showPreviewShareIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}

/**
 * This draws the same unclipped circular backdrop as showPreviewCloseButton, with the same size
 * and color.
 */
@Composable
internal fun showPreviewCloseButtonFixed(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .size(32.dp)
        .background(color = colorResource(id = R.color.bg_preview_close), shape = RoundedCornerShape(16.dp)),
)

/**
 * Here the clip comes before the background, so both the close color and the icon are cut to the
 * 16.dp circle. Separate height and width of 32.dp match size(32.dp).
 */
@Composable
internal fun showPreviewClippedCloseButton(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .height(32.dp)
        .width(32.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(color = colorResource(id = R.color.bg_preview_close)),
)

@Composable
internal fun showPreviewShareIconSmall() {
    // Without a modifier, the icon's size comes from the painter's intrinsic dimensions.
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}
