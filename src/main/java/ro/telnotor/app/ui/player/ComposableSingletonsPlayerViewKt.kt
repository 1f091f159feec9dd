/*
 * Keeps one composable lambda in a static field; it draws the share drawable with a content
 * description from string resources.
 */
package ro.telnotor.app.ui.player

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ro.telnotor.app.R

object ComposableSingletonsPlayerViewKt {
    @JvmField
    val lambda2077675327: @Composable () -> Unit = {
        Image(painter = painterResource(id = R.drawable.ic_nav_share), contentDescription = stringResource(id = R.string.contentDescription))
    }
}
