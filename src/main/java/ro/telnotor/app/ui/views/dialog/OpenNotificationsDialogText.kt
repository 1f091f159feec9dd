/*
 * Holds two composable text slots for the open-notifications dialog: an info line for Box content
 * and a message line for Column content. Both load their strings from resources and apply a fixed
 * font size on top of body1.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R

/**
 * Styled like the newsletter notice. The BoxScope receiver is what allows align(Alignment.Center),
 * so this lambda can only be invoked inside a Box.
 */
val openNotificationsInfoText: @Composable BoxScope.() -> Unit = {
    Text(
        modifier = Modifier
            .padding(top = 24.dp)
            .align(Alignment.Center),
        text = stringResource(id = R.string.open_notifications_info),
        color = colorResource(id = R.color.text_unsubscribe),
        style = MaterialTheme.typography.body1,
        textAlign = TextAlign.Center,
        fontSize = 12.sp,
    )
}

/**
 * The ColumnScope receiver is required for align(CenterHorizontally). No color is passed, so the
 * text falls back to the style's or the ambient content colour.
 */
val openNotificationsMessageText: @Composable ColumnScope.() -> Unit = {
    Text(
        modifier = Modifier
            .padding(top = 12.dp)
            .align(Alignment.CenterHorizontally),
        text = stringResource(id = R.string.open_notifications_msg),
        style = MaterialTheme.typography.body1,
        textAlign = TextAlign.Center,
        fontSize = 14.sp,
    )
}
