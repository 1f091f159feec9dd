/*
 * Shows a screen where the user enters a new password twice and sends it to
 * UpdatePasswordViewModel. The view model's updatePasswordFlow decides what is drawn: a success
 * dialog, a server-error dialog, or the input form, with a progress overlay on top while it
 * reports loading. The form checks both fields and only then passes the password up through a
 * callback. The screen adds the three nullable values it was given and calls vm.updatePassword.
 * Each dialog action resets the flow before it navigates or closes.
 */
package ro.telnotor.app.ui.updatepassword

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.textfield.PasswordTextField
import ro.telnotor.app.ui.views.textfield.emptyValidator
import ro.telnotor.app.ui.views.textfield.isFormValid
import ro.telnotor.app.ui.views.textfield.passwordKeyboardOptions
import ro.telnotor.app.ui.views.textfield.passwordValidator
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Shows the update-password form, dialog or overlay. firstValue, secondValue and thirdValue are
 * not read here; they are passed unchanged to vm.updatePassword on each submit.
 */
@Composable
fun UpdatePasswordScreen(
    onBackClick: () -> Unit,
    navToAuth: () -> Unit,
    firstValue: String?,
    secondValue: String?,
    thirdValue: String?,
    navToContactUs: () -> Unit,
    vm: UpdatePasswordViewModel = hiltViewModel()
) {
    // Collecting as state recomposes the screen on each emission, so the branch below follows the
    // latest request state.
    val updatePasswordState = vm.updatePasswordFlow.collectAsState()

    Scaffold(
        topBar = {
            EmptyAppBar(
                Modifier.statusBarsPadding(),
                icon = painterResource(R.drawable.ic_nav_close),
                onBackClick = onBackClick
            )
        },
        content = { padding ->
            ProgressOverlay(isLoading = updatePasswordState.value.isLoading) {
                // Success is checked before failure. Any state that is neither, loading included,
                // falls to the form, so the form stays under the overlay while a request runs.
                when {
                    updatePasswordState.value.isSuccess -> {
                        // The error dialog component is reused with success title, message and
                        // icon. Its button resets the flow first and then calls navToAuth.
                        GeneralErrorDialog(
                            title = stringResource(R.string.update_password_success_title),
                            message = stringResource(R.string.update_password_success_msg),
                            icon = painterResource(R.drawable.ill_modal_success),
                            primaryButton = DialogButton(
                                text = stringResource(R.string.update_password_success_btn),
                                onClick = {
                                    vm.updatePasswordFlow.reset()
                                    navToAuth()
                                }
                            )
                        )
                    }
                    updatePasswordState.value.isFailed -> {
                        // Both actions reset the flow. Dismiss keeps the user on this screen, so
                        // the when falls back to the form on the next recomposition if the reset
                        // state is neither success nor failure.
                        GeneralServerErrorDialog(
                            onDismiss = {
                                vm.updatePasswordFlow.reset()
                            },
                            onContactUs = {
                                vm.updatePasswordFlow.reset()
                                navToContactUs()
                            }
                        )
                    }
                    else -> {
                        // Only the form gets the Scaffold content padding; the dialogs are drawn
                        // without it.
                        UpdatePasswordView(
                            Modifier.padding(padding),
                            onPasswordSubmit = { password ->
                                vm.updatePassword(password, firstValue, secondValue, thirdValue)
                            }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Holds the two password fields and submits only when both pass their validators and hold the same
 * text.
 */
@Composable
private fun UpdatePasswordView(
    modifier: Modifier = Modifier,
    onPasswordSubmit: (password: String) -> Unit
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    // The empty-value check is built first and the password-rule check is added after it. The
    // empty check uses the register_password_error message and the rule check uses
    // register_invalid_password.
    val passwordField = rememberFieldState(
        validators = emptyValidator(stringResource(R.string.register_password_error))
            .plus(passwordValidator(stringResource(R.string.register_invalid_password)))
    )
    // Uses the same validators as the first field, so each field is checked on its own terms.
    // Whether the two fields match is checked separately on submit.
    val confirmPasswordField = rememberFieldState(
        validators = emptyValidator(stringResource(R.string.register_password_error))
            .plus(passwordValidator(stringResource(R.string.register_invalid_password)))
    )

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.update_password_title),
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            style = MaterialTheme.typography.h1,
            fontSize = 28.sp,
        )

        Text(
            text = stringResource(R.string.update_password_msg),
            modifier = Modifier.padding(start = 24.dp, top = 24.dp, end = 24.dp),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp
        )

        // The Next action moves focus down to the confirm field below.
        PasswordTextField(
            fieldState = passwordField,
            modifier = Modifier
                .padding(start = 24.dp, top = 44.dp, end = 24.dp)
                .fillMaxWidth(),
            labelResId = R.string.update_password_input,
            keyboardOptions = passwordKeyboardOptions.copy(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = { focusManager.moveFocus(FocusDirection.Down) })
        )

        // Done only hides the keyboard. It does not submit, so the user still has to press the
        // button.
        PasswordTextField(
            fieldState = confirmPasswordField,
            modifier = Modifier
                .padding(start = 24.dp, top = 12.dp, end = 24.dp)
                .fillMaxWidth(),
            labelResId = R.string.update_password_input_confirm,
            keyboardOptions = passwordKeyboardOptions.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { keyboardController?.hide() })
        )

        // The weighted spacer takes the leftover height, which pins the button to the bottom of
        // the column.
        Spacer(Modifier.weight(1f))

        // The button text comes from the login_connect_btn string resource.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
            text = stringResource(R.string.login_connect_btn),
            onClick = {
                if (isFormValid(passwordField, confirmPasswordField)) {
                    // Equality is checked only after both fields pass validation. For example,
                    // "abc123" and "abc124" can each pass the validators yet differ, so a toast is
                    // shown and nothing is submitted. If isFormValid returns false, this handler
                    // does nothing more.
                    if (passwordField.value == confirmPasswordField.value) {
                        onPasswordSubmit(passwordField.value)
                    } else {
                        Toast.makeText(context, "Parolele nu coincid", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }
}

@Preview
@Composable
private fun UpdatePasswordPreview() {
    // Builds the screen with no-op lambdas and empty strings, and leaves the view model to its
    // default hiltViewModel() argument.
    UpdatePasswordScreen(
        onBackClick = {},
        navToAuth = {},
        firstValue = "",
        secondValue = "",
        thirdValue = "",
        navToContactUs = {},
    )
}
