/*
 * Provides the close icon for a popup dialog as a composable lambda, drawing ic_nav_close with a
 * content description taken from string resources.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import ro.telnotor.app.R

val popupCloseIcon: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_nav_close),
        contentDescription = stringResource(R.string.contentDescription),
    )
}
