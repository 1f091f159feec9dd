/*
 * Builds Compose dialogs that share one card frame. GeneralDialog draws a rounded, bordered card
 * holding an optional image, a title and scrolling content. The public dialogs pass their bodies
 * and buttons into that content slot. GeneralPermissionsDialog stacks caller content, a primary
 * button, an optional secondary button and optional bottom content. GeneralErrorDialog adds a
 * message and lays its buttons out in a column or a row. Card width and button layout both depend
 * on the same test of LocalExtendedWindowSize and screen orientation, and GeneralServerErrorDialog
 * wraps the error dialog with fixed texts and logs a screen event when it appears.
 */
package ro.telnotor.app.ui.views.dialog

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.SecondaryButton

/**
 * Private frame used by every dialog here. horizontalAlignment positions only the image, because
 * the column itself always aligns to Start. The default empty onDismissRequest does nothing on a
 * back press or outside tap, so the dialog stays up until the caller stops composing it.
 */
@Composable
private fun GeneralDialog(
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    painter: Painter? = null,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    title: String,
    textAlign: TextAlign = TextAlign.Start,
    onDismissRequest: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit
) {

    val extendedWindowSize = LocalExtendedWindowSize.current
    // The orientation is read from the current configuration, so the dialog recomposes with new
    // sizing after a rotation.
    val orientation = LocalConfiguration.current.orientation

    // The platform default width is switched off only for a compact window in landscape. For
    // example, a compact phone turned sideways gets false here and so shows the fixed 540dp card.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = extendedWindowSize || orientation == Configuration.ORIENTATION_PORTRAIT
        )
    ) {
        // This condition must match the usePlatformDefaultWidth test above. When it does,
        // fillMaxWidth only ever runs inside the platform width, and the fixed 540dp width only
        // ever applies once that limit is off.
        val baseModifier = if (extendedWindowSize || orientation == Configuration.ORIENTATION_PORTRAIT) {
            Modifier.fillMaxWidth()
        } else {
            Modifier.width(540.dp)
        }

        // The padding comes before baseModifier, so the 24dp gap sits outside the card, between it
        // and the top and bottom of the window.
        Card(
            modifier = Modifier
                .padding(top = 24.dp, bottom = 24.dp)
                .then(baseModifier),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = colorResource(id = R.color.bg_dialog),
            border = BorderStroke(1.dp, colorResource(id = R.color.bg_hint))
        ) {

            // verticalScroll lets content taller than the window scroll inside the card instead of
            // being clipped. The caller's verticalArrangement spaces the image, the title and the
            // content block as three children.
            Column(
                modifier = Modifier
                    .padding(24.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = verticalArrangement,
                horizontalAlignment = Alignment.Start
            ) {

                // The image is added only when a painter is given, and its 24dp bottom padding
                // separates it from the title.
                painter?.also {
                    Image(
                        modifier = Modifier
                            .padding(bottom = 24.dp)
                            .align(horizontalAlignment),
                        painter = painter,
                        contentDescription = stringResource(R.string.contentDescription),
                    )
                }

                // fillMaxWidth gives the title the full column width, so textAlign such as Center
                // has room to take effect.
                Text(
                    modifier = Modifier
                        .fillMaxWidth(),
                    text = title,
                    fontSize = 22.sp,
                    textAlign = textAlign,
                    style = MaterialTheme.typography.h1
                )

                // The content is wrapped in its own Column, so the caller's items stack as one
                // block under the title.
                Column {
                    content()
                }
            }
        }

    }
}

/**
 * This dialog forwards its layout options to GeneralDialog. Its title defaults to the generic
 * error title string.
 */
