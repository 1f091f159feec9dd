/*
 * Renders the main player surface by delegating entirely to the JW Player composable.
 */
package ro.telnotor.app.ui.player.surface

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ro.telnotor.common.player.AntenaPlayer

@Composable
fun MainPlayerSurface(player: AntenaPlayer, modifier: Modifier = Modifier) {
    JWPlayerSurface(player = player, modifier = modifier)
}
