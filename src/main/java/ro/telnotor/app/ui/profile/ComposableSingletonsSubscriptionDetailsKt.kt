/*
 * Keeps two shared composable lambdas for slot parameters, one that draws nothing and one that
 * draws a close icon. Each is built once in the object and reused by every caller.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import ro.telnotor.app.R

@Suppress("ktlint:standard:function-naming")
object ComposableSingletonsSubscriptionDetailsKt {
    /**
     * Draws nothing, for a slot that must be filled but should stay blank.
     */
    @Suppress("ktlint:standard:property-naming")
    internal val `emptyContent` =
            composableLambdaInstance(
            key = -1227141384,
            tracked = false,
            block = @Composable {},
        )

    @Suppress("ktlint:standard:property-naming")
    internal val `closeIconContent` =
            composableLambdaInstance(
            key = 1698582509,
            tracked = false,
            block = @Composable {
                // The content description comes from a general string resource, not one specific
                // to closing.
                Image(
                    painter = painterResource(id = R.drawable.ic_nav_close),
                    contentDescription = stringResource(
                        id = R.string.contentDescription,
                    ),
                )
            },
        )
}
