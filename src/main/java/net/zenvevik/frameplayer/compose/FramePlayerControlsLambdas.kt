/*
 * Supplies slot contents for the player controls: a row where a weighted spacer pushes the cast
 * button to the end, and a box overlay whose fast-seek controls fill the parent and share one
 * FastSeekControlsState.
 */
package net.zenvevik.frameplayer.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
internal fun RowScope.ControlsRowContent() {
    // Push the cast button to the end of the row
    Spacer(modifier = Modifier.weight(1f))

    // Cast button
    MediaRouteButton(
        modifier = Modifier.align(Alignment.CenterVertically),
    )
}

@Composable
internal fun BoxScope.ControlsOverlayContent(state: FastSeekControlsState) {
    FrameFastSeekControls(state, Modifier.matchParentSize())
}
