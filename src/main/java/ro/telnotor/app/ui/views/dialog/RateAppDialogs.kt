/*
 * Shows a two-stage rating dialog: the user taps one of five stars, and a primary button then
 * submits the rating. A second press of that button either opens the app's store page or hands off
 * to a contact flow. Two remembered values drive the whole layout. selectedRating holds the
 * zero-based star index, or null before any tap. ratingDone flips on the first press and switches
 * the title, message and button label, and it hides the stars. Results leave only through the
 * callbacks, analytics screen logs and the store link.
 */
package ro.telnotor.app.ui.views.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.utils.browse

/**
 * This is compared against the zero-based star index, not the 1–5 rating sent out. A stored index
 * of 4 (fifth star) reaches the store branch, while 3 (fourth star) gets the negative texts and
 * the contact path.
 */
private const val MIN_STORE_RATING = 4

@Composable
fun RateAppDialog(onDismiss: () -> Unit,
                  onContactClick: () -> Unit,
                  sendRating: (Int) -> Unit) {
    // The analytics service is supplied through composition and is used here only to log screen
    // names after a rating or a decline.
    val service = LocalAnalyticsService.current
    val context = LocalContext.current
    // Holds the zero-based index of the tapped star, 0 through 4, or null until a star is tapped.
    // While it is null, the primary button stays hidden.
    var selectedRating by remember { mutableStateOf<Int?>(null) }
    // False while stars are being chosen. The first primary-button press sets it to true, and
    // nothing here resets it, so the dialog stays in its result stage.
    var ratingDone by remember { mutableStateOf(false) }

    // The empty dismiss handler means back presses and outside taps leave the dialog open. Only
    // the later button or the send flow call onDismiss.
    Dialog(onDismissRequest = {}) {
        Card(modifier = Modifier
            .wrapContentSize()
            .padding(vertical = 24.dp),
            shape = RoundedCornerShape(12.dp),
            backgroundColor = colorResource(id = R.color.bg_dialog),
            border = BorderStroke(1.dp, colorResource(id = R.color.bg_hint))
        ) {
            // Scrolls so the content stays reachable on short screens.
            Column(modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(top = 36.dp,
                    bottom = 26.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {

                Image(painter = painterResource(id = R.drawable.ic_popup_rate_app), stringResource(
                    R.string.contentDescription))

                Text(modifier = Modifier.padding(start = 28.dp, top = 36.dp, end = 28.dp),
                    text = stringResource(
                        when {
                            // Before submission the neutral text shows. After it, the stored index
                            // picks positive or negative wording using the same threshold as the
                            // send action.
                            !ratingDone -> R.string.rate_app_title
                            (selectedRating ?: 0) >= MIN_STORE_RATING -> R.string.rate_app_positive_title
                            else -> R.string.rate_app_negative_title
                        }
                    ),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1,
                    fontSize = 22.sp
                )

                Text(modifier = Modifier.padding(start = 38.dp, top = 18.dp, end = 38.dp),
                    text = stringResource(
                        when {
                            !ratingDone -> R.string.rate_app_msg
                            (selectedRating ?: 0) >= MIN_STORE_RATING -> R.string.rate_app_positive_msg
                            else -> R.string.rate_app_negative_msg
                        }
                    ),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1,
                    fontSize = 14.sp
                )

                if (!ratingDone) {
                    Row(modifier = Modifier.padding(top = 32.dp), verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Center) {

                        // Creates five buttons indexed 0–4. Each tap overwrites the selection, so
                        // the user can change it until the rating is submitted.
                        for (rating in 0..4) {
                            IconButton(onClick = { selectedRating = rating }) {
                                Image(
                                    painter = painterResource(id = when {
                                        // Fills every star up to and including the selected index;
                                        // for example, index 2 fills the first three.
                                        selectedRating != null && rating <= selectedRating!! -> R.drawable.ic_rateapp_star_filled
                                        else -> R.drawable.ic_rateapp_star
                                    }),
                                    stringResource(R.string.contentDescription),
                                )
                            }
                        }
                    }
                }

                // Handles both presses of the primary button, branching on ratingDone.
                val send: () -> Unit = {
                    when {
                        // first click
                        !ratingDone -> {
                            ratingDone = true
                            // Converts the index to a 1–5 rating; for example, index 2 sends 3 and
                            // logs RatingPage_3. The button only appears after a star tap, so a
                            // value is present here.
                            selectedRating?.let {
                                sendRating(it+1)
                                service.logScreen("RatingPage_${it+1}")
                            }
                        }

                        else -> {
                            when {
                                (selectedRating ?: 0) >= MIN_STORE_RATING -> {
                                    // Opens the store listing built from the app's own package
                                    // name, then closes the dialog.
                                    context.browse(
                                        "https://play.google.com/store/apps/details?id=${context.applicationInfo?.packageName}"
                                    )

                                    onDismiss()
                                }
                                else -> {
                                    // Dismisses first, then hands control to the contact flow and
                                    // logs the declined-store screen.
                                    onDismiss()
                                    onContactClick()

                                    service.logScreen("RatingPage_later")
                                }
                            }
                        }
                    }
                }

                if (selectedRating != null) {
                    PrimaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 32.dp, top = 32.dp, end = 32.dp)
                            .defaultMinSize(minHeight = 48.dp),
                        text = stringResource(
                            when {
                                // The label follows the stage: a submit label first, then a store
                                // or feedback prompt matching the rating branch.
                                !ratingDone -> R.string.rate_app_send
                                (selectedRating ?: 0) < MIN_STORE_RATING -> R.string.rate_app_negative_send_opinion
                                else -> R.string.rate_app_positive_evaluate
                            }
                        ),
                        onClick = send
                    )
                }

                // Shown in both stages. The larger top padding fills the gap left when the primary
                // button is absent.
                TextButton(
                    onClick = onDismiss,
                    modifier = Modifier.padding(top = if (selectedRating != null) 20.dp else 42.dp)
                ) {
                    Text(
                        text = stringResource(R.string.rate_app_later),
                        fontSize = 12.sp
                    )
                }
            }
        }
    }
}
