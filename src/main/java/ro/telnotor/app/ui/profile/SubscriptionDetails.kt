/*
 * Shows subscription status and terms in two forms, a modal bottom sheet and a centred dialog, and
 * both draw the same private SubscriptionInfo body. The caller controls visibility. The sheet form
 * follows the ModalBottomSheetState it is given, and the dialog form shows for as long as the
 * caller keeps composing it. The cancelled flag and the optional date choose which title and date
 * line appear, and onCloseClicked goes straight to the close button. A tap on the terms link opens
 * that link's URL in a browser through the current context.
 */
package ro.telnotor.app.ui.profile

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ro.telnotor.app.R
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.Border
import ro.telnotor.app.ui.views.ClickableLinkText
import ro.telnotor.app.ui.views.ClickableTextData
import ro.telnotor.app.ui.views.StyleText
import ro.telnotor.app.ui.views.customBorder
import ro.telnotor.app.utils.browse

/**
 * Hosts the subscription info as sheet content; opening and hiding depend only on the caller's
 * subscriptionSheetState.
 */
@ExperimentalMaterialApi
@Composable
fun SubscriptionDetails(
    cancelled: Boolean,
    subscriptionSheetState: ModalBottomSheetState,
    date: String?,
    onCloseClicked: () -> Unit
) {

    // The empty content block means this layout draws no screen behind the sheet.
    ModalBottomSheetLayout(
        sheetShape = RoundedCornerShape(
            topStart = 16.dp,
            topEnd = 16.dp
        ),
        sheetState = subscriptionSheetState,
        sheetContent = {
            SubscriptionInfo(cancelled = cancelled, date = date, onCloseClicked = onCloseClicked)
        },
        content = { }
    )
}

@Composable
fun DialogSubscriptionDetails(
    cancelled: Boolean,
    onCloseClicked: () -> Unit,
    date: String?
) {
    // With an empty onDismissRequest, back presses and taps outside leave the dialog open, so it
    // stays until the caller responds to onCloseClicked and stops composing it.
    Dialog(onDismissRequest = {}) {
        Card(
            modifier = Modifier.padding(
                start = 40.dp,
                end = 40.dp,
                top = 24.dp,
                bottom = 24.dp
            ),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = colorResource(id = R.color.bg_dialog),
            border = BorderStroke(1.dp, colorResource(id = R.color.bg_hint))
        ) {
            // Same body as the sheet form, placed inside a card with 40 dp side margins and 24 dp
            // vertical margins.
            SubscriptionInfo(cancelled = cancelled, date = date, onCloseClicked = onCloseClicked)
        }
    }
}

/**
 * Shared body for both forms. The column pads only its start, so each text child adds end = 20 dp
 * itself to keep a right margin, while the close button sits flush against the right edge.
 */
@Composable
private fun SubscriptionInfo(
    cancelled: Boolean,
    date: String?,
    onCloseClicked: () -> Unit
) {

    val context = LocalContext.current

    // Background comes before padding in the modifier chain, so the colour also fills the 20 dp
    // start padding and the 36 dp bottom padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = colorResource(id = R.color.text_primary))
            .padding(start = 20.dp, bottom = 36.dp)
            .customBorder(
                top = Border(
                    1.dp,
                    colorResource(id = R.color.bg_preview_border)
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Aligned to End inside a start-aligned column, so the close button sits at the top right.
        IconButton(
            onClick = onCloseClicked,
            modifier = Modifier.align(Alignment.End)
        ) {
            ComposableSingletonsSubscriptionDetailsKt.closeIconContent(currentComposer, 0)
        }

        // The cancelled flag swaps the heading; for example, true selects the cancelled title
        // instead of the regular one.
        Text(
            stringResource(
                if (cancelled) R.string.subscription_details_cancelled_title else R.string.subscription_details_title
            ),
            fontSize = 24.sp,
            style = MaterialTheme.typography.h1,
            modifier = Modifier.padding(end = 20.dp)
        )

        // A null date skips this whole line. Otherwise the date fills the format argument of the
        // active-until text when cancelled, or of the next-payment text when not.
        date?.let {
            StyleText(
                stringResource(
                    if (cancelled) R.string.subscription_details_cancelled_active_until else R.string.subscription_details_next_payment,
                    it
                ),
                modifier = Modifier.padding(
                    top = 20.dp,
                    end = 20.dp
                ),
                startStyle = "<b>",
                endStyle = "</b>",
                fontWeight = FontWeight.SemiBold,
                fontSize = 14.sp,
                style = MaterialTheme.typography.body1
            )
        }

        // Kotlin's uppercase() uses invariant locale rules, so the result does not depend on the
        // device language.
        Text(
            stringResource(R.string.subscription_details_info_title).uppercase(),
            color = colorResource(id = R.color.accent),
            style = MaterialTheme.typography.body1,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 36.dp, end = 20.dp)
        )

        Text(
            stringResource(R.string.subscription_details_info),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.body1,
            modifier = Modifier.padding(top = 12.dp, end = 20.dp)
        )

        // The first entry holds only plain lead-in text, while the second holds the "TERMS" tag
        // and the terms URL, which returns as link.item in onClick. remember(context) keeps one
        // click handler across recompositions until the context changes.
        ClickableLinkText(
            links = listOf(
                ClickableTextData(stringResource(R.string.subscription_details_read_terms)),
                ClickableTextData(
                    stringResource(R.string.register_terms),
                    "TERMS",
                    WebLinks.TERMS.link
                ),
            ),
            modifier = Modifier.padding(top = 16.dp, end = 20.dp),
            style = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.redHatDisplay
            ),
            onClick = remember(context) {
                { link: AnnotatedString.Range<String> ->
                    context.browse(link.item)
                }
            },
            linkStyle = SpanStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.redHatDisplay,
                textDecoration = TextDecoration.Underline
            )
        )
    }
}
