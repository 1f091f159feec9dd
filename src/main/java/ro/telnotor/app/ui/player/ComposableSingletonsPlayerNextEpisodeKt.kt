/*
 * Keeps one composable lambda in a static field; it draws the close drawable with a content
 * description from string resources. @JvmField exposes it as a plain field with no getter.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ro.telnotor.app.R

object ComposableSingletonsPlayerNextEpisodeKt {
    @JvmField
    val lambda880129578: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.ic_nav_close), contentDescription = stringResource(id = R.string.contentDescription))
    }
}
