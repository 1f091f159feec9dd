/*
 * Shows a contact form, sends it through ContactUsViewModel, and replaces the form with a success
 * or error state once sending ends. ContactUsScreen collects two flows from the view model. The
 * user flow decides whether the form shows a known account email or an editable email field. The
 * send flow decides which result state, if any, replaces the form. ContactUsView owns the field
 * states and calls its send callback only when both fields validate; the screen forwards that call
 * to sendMessage along with the window-size flag. A local boolean controls the incorrect-email
 * dialog, which is drawn outside the Scaffold.
 */
package ro.telnotor.app.ui.contactus

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ro.telnotor.app.R
import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.profile.PROFILE_LANDSCAPE_PADDING
import ro.telnotor.app.ui.profile.PROFILE_PORTRAIT_PADDING
import ro.telnotor.app.ui.profile.UserItemViewModel
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralPermissionsDialog
import ro.telnotor.app.ui.views.textfield.GeneralEmptyState
import ro.telnotor.app.ui.views.textfield.SearchTextField
import ro.telnotor.app.ui.views.textfield.emailKeyboardOptions
import ro.telnotor.app.ui.views.textfield.emailValidator
import ro.telnotor.app.ui.views.textfield.emptyValidator
import ro.telnotor.app.ui.views.textfield.isFormValid
import ro.telnotor.app.ui.views.textfield.messageKeyboardOptions
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.common.utils.getFailedOrNull
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess

/**
 * Typed as a ColumnScope extension so it can be passed directly as the content block of
 * GeneralPermissionsDialog in ShowIncorrectEmailDialog.
 */
private val contactUsDialogMessage: (@Composable ColumnScope.() -> Unit) =
    {
        Text(modifier = Modifier.padding(top = 18.dp), text = stringResource(R.string.contact_us_dialog_msg), style = MaterialTheme.typography.body1, fontSize = 14.sp)
    }

@Composable
fun ContactUsScreen(
    model: ContactUsViewModel = hiltViewModel(),
    onBackClick: () -> Unit
) {
    // Both flows are observed as Compose state, so every emission from the view model recomposes
    // the screen and re-evaluates the branch choice below.
    val userState = model.userFlow.collectAsState()
    val sendState = model.sendMessageFlow.collectAsState()
    // Kept with remember rather than rememberSaveable, so an open incorrect-email dialog closes
    // again if the composition state is recreated, for example after a configuration change.
    val showIncorrectEmail = remember { mutableStateOf(false) }
    // The same flag chooses the padding below and is sent to sendMessage as the tablet flag.
    val isExtended = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // Horizontal padding depends on window size and orientation
    val containerModifier = if (isExtended) {
        // Extended windows use the profile screen's padding constants, with the portrait or
        // landscape value chosen by orientation. Compact windows always get 24.dp on each side.
        val horizontalPadding =
            if (orientation == Configuration.ORIENTATION_PORTRAIT) PROFILE_PORTRAIT_PADDING else PROFILE_LANDSCAPE_PADDING
        Modifier.padding(start = horizontalPadding, end = horizontalPadding)
    } else {
        Modifier.padding(start = 24.dp, end = 24.dp)
    }

    // The progress overlay is on when either flow is loading, so it covers both the initial user
    // lookup and a send in progress.
    Scaffold(
        topBar = {
            EmptyAppBar(icon = painterResource(id = R.drawable.ic_nav_back), onBackClick = onBackClick)
        }
    ) { padding ->
        ProgressOverlay(
            isLoading = userState.value.isLoading() || sendState.value.isLoading()
        ) {
            // Branch order matters: a finished send, whether it succeeded or failed, wins over the
            // form, so the form disappears after sending even though userState is still a success.
            // When none of the three conditions hold, nothing is drawn inside the overlay.
            when {
                // The success state uses containerModifier for horizontal padding but does not
                // apply the Scaffold content padding. Its button goes back, exactly as the top
                // bar's back icon does.
                sendState.value.isSuccess() -> {
                    GeneralEmptyState(
                        modifier = containerModifier
                            .fillMaxSize()
                            .background(colorResource(R.color.bg_main)),
                        illustration = painterResource(R.drawable.ic_delete_account_confirmation),
                        title = stringResource(R.string.contact_us_response_success_title),
                        message = stringResource(R.string.contact_us_response_success_msg),
                        buttonText = stringResource(R.string.generic_understand),
                        buttonClick = onBackClick
                    )
                }
                // The failure message comes from the failed value when it carries one. When
                // getFailedOrNull gives null, or its message is null, the generic error string is
                // shown instead.
                sendState.value.isFailed() -> {
                    GeneralEmptyState(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(R.color.bg_main)),
                        illustration = painterResource(R.drawable.ic_modal_error),
                        title = stringResource(R.string.contact_us_response_error_title),
                        message = sendState.value.getFailedOrNull()?.message
                            ?: stringResource(R.string.contact_us_response_error_msg),
                        buttonText = stringResource(R.string.generic_understand),
                        buttonClick = onBackClick
                    )
                }
                // getSuccess can be null when the user state is not UserInfo. ContactUsView then
                // shows an editable email field instead of the fixed account email.
                userState.value.isSuccess() -> {
                    ContactUsView(
                        modifier = containerModifier
                            .padding(padding),
                        model = userState.value.getSuccess(),
                        onIncorrectEmailClicked = { showIncorrectEmail.value = true }) { email, description ->
                        model.sendMessage(
                            isExtended,
                            email,
                            description
                        )
                    }
                }
            }
        }
    }

    // The dialog is drawn after the Scaffold, so it sits above whichever branch is showing.
    // Accepting it clears the flag, and that removes the dialog on the next recomposition.
    if (showIncorrectEmail.value) {
        ShowIncorrectEmailDialog { showIncorrectEmail.value = false }
    }
}

