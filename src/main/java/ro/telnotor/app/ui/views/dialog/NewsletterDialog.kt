/*
 * Shows a centered newsletter prompt on top of GeneralPermissionsDialog, with an image, a title,
 * two lines of explanation and, when known, the user's email. The subscribe button passes true to
 * onResult and then logs a NewsletterSubscribe event. The later button passes false and logs
 * nothing. The composable keeps no state of its own, so the caller decides what each answer leads
 * to.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService

@Composable
fun NewsletterDialog(
    email: String?,
    onResult: (Boolean) -> Unit
) {
    // The service is read during composition so that the subscribe click lambda below can use it
    // without touching composition locals.
    val analyticsService = LocalAnalyticsService.current

    // In the subscribe handler, onResult runs before logEvent, so the caller's reaction comes
    // first and the event is still logged afterwards.
    GeneralPermissionsDialog(
        verticalArrangement = Arrangement.Center,
        image = painterResource(id = R.drawable.ic_popup_newsletter),
        imageHorizontalAlignment = Alignment.CenterHorizontally,
        title = stringResource(R.string.newsletter_dialog_title),
        titleTextAlign = TextAlign.Center,
        positiveButton = DialogButton(
            stringResource(R.string.newsletter_dialog_subscribe),
            onClick = {
                onResult(true)
                analyticsService.logEvent("NewsletterSubscribe")
            }
        ),
        negativeButton = DialogButton(
            stringResource(R.string.newsletter_dialog_later),
            onClick = {
                onResult(false)
            }
        ),
        bottomContent = {},
    ) {
        // The align modifier here comes from the column-like scope that the trailing content
        // lambda runs in, which centers each text on its own.
        Text(
            text = stringResource(R.string.newsletter_dialog_msg),
            modifier = Modifier
                .padding(top = 12.dp)
                .align(Alignment.CenterHorizontally),
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1
        )

        // No textAlign is set here, so if the info text wraps, its lines are start-aligned inside
        // the centered block.
        Text(
            text = stringResource(R.string.newsletter_dialog_email_info),
            modifier = Modifier
                .padding(top = 24.dp)
                .align(Alignment.CenterHorizontally),
            fontSize = 12.sp,
            style = MaterialTheme.typography.body1
        )

        // A null email drops this third text, leaving the info line above with no address after
        // it.
        email?.let {
            Text(
                text = it,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .align(Alignment.CenterHorizontally),
                fontSize = 12.sp,
                style = MaterialTheme.typography.h1
            )
        }
    }
}
