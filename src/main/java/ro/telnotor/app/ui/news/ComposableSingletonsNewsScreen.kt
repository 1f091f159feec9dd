/*
 * Provides one prebuilt search icon lambda for the news screen, drawn at 32dp from a drawable
 * resource.
 */
package ro.telnotor.app.ui.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import ro.telnotor.app.R

object ComposableSingletonsNewsScreen {
    /**
     * Resources are looked up at call time, so this must run inside composition.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Image(painter = painterResource(R.drawable.ic_nav_search),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier.size(32.dp))
    }
}
