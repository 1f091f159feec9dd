/*
 * Builds a Compose screen where the user types a code and submits it to
 * TvAuthorizationViewModel.verifyAuthorizationCode. TvAuthorizationScreen observes the model's
 * authorizationFlow and drives the loading overlay, the error box with its dialog, and back
 * navigation from that single state. TvAuthorizationView owns the text field state, blocks empty
 * input, and passes the entered text up through its onAuthorizationClick callback. Results of a
 * submit reach the UI only through authorizationFlow, and its failed state is cleared through
 * reset on the same flow.
 */
package ro.telnotor.app.ui.profile.tvauthorization

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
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
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.ui.views.textfield.SearchTextField
import ro.telnotor.app.ui.views.textfield.emptyValidator
import ro.telnotor.app.ui.views.textfield.isFormValid
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.app.ui.views.textfield.textKeyboardOptions
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

@Composable
fun TvAuthorizationScreen(
    model: TvAuthorizationViewModel = hiltViewModel(),
    onBackClick: () -> Unit,
) {
    // collectAsState turns the flow into Compose state, so every new value emitted by
    // authorizationFlow recomposes this screen.
    val authorizationState by model.authorizationFlow.collectAsState()
    // Keyed on the state value, so the effect restarts only when that value changes, and it calls
    // onBackClick when the new value is a success.
    LaunchedEffect(authorizationState) {
        if (authorizationState.isSuccess) {
            onBackClick()
        }
    }
    // The app bar turns bg_error while the state is failed, so it matches the full-screen error
    // box below it; otherwise it is transparent.
    Scaffold(
        topBar = {
            EmptyAppBar(
                icon = painterResource(R.drawable.ic_nav_back),
                onBackClick = onBackClick,
                color = colorResource(if (authorizationState.isFailed) R.color.bg_error else R.color.transparent),
            )
        },
    ) { paddingValues ->
        ProgressOverlay(
            isLoading = authorizationState.isLoading,
            modifier = Modifier.fillMaxSize(),
        ) {
            // The lambda forwards the entered text to the view model; the outcome comes back
            // through authorizationFlow rather than through this call.
            TvAuthorizationView(
                modifier = Modifier.padding(paddingValues),
                onAuthorizationClick = { model.verifyAuthorizationCode(it) },
            )
        }
        // Declared after ProgressOverlay in the same content block, so while the state is failed
        // this box is drawn over the form and fills the whole area.
        if (authorizationState.isFailed) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(colorResource(R.color.bg_error)),
                contentAlignment = Alignment.TopStart,
            ) {
                // The dialog's only button calls reset on authorizationFlow; once the state is no
                // longer failed, this box and the dialog leave composition.
                GeneralErrorDialog(
                    title = stringResource(R.string.tv_authorization_error_title),
                    message = stringResource(R.string.tv_authorization_error_msg),
                    primaryButton = DialogButton(
                        text = stringResource(R.string.tv_authorization_error_btn),
                        onClick = { model.authorizationFlow.reset() },
                    ),
                )
            }
        }
    }
}

@Composable
fun TvAuthorizationView(
    modifier: Modifier = Modifier,
    onAuthorizationClick: (String) -> Unit,
) {
    val analyticsService = LocalAnalyticsService.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The field state is remembered across recompositions, and emptyValidator attaches the generic
    // empty-field message that is used when the text is empty.
    val tvCodeState = rememberFieldState(
        validators = emptyValidator(
            stringResource(R.string.generic_empty_field),
        ),
    )

    val extendedScreen = LocalExtendedWindowSize.current
    val screenOrientation = LocalConfiguration.current.orientation

    // Extended windows take the shared profile padding for the current orientation on both sides,
    // for example PROFILE_LANDSCAPE_PADDING in landscape; other windows get a fixed 24dp on each
    // side.
    val containerModifier = if (extendedScreen) {
        val padding = if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            PROFILE_PORTRAIT_PADDING
        } else {
            PROFILE_LANDSCAPE_PADDING
        }

        modifier.padding(
            start = padding,
            end = padding,
        )
    } else {
        modifier.padding(
            start = 24.dp,
            end = 24.dp,
        )
    }

    // containerModifier is built on the caller's modifier, which carries the Scaffold padding, so
    // that padding and the side padding both apply before fillMaxSize.
    Column(
        modifier = containerModifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.tv_authorization_title),
            style = MaterialTheme.typography.h1,
            fontSize = 28.sp,
        )

        Text(
            modifier = Modifier.padding(top = 26.dp),
            text = stringResource(R.string.tv_authorization_msg),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp,
        )

        // The field's background switches from bg_hint to bg_focused_hint as soon as it holds any
        // text. The keyboard's Done action only hides the keyboard and does not submit the code.
        SearchTextField(
            modifier = Modifier
                .padding(top = 34.dp)
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(colorResource(if (tvCodeState.value.isEmpty()) R.color.bg_hint else R.color.bg_focused_hint)),
            fieldState = tvCodeState,
            textAlign = TextAlign.Center,
            hintModifier = Modifier.fillMaxWidth(),
            hint = R.string.tv_authorization_code_hint,
            trailingIconRes = null,
            keyboardOptions = textKeyboardOptions.copy(
                imeAction = ImeAction.Done,
            ),
            keyboardActions = KeyboardActions(
                onDone = { keyboardController?.hide() },
            ),
        )

        PrimaryButton(
            modifier = Modifier
                .padding(top = 24.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.tv_authorization_btn),
            onClick = {
                if (isFormValid(tvCodeState)) {
                    // Reached only after isFormValid passes, so empty input is never submitted.
                    // The screen name is logged after each valid submit, not when the screen is
                    // shown.
                    onAuthorizationClick.invoke(tvCodeState.value)
                    analyticsService.logScreen("TVCodePage")
                }
            },
        )
    }
}

@Preview
@Composable
fun TvAuthorizationPreview() {
    // Relies on the default model argument, so only onBackClick has to be supplied.
    TvAuthorizationScreen(
        onBackClick = {},
    )
}
