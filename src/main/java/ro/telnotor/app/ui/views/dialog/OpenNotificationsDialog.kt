/*
 * Shows a centered prompt that asks the user to turn on notifications, using the same
 * GeneralPermissionsDialog layout as the newsletter prompt. Each button hands its click straight
 * to a caller callback, so the caller owns any permission request or dismissal. The negative
 * button shows the newsletter's later label.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import ro.telnotor.app.R

@Composable
fun OpenNotificationsDialog(
    onAcceptNotificationsClick: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The body lambda and bottomContent are both empty, so only the image, the title and the two
    // buttons give the dialog its content.
    GeneralPermissionsDialog(
        verticalArrangement = Arrangement.Center,
        image = painterResource(id = R.drawable.ic_ill_popup_notifications),
        imageHorizontalAlignment = Alignment.CenterHorizontally,
        title = stringResource(R.string.open_notifications_title),
        titleTextAlign = TextAlign.Center,
        positiveButton = DialogButton(
            stringResource(R.string.open_notifications_accept),
            onClick = onAcceptNotificationsClick
        ),
        negativeButton = DialogButton(
            stringResource(R.string.newsletter_dialog_later),
            onClick = onDismiss
        ),
        bottomContent = {},
    ) {
    }
}
