/*
 * Shows a full-screen message for a GeneralRestriction, which is either no internet, a general
 * error or an available app update. The when block picks the title, hint, illustration and button
 * labels for the variant, and then a vertically centred column lays them out. The no-internet and
 * general-error screens log a screen name through the analytics service taken from the
 * composition. The primary button always calls onRetry, and the secondary button calls
 * onSecondaryActionClick.
 */
package ro.telnotor.app.ui.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService

@Composable
fun AppGeneralRestrictionView(
    restriction: GeneralRestriction,
    onRetry: () -> Unit,
    onSecondaryActionClick: () -> Unit = {},
) {
    // logScreen is called on the analytics service read here from LocalAnalyticsService, so the
    // service comes from whichever provider sits above this composable.
    with(LocalAnalyticsService.current) {
        // These values have no initial value, so every branch of the when must assign all five or
        // the compiler rejects the reads in the layout below; a new restriction variant needs its
        // own full set.
        val title: String
        val hint: String
        val image: Painter
        val btnText: String
        val contactText: String

        when (restriction) {
            GeneralRestriction.NoInternet -> {
                title = stringResource(id = R.string.dialog_no_internet_hint_1)
                hint = stringResource(id = R.string.dialog_no_internet_hint_2)
                image = painterResource(id = R.drawable.illustration_error_no_internet)
                btnText = stringResource(id = R.string.dialog_no_internet_btn)
                // An empty contactText is the signal that hides the secondary button in the
                // layout.
                contactText = ""
                // Logged once per time this branch enters the composition, not on each recomposition.
                LaunchedEffect(restriction) {
                    logScreen("Error_internet")
                }
            }

            GeneralRestriction.GeneralError -> {
                title = stringResource(id = R.string.generic_error_title)
                hint = stringResource(id = R.string.general_error_info)
                image = painterResource(id = R.drawable.illustration_error_server)
                btnText = stringResource(id = R.string.generic_retry)
                contactText = stringResource(id = R.string.generic_contact)
                // As with the no-internet case, the key is the restriction, so the log runs again
                // only when this branch leaves and re-enters the composition.
                LaunchedEffect(restriction) {
                    logScreen("Error")
                }
            }

            is GeneralRestriction.AppUpdateAvailable -> {
                title = ""
                hint = ""
                image = painterResource(id = R.drawable.illustration_error_no_internet)
                btnText = stringResource(id = R.string.generic_retry)
                contactText = ""
            }
        }

        // The white contentColor applies to children that take their colour from the surrounding
        // content colour, such as these Text calls, which set no colour of their own.
        Surface(
            modifier = Modifier.fillMaxSize(),
            contentColor = colorResource(id = R.color.white)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = image,
                    contentDescription = null
                )
                // The explicit fontSize of 22sp takes precedence over the size in the h1 style,
                // and the style still supplies its other attributes.
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(start = 42.dp, top = 36.dp, end = 42.dp),
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1
                )
                Text(
                    text = hint,
                    modifier = Modifier
                        .padding(start = 40.dp, top = 16.dp, end = 40.dp),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1
                )
                // The button label depends on the restriction, but the click always goes to
                // onRetry.
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 42.dp, end = 24.dp),
                    text = btnText,
                    onClick = onRetry
                )
                // Of the three branches, only GeneralError sets a non-empty contact text, so only
                // that screen shows this button.
                if (contactText.isNotEmpty()) {
                    SecondaryButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, top = 12.dp, end = 24.dp),
                        text = contactText,
                        onClick = onSecondaryActionClick
                    )
                }
                // Because the column is centred, this 24dp spacer adds to the content height and
                // moves the visible group up by 12dp.
                Spacer(modifier = Modifier.height(24.dp))
            }
        }
    }
}

/**
 * The preview uses the no-internet case, so the secondary button is hidden and the default no-op
 * handler is never used.
 */
@Preview
@Composable
private fun AppGeneralRestrictionViewPreview() {
    AppGeneralRestrictionView(
        restriction = GeneralRestriction.NoInternet,
        onRetry = {}
    )
}
