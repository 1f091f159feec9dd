/*
 * Keeps one composable lambda that renders the disconnect confirmation message. Because it is a
 * property of an object, the lambda is built once and the same instance is reused on every use.
 */
package ro.telnotor.app.ui.profile.more

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

/**
 * Its ColumnScope receiver means the lambda can only run as content inside a Column-scoped slot.
 */
object ComposableSingletonsMoreScreenKt {

    // Body of the disconnect confirmation dialog
    val disconnectDialogText: @Composable ColumnScope.() -> Unit = {
        Text(
            text = stringResource(R.string.disconnect_dialog_msg),
            modifier = Modifier.padding(top = 20.dp),
            fontSize = 14.sp,
            style = MaterialTheme.typography.body1
        )
    }
}
