package net.zenvevik.frameplayer.compose

import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.mediarouter.app.MediaRouteButton

import com.google.android.gms.cast.framework.CastButtonFactory
import net.zenvevik.frameplayer.R

/**
 * A Composable wrapper for the MediaRouteButton.
 *
 * @param modifier Where to place and how to move the button.
 */
@Composable
fun MediaRouteButton(
    modifier: Modifier = Modifier,
) {
    AndroidView(
        factory = { context ->
            val contextThemeWrapper: Context = ContextThemeWrapper(context, R.style.MediaButtonStyle)
            MediaRouteButton(contextThemeWrapper).apply {
                // Links the button to the Cast framework's route selector; the plain context is
                // passed here, while the themed wrapper only styles the button.
                CastButtonFactory.setUpMediaRouteButton(context, this)
            }
        },
        modifier = modifier
    )
}
