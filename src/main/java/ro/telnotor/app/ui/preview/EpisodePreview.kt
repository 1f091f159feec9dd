package ro.telnotor.app.ui.preview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
 * Clipping before the background rounds both the fill and the icon. A 16.dp radius on 32.dp gives
 * a circle, so any icon pixels outside it are cut.
 */
@Composable
internal fun episodePreviewCloseButton(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .size(32.dp)
        .width(32.dp)
        .clip(RoundedCornerShape(16.dp))
        .background(color = colorResource(id = R.color.bg_preview_episode_icon)),
)

@Composable
internal fun episodePreviewShareIcon() {
    // With no modifier, the icon is laid out at the painter's intrinsic size.
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}
