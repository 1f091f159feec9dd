/*
 * Holds reusable composable lambdas for the coming-soon screen: a column-scoped text block and a
 * small icon. Each one looks up its string and drawable resources when it is invoked inside
 * composition.
 */
package ro.telnotor.app.ui.news

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

object ComposableSingletonsComingSoonScreen {
    /**
     * Must be invoked in a ColumnScope. The explicit 14sp font size overrides the size from the
     * body1 style, while the style's other attributes still apply.
     */
    internal val openNotificationsMessage: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.coming_soon_open_notifications_msg),
            modifier = Modifier.padding(top = 18.dp),
            style = MaterialTheme.typography.body1,
            fontSize = 14.sp
        )
    }

    internal val moreDetailsIcon: @Composable () -> Unit = {
        Image(painter = painterResource(R.drawable.ic_soon_more_details),
            contentDescription = stringResource(R.string.contentDescription),
            modifier = Modifier.size(24.dp))
    }
}
