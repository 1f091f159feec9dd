package ro.telnotor.app.ui.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import ro.telnotor.app.R

/**
 * Loads imageUrl, showing the placeholder while it loads, when it fails and when there is no url.
 */
@Composable
fun AsyncImageWrapper(
    imageUrl: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter,
    contentScale: ContentScale = ContentScale.Fit,
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = stringResource(R.string.contentDescription),
        modifier = modifier,
        placeholder = placeholder,
        error = placeholder,
        fallback = placeholder,
        contentScale = contentScale
    )
}