/**
 * Renders the form and performs all field validation locally. The parent only receives the final
 * email and message, and only after both fields pass their checks.
 */
@Composable
fun ContactUsView(
    modifier: Modifier = Modifier,
    model: UserItemViewModel?,
    onIncorrectEmailClicked: () -> Unit,
    onSendClick: (email: String, description: String) -> Unit,
) {
    val analyticsService = LocalAnalyticsService.current
    val focusManager = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The two validator lists are joined with +, so the email must be both non-empty and
    // well-formed. The message field only has the non-empty check.
    val emailState =
        rememberFieldState(
            validators = emptyValidator(stringResource(id = R.string.login_email_error)) +
                emailValidator(stringResource(id = R.string.login_invalid_email))
        )
    val messageState =
        rememberFieldState(
            validators = emptyValidator(stringResource(id = R.string.generic_empty_field))
        )

    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(top = 24.dp)
    ) {

        Text(
            text = stringResource(id = R.string.contact_us_title),
            fontSize = 28.sp,
            style = MaterialTheme.typography.h1
        )
        Text(
            text = stringResource(id = R.string.contact_us_msg),
            modifier = Modifier
                .padding(top = 16.dp),
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1
        )

        when {
            model != null -> {
                // This runs during composition, so on every recomposition with a known user the
                // hidden email field state is overwritten with the account email. That gives
                // isFormValid a filled email to check even though no email field is shown.
                emailState.value = model.email
                Text(
                    modifier = Modifier.padding(top = 32.dp),
                    text = stringResource(R.string.contact_us_email),
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.body1
                )
                Text(
                    modifier = Modifier.padding(top = 4.dp),
                    text = model.email,
                    color = colorResource(R.color.accent),
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.h2
                )
                // The underlined text only raises the callback; the parent screen decides to open
                // the incorrect-email dialog.
                Text(
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .clickable { onIncorrectEmailClicked.invoke() },
                    text = stringResource(R.string.contact_us_incorrect_email),
                    fontSize = 12.sp,
                    style = MaterialTheme.typography.body1,
                    textDecoration = TextDecoration.Underline
                )
                Spacer(Modifier.height(42.dp))
            }
            else -> {
                Spacer(Modifier.height(42.dp))
                // The background switches between the hint colour and the focused-hint colour
                // depending on whether the field is empty. The Next action moves focus down to the
                // message field. The action lambda is remembered with focusManager as its key, so
                // it keeps the same instance across recompositions.
                SearchTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (emailState.value.isEmpty()) colorResource(R.color.bg_hint) else colorResource(
                            R.color.bg_focused_hint
                        )),
                    fieldState = emailState,
                    hint = R.string.contact_us_email_hint,
                    singleLine = true,
                    keyboardOptions = emailKeyboardOptions.copy(imeAction = ImeAction.Next),
                    keyboardActions = KeyboardActions(onNext = remember<KeyboardActionScope.() -> Unit>(focusManager) { { focusManager.moveFocus(FocusDirection.Down) } })
                )
                Spacer(Modifier.height(12.dp))
            }
        }

        // The message field has a fixed 162.dp height and is multi-line. Its Done action hides the
        // keyboard; the safe call is there because the keyboard controller can be null.
        SearchTextField(
            modifier = Modifier
                .fillMaxWidth()
                .height(162.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(
                    colorResource(
                        if (messageState.value.isEmpty()) R.color.bg_hint
                        else R.color.bg_focused_hint
                    )
                ),
            fieldState = messageState,
            hint = R.string.contact_us_msg_hint,
            singleLine = false,
            keyboardOptions = messageKeyboardOptions.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = remember<KeyboardActionScope.() -> Unit>(keyboardController) {
                { keyboardController?.hide() }
            })
        )

        Spacer(Modifier.weight(1f))
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 24.dp, bottom = 24.dp),
            text = stringResource(R.string.contact_us_send)
        ) {
            // Nothing happens unless both fields validate. The account email takes precedence over
            // the typed field value. The analytics event is logged as soon as the callback is
            // called, not when the send succeeds.
            if (isFormValid(emailState, messageState)) {
                onSendClick.invoke(
                    model?.email ?: emailState.value,
                    messageState.value
                )
                analyticsService.logEvent("MessageSent")
            }
        }
    }
}

@Composable
fun ShowIncorrectEmailDialog(onAcceptClicked: () -> Unit) {
    // The dialog has a single positive button that calls onAcceptClicked. Its body is the shared
    // contactUsDialogMessage content.
    GeneralPermissionsDialog(
        title = stringResource(R.string.contact_us_dialog_title),
        positiveButton = DialogButton(
            text = stringResource(R.string.contact_us_dialog_btn),
            onClick = onAcceptClicked
        )
    ) { contactUsDialogMessage() }
}

@Preview
@Composable
fun ContactUsPreview() {
    // Uses the default hiltViewModel parameter, with an empty back callback in trailing-lambda
    // form.
    ContactUsScreen {

    }
}
