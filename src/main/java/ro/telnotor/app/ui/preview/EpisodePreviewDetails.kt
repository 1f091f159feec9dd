package ro.telnotor.app.ui.preview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ro.telnotor.app.R

/**
 * A 16.dp corner radius on a 32.dp square makes a full circle. The shape rounds only the
 * background fill, and the icon is drawn over it unclipped.
 */
@Composable
internal fun episodeDetailsCloseButton(): Unit = Image(
    painter = painterResource(id = R.drawable.ic_modal_close),
    contentDescription = stringResource(id = R.string.contentDescription),
    modifier = Modifier
        .size(32.dp)
        .background(
            color = colorResource(id = R.color.bg_preview_episode_icon),
            shape = RoundedCornerShape(16.dp),
        ),
)

@Composable
internal fun episodeDetailsShareIcon() {
    // With no modifier, the icon takes the painter's intrinsic size.
    Image(
        painter = painterResource(id = R.drawable.ic_nav_share),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}
