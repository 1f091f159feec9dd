/*
 * Holds three Compose content lambdas as fields of an object, so each lambda is created once and
 * the same instance is reused on every recomposition. Strings and drawables are resolved through
 * stringResource and painterResource when the lambda runs, so they follow the current
 * configuration. The two image lambdas share one content description resource and differ only in
 * drawable and size.
 */
@file:Suppress("ktlint:standard:function-naming")

package ro.telnotor.app.ui.comingsoon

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

/**
 * Composable singletons for some parts of [ComingSoonScreen].
 */
internal object ComposableSingletonsComingSoonScreenKt {
    /**
     * The ColumnScope receiver means this lambda can only run as column content. The explicit
     * 14.sp fontSize overrides the size from body1. The 18 dp top padding spaces the message from
     * the content above.
     */
    val lambda1: @Composable ColumnScope.() -> Unit =
        {
            Text(
                modifier =
                    Modifier
                        .padding(top = 18.dp),
                text = stringResource(R.string.coming_soon_open_notifications_msg),
                fontSize = 14.sp,
                style = MaterialTheme.typography.body1,
            )
        }

    /**
     * Smaller icon, fixed at 24 dp.
     */
    val lambda2: @Composable () -> Unit =
        {
            Image(
                modifier = Modifier.size(24.dp),
                painter = painterResource(R.drawable.ic_soon_more_details),
                contentDescription = stringResource(R.string.contentDescription),
            )
        }

    /**
     * Search icon drawn at 32 dp, larger than the 24 dp icon above.
     */
    val lambda3: @Composable () -> Unit =
        {
            Image(
                modifier = Modifier.size(32.dp),
                painter = painterResource(R.drawable.ic_nav_search),
                contentDescription = stringResource(R.string.contentDescription),
            )
        }
}
