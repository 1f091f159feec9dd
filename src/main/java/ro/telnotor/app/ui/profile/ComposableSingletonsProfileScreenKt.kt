/*
 * Holds one shared composable lambda that draws a title above a smaller message, both taken from
 * string resources. Because it lives in an object, every caller reuses the same instance instead
 * of building a new lambda on each composition.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsProfileScreenKt {
    /**
     * The lambda receives a ColumnScope but never uses it, so it fits a slot that expects Column
     * content.
     */
    @Suppress("ktlint:standard:property-naming")

    // Title and message shown for an account deletion request.
    internal val `deletionRequestContent` = composableLambdaInstance(
        key = -799427060,
        tracked = false,
        block = @Composable { _: ColumnScope ->
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                text = stringResource(R.string.profile_deletion_request_title),
                fontSize = 16.sp,
                style = MaterialTheme.typography.h1,
            )

            // The top padding is only 8dp because the title above has no bottom padding; the 16dp
            // bottom padding here closes off the whole block.
            Text(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                text = stringResource(R.string.profile_deletion_request_msg),
                fontSize = 12.sp,
                style = MaterialTheme.typography.body1,
            )
        },
    )
}
