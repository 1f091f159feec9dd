/*
 * Keeps three fixed composable lambdas for the preferences screen as singleton values: a close
 * icon, a back icon and a message text. Callers reuse these stored instances instead of building
 * new lambdas.
 */
package ro.telnotor.app.ui.preferences

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

internal object ComposableSingletonsPreferencesScreen {
    /**
     * Uses the same content description string as navBackIcon, so accessibility services announce
     * both icons identically.
     */
    internal val navCloseIcon: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_nav_close),
            contentDescription = stringResource(R.string.contentDescription)
        )
    }

    internal val navBackIcon: @Composable () -> Unit = {
        Image(
            painterResource(R.drawable.ic_nav_back),
            contentDescription = stringResource(R.string.contentDescription)
        )
    }

    /**
     * Has a ColumnScope receiver, so it can only be invoked inside a Column. The 18 dp top padding
     * spaces the text from the content above it.
     */
    internal val closeMessage: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.preferences_close_msg),
            modifier = Modifier.padding(top = 18.dp),
            fontSize = 14.sp,
            style = MaterialTheme.typography.body1
        )
    }
}
