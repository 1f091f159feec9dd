/*
 * Renders a password-reset screen: an email field and a submit button send the address to
 * ResetPasswordViewModel.resetPassword, and the screen reacts to the view model's
 * resetPasswordFlow. ResetPasswordScreen collects that flow and shows a progress overlay while it
 * is loading. When the request fails or succeeds, a dialog replaces the form; each dialog's button
 * calls reset() on the flow, and the success button also navigates back. ResetPasswordView is a
 * stateless layout that gets the field state and a submit callback from the screen, which picks
 * the padding around it from window size and orientation.
 */
package ro.telnotor.app.ui.auth.resetPassword

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.auth.login.EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE
import ro.telnotor.app.ui.auth.login.EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.ui.views.textfield.FieldStateImpl
import ro.telnotor.app.ui.views.textfield.SimpleTextField
import ro.telnotor.app.ui.views.textfield.emailValidator
import ro.telnotor.app.ui.views.textfield.emptyValidator
import ro.telnotor.app.ui.views.textfield.isFormValid
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

@Composable
fun ResetPasswordScreen(
    onBackClick: () -> Unit,
    model: ResetPasswordViewModel = hiltViewModel(),
) {
    val analyticsService = LocalAnalyticsService.current
    // Reading state.value inside the branches below makes the screen recompose whenever the flow
    // emits, so loading, failure and success states switch the UI without other wiring.
    val state = model.resetPasswordFlow.collectAsState()
    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation

    // Two validators are joined with plus: one carries the empty-field message and one the
    // invalid-email message, so each kind of failure can report its own text.
    val validator = emptyValidator(stringResource(R.string.reset_password_email_error))
        .plus(emailValidator(stringResource(R.string.reset_invalid_email)))

    // The field is created above the when, so its call site stays in composition while a dialog
    // replaces the form, and the same object is passed to ResetPasswordView when the form returns.
    val field =
        rememberFieldState(
            validators = validator,
        )

    // Keyed on Unit, the effect runs once when the screen enters composition, not on each
    // recomposition; leaving and re-entering the screen logs it again.
    LaunchedEffect(Unit) {
        analyticsService.logScreen("RecoverPassword")
    }

    Scaffold(
        topBar = { EmptyAppBar(Modifier.statusBarsPadding(), painterResource(R.drawable.ic_nav_back), onBackClick = onBackClick) },
    ) { paddings ->

        ProgressOverlay(
            isLoading = state.value.isLoading,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Branches are checked in order, so a failed state wins over a successful one if both
            // flags were set; the form is composed only when neither holds.
            when {

                state.value.isFailed -> {
                    // Dismissing calls reset() on the flow and stays on this screen, so the user
                    // can edit the email and submit again.
                    GeneralErrorDialog(
                        title = stringResource(R.string.reset_password_error_title),
                        message = stringResource(R.string.reset_password_error_msg),
                        primaryButton =
                            DialogButton(
                                text = stringResource(R.string.reset_password_error_btn),
                                onClick = {
                                    model.resetPasswordFlow.reset()
                                },
                            ),
                    )
                }

                state.value.isSuccess -> {
                    // Success reuses the same dialog composable with an email-sent icon; its
                    // button resets the flow first and then calls onBackClick.
                    GeneralErrorDialog(
                        icon = painterResource(R.drawable.ic_email_sent),
                        title = stringResource(R.string.reset_password_success_title),
                        message = stringResource(R.string.reset_password_success_msg),
                        primaryButton =
                            DialogButton(
                                text = stringResource(R.string.reset_password_success_btn),
                                onClick = {
                                    model.resetPasswordFlow.reset()
                                    onBackClick()
                                },
                            ),
                    )
                }

                else -> {
                    // The horizontal inset applies only on extended windows and is chosen by
                    // orientation; compact windows use 0.dp and rely on the 24.dp start and end
                    // padding each child sets inside ResetPasswordView.
                    val horizontal = if (extendedWindowSize) {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE
                        } else {
                            EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT
                        }
                    } else {
                        0.dp
                    }

                    // Worked values: extended landscape gives top 20.dp and bottom 40.dp, extended
                    // portrait gives top 100.dp and bottom 40.dp, and compact gives 24.dp for
                    // both.
                    val top = if (extendedWindowSize) {
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            20.dp
                        } else {
                            100.dp
                        }
                    } else {
                        24.dp
                    }

                    val bottom = if (extendedWindowSize) {
                        40.dp
                    } else {
                        24.dp
                    }

                    // Scaffold paddings are applied before fillMaxSize and verticalScroll, while
                    // the computed insets come after verticalScroll, so those insets sit inside
                    // the scrolling content and scroll with it.
                    ResetPasswordView(
                        modifier =
                            Modifier
                                .padding(paddings)
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .padding(start = horizontal, top = top, end = horizontal, bottom = bottom),
                        field = field,
                        onSubmit = {
                            model.resetPassword(it)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Lays out the title, subtitle, email field and submit button in one column; it holds no state of
 * its own and only reads the field passed in.
 */
@Composable
private fun ResetPasswordView(
    modifier: Modifier = Modifier,
    field: FieldStateImpl,
    onSubmit: (email: String) -> Unit,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.reset_password_title),
            modifier = Modifier.padding(start = 24.dp, end = 24.dp),
            fontSize = 28.sp,
            style = MaterialTheme.typography.h1,
        )

        Text(
            text = stringResource(R.string.reset_password_subtitle),
            modifier = Modifier.padding(start = 24.dp, top = 16.dp, end = 24.dp),
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1,
        )

        SimpleTextField(
            field,
            Modifier
                .padding(start = 24.dp, top = 44.dp, end = 24.dp)
                .fillMaxWidth(),
            labelResId = R.string.reset_password_input_email,
            textAlign = TextAlign.Center,
        )

        Spacer(
            modifier = Modifier.weight(1f),
        )

        PrimaryButton(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 0.dp, end = 24.dp, bottom = 24.dp),
            text = stringResource(R.string.reset_password_btn),
            onClick = {
                if (isFormValid(field)) {
                    // Submission depends on isFormValid(field): onSubmit gets the field's current
                    // text only when that check returns true, and nothing is sent otherwise.
                    onSubmit(field.value)
                }
            },
        )
    }
}

/**
 * The preview calls the real screen with its default model argument, so the view model comes from
 * hiltViewModel().
 */
@Preview
@Composable
private fun ResetPasswordPreview() {
    ResetPasswordScreen(
        onBackClick = {},
    )
}
