/*
 * Holds a composable lambda, built once, that draws the close-newsletter icon with a content
 * description from string resources.
 */
package ro.telnotor.app.ui.subscribe

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ro.telnotor.app.R

internal val lambda1968983318: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_close_newsletter),
        contentDescription = stringResource(id = R.string.contentDescription),
    )
}
