/*
 * Shows a service code fetched by a view model and logs an analytics event once it arrives.
 * ServiceCodeScreen collects the model's code flow as Compose state, starts the fetch once, and
 * picks what to show inside a progress overlay from the current value. A successful value goes to
 * ServiceCodeView, which lays out a title, a message and the code with padding that depends on
 * window size and orientation. A failed value opens a server error dialog whose callbacks reset
 * the flow, and the retry callback also navigates to contact us.
 */
package ro.telnotor.app.ui.profile.servicecode

import android.content.res.Configuration.ORIENTATION_PORTRAIT
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.profile.PROFILE_LANDSCAPE_PADDING
import ro.telnotor.app.ui.profile.PROFILE_PORTRAIT_PADDING
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Service code screen.
 */
@Composable
public fun ServiceCodeScreen(
    model: ServiceCodeViewModel = hiltViewModel(),
    navToContactUs: () -> Unit,
    onBackClick: () -> Unit,
) {
    val codeData = model.codeFlow.collectAsState()
    val extendedWindowSize = LocalExtendedWindowSize.current
    val service = LocalAnalyticsService.current
    // Load the code once when the screen enters composition
    LaunchedEffect(Unit) {
        // Keyed on Unit, so this runs only when the screen enters composition; a later change to
        // extendedWindowSize does not start another fetch.
        model.getServiceCode(extendedWindowSize)
    }
    // Keyed on the value, so the event is logged each time a new value arrives and not on plain
    // recomposition; a code of "1234" logs "ServiceCode_1234".
    LaunchedEffect(codeData.value) {
        if (codeData.value.isSuccess()) {
            service.logEvent("ServiceCode_${codeData.value.getSuccess()}")
        }
    }
    Scaffold(
        topBar = {
            EmptyAppBar(
                icon = painterResource(id = R.drawable.ic_nav_back),
                onBackClick = onBackClick,
            )
        },
    ) { paddings ->
        ProgressOverlay(
            modifier = Modifier.fillMaxSize(),
            isLoading = codeData.value.isLoading,
        ) {
            val code = codeData.value
            // With no else branch, a value that is neither success nor failed shows only the
            // overlay with empty content.
            when {
                code.isSuccess() -> ServiceCodeView(
                    modifier = Modifier.padding(paddings),
                    serviceCode = code.getSuccess(),
                )
                code.isFailed -> {
                    // Remembered against model so the same lambda instance is passed to the dialog
                    // across recompositions.
                    val onDismiss = remember(model) {
                        {
                            model.codeFlow.reset()
                        }
                    }
                    // The retry action does not fetch again: it clears the failed state and then
                    // leaves for the contact screen.
                    val onRetry = remember(model, navToContactUs) {
                        {
                            model.codeFlow.reset()
                            navToContactUs()
                        }
                    }
                    GeneralServerErrorDialog(onDismiss, onRetry)
                }
            }
        }
    }
}

@Composable
private fun ServiceCodeView(
    modifier: Modifier = Modifier,
    serviceCode: String,
) {
    val extendedWindowSize = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current
    val orientation = configuration.orientation
    // Wide windows take the shared profile padding for the current orientation, while other
    // windows use a fixed 24dp on each side.
    val container = if (extendedWindowSize) {
        modifier.padding(
            horizontal = if (orientation == ORIENTATION_PORTRAIT) {
                PROFILE_PORTRAIT_PADDING
            } else {
                PROFILE_LANDSCAPE_PADDING
            },
        )
    } else {
        modifier.padding(horizontal = 24.dp)
    }
    // Content is centred vertically but aligned to the start edge, so all three texts share one
    // left margin.
    Column(
        modifier = container.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.service_code_title),
            style = MaterialTheme.typography.h1,
            fontSize = 28.sp,
        )
        Text(
            modifier = Modifier
                .padding(top = 24.dp),
            text = stringResource(id = R.string.service_code_msg),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp,
        )
        // The code is the largest text on the screen at 48sp.
        Text(
            modifier = Modifier
                .padding(top = 38.dp),
            text = serviceCode,
            style = MaterialTheme.typography.h2,
            fontSize = 48.sp,
        )
    }
}

@Preview
@Composable
private fun ServiceCodePreview() {
    // Renders the whole screen with no-op navigation, so the model comes from the hiltViewModel
    // default.
    ServiceCodeScreen(
        navToContactUs = {},
        onBackClick = {},
    )
}
