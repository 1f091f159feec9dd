/*
 * Supplies the localized "later" label for the rate-app dialog, using body1 with the font size
 * forced to 16sp.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

/**
 * The RowScope receiver lets this lambda fill a Row-based slot, such as a Material Button's
 * content.
 */
val rateAppLaterText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.rate_app_later), style = MaterialTheme.typography.body1, fontSize = 16.sp)
}