@Composable
fun GeneralPermissionsDialog(
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    image: Painter? = null,
    imageHorizontalAlignment: Alignment.Horizontal = Alignment.Start,
    title: String = stringResource(R.string.generic_dialog_error_title),
    titleTextAlign: TextAlign = TextAlign.Start,
    positiveButton: DialogButton,
    negativeButton: DialogButton? = null,
    onDismissRequest: () -> Unit = {},
    bottomContent : (@Composable BoxScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit
) {
    GeneralDialog(
        verticalArrangement = verticalArrangement,
        painter = image,
        horizontalAlignment = imageHorizontalAlignment,
        title = title,
        textAlign = titleTextAlign,
        onDismissRequest = onDismissRequest
    ) {
        Column {
            content()
        }

        // The positive button is always shown. The negative button appears only when
        // negativeButton is given.
        PrimaryButton(
            modifier = Modifier.padding(top = 36.dp).fillMaxWidth(),
            text = positiveButton.text,
            onClick = positiveButton.onClick
        )

        negativeButton?.also {
            SecondaryButton(
                modifier = Modifier.padding(top = 12.dp).fillMaxWidth(),
                text = negativeButton.text,
                fontWeight = FontWeight.SemiBold,
                onClick = negativeButton.onClick
            )
        }

        // The bottom content is placed last, below both buttons, inside a Box aligned to the top
        // start.
        bottomContent?.also {
            Box(contentAlignment = Alignment.TopStart) {
                bottomContent()
            }
        }
    }
}

/**
 * Pass icon = null to drop the default error icon.
 */
@Composable
fun GeneralErrorDialog(
    title: String = stringResource(R.string.generic_dialog_error_title),
    message: String = stringResource(R.string.generic_dialog_error_message),
    icon: Painter? = painterResource(R.drawable.ic_modal_error),
    primaryButton: DialogButton,
    secondaryButton: DialogButton? = null
) {
    // This repeats GeneralDialog's window test, so the button row is used exactly when the card is
    // the fixed 540dp width. A compact landscape window fails the test below and takes the Row
    // branch.
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // No dismiss callback is passed, so this dialog closes only through a button's onClick.
    GeneralDialog(
        painter = icon,
        title = title
    ) {
        // The 12dp top padding separates the message from the title above it.
        Text(
            modifier = Modifier.padding(top = 12.dp),
            text = message,
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1
        )

        // Buttons side by side only on a compact window in landscape
        if (extendedWindowSize || orientation != Configuration.ORIENTATION_LANDSCAPE) {
            // In the stacked layout, both buttons fill the width, and the secondary button adds
            // 16dp of space above itself.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                verticalArrangement = Arrangement.Top
            ) {
                PrimaryButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = primaryButton.text,
                    onClick = primaryButton.onClick
                )

                secondaryButton?.also {
                    SecondaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 16.dp),
                        text = secondaryButton.text,
                        onClick = secondaryButton.onClick
                    )
                }
            }
        } else {
            // Each button has weight(1f), so two buttons split the row equally after the 12dp
            // spacer. With no secondary button, the primary takes the whole row.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                PrimaryButton(
                    modifier = Modifier.weight(1f),
                    text = primaryButton.text,
                    onClick = primaryButton.onClick
                )

                secondaryButton?.also {
                    Spacer(modifier = Modifier.width(12.dp)) // Space between buttons

                    SecondaryButton(
                        modifier = Modifier.weight(1f),
                        text = secondaryButton.text,
                        onClick = secondaryButton.onClick
                    )
                }
            }
        }
    }
}

/**
 * This dialog wraps GeneralErrorDialog with the default title, message and icon. onDismiss runs
 * only from the "understand" button, and onContactUs runs only from the contact button.
 */
@Composable
fun GeneralServerErrorDialog(
    onDismiss: () -> Unit,
    onContactUs: () -> Unit,
) {
    val analyticsService = LocalAnalyticsService.current

    // Keying the effect on Unit logs the screen once each time the dialog enters composition, not
    // on every recomposition. If the dialog is removed and shown again, the event is logged again.
    LaunchedEffect(key1 = Unit, ) {
        analyticsService.logScreen("Error_popup")
    }

    GeneralErrorDialog(
        primaryButton = DialogButton(
            text = stringResource(R.string.generic_understand),
            onClick = onDismiss
        ),
        secondaryButton = DialogButton(
            text = stringResource(R.string.generic_contact),
            onClick = onContactUs
        )
    )
}
