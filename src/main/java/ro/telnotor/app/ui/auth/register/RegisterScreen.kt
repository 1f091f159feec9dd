/*
 * Renders the account-registration form and drives it from the view model's registerFlow state.
 * RegisterScreen collects that flow and shows a progress overlay while it is loading. On success
 * it navigates to validation with the entered email, and on failure it shows one of two error
 * dialogs, resetting the flow on each exit path. RegisterView owns the remaining field states and
 * checkbox flags, and validates when the button is pressed. It calls onRegister, which is wired to
 * the model's register, only when the form is valid and the terms box is checked.
 */
package ro.telnotor.app.ui.auth.register

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalConfiguration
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
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.auth.login.EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE
import ro.telnotor.app.ui.auth.login.EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.AgreementCheckbox
import ro.telnotor.app.ui.views.ClickableTextData
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.textfield.FieldStateImpl
import ro.telnotor.app.ui.views.textfield.PasswordTextField
import ro.telnotor.app.ui.views.textfield.SimpleTextField
import ro.telnotor.app.ui.views.textfield.emailKeyboardOptions
import ro.telnotor.app.ui.views.textfield.emailValidator
import ro.telnotor.app.ui.views.textfield.emptyValidator
import ro.telnotor.app.ui.views.textfield.isFormValid
import ro.telnotor.app.ui.views.textfield.passwordKeyboardOptions
import ro.telnotor.app.ui.views.textfield.passwordValidator
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.app.ui.views.textfield.textKeyboardOptions
import ro.telnotor.common.api.ExistingAccount
import ro.telnotor.common.utils.getFailed
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Screen entry point taking navigation callbacks. The view model defaults to one provided by Hilt
 * through hiltViewModel, so callers normally pass only the callbacks.
 */
@Composable
fun RegisterScreen(
    onBackClick: () -> Unit,
    navToValidation: (String) -> Unit,
    navToContactUs: () -> Unit,
    navToWebView: (String) -> Unit,
    navToPdfWebView: (String) -> Unit,
    model: RegisterViewModel = hiltViewModel()
) {
    val service = LocalAnalyticsService.current
    // Every emission of registerFlow recomposes this function. The branches below read it through
    // isLoading, isSuccess, isFailed and getFailed.
    val state = model.registerFlow.collectAsState()
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // The email field state lives here, not in RegisterView, because the success branch reads
    // email.value for navToValidation once the form is no longer composed. Both the empty check
    // and the email-format check are attached to the field, combined with +.
    val email = rememberFieldState(
        validators = emptyValidator(stringResource(id = R.string.register_email_error)) +
                emailValidator(stringResource(id = R.string.register_invalid_email))
    )

    // Keyed on Unit, so the screen view is logged once when this composable enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        service.logScreen("NewAccount")
    }

    Scaffold(
        topBar = {
            EmptyAppBar(
                icon = painterResource(id = R.drawable.ic_nav_back),
                modifier = Modifier.statusBarsPadding(),
                onBackClick = onBackClick
            )
        },
        content = {  paddingValues ->

            ProgressOverlay(
                isLoading = state.value.isLoading(),
                modifier = Modifier.fillMaxSize()
            ) {

                // The flow is reset before navigating, so a later composition of this screen does
                // not see a success state again and repeat the navigation.
                if (state.value.isSuccess()) {
                    model.registerFlow.reset()
                    navToValidation(email.value)
                } else {
                    // Horizontal padding depends on the window. An extended window in landscape
                    // takes the landscape constant, an extended window in portrait takes the
                    // portrait constant, and other windows get 0.dp because every child of
                    // RegisterView adds its own 24.dp sides.
                    val paddingStartEnd = when {
                        isExtendedWindowSize && orientation == ORIENTATION_LANDSCAPE -> EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE
                        isExtendedWindowSize -> EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT
                        else -> 0.dp
                    }

                    // The landscape branch must come first, since the second branch matches any
                    // extended window. For example, extended plus landscape gives 20.dp, extended
                    // plus portrait gives 100.dp, and otherwise the top padding is 24.dp.
                    val paddingTop = when {
                        isExtendedWindowSize && orientation == ORIENTATION_LANDSCAPE -> 20.dp
                        isExtendedWindowSize -> 100.dp
                        else -> 24.dp
                    }

                    val paddingBottom = if (isExtendedWindowSize) 40.dp else 24.dp

                    // The Scaffold padding is applied before fillMaxSize and verticalScroll, so
                    // the scroll area starts below the app bar. The padding added after
                    // verticalScroll sits inside the scrolled content and moves with the form.
                    RegisterView(
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(
                                start = paddingStartEnd,
                                top = paddingTop,
                                end = paddingStartEnd,
                                bottom = paddingBottom
                            ),
                        email = email,
                        navToWebView = navToWebView,
                        navToPdfWebView = navToPdfWebView,
                        onRegister = remember(key1 = model) { model::register }
                    )
                }
            }
        },
    )

    // The dialogs are composed after the Scaffold, so they appear over the form. The state stays
    // failed until a dialog button resets the flow, and that reset is what removes the dialog.
    if (state.value.isFailed()) {
        val error = state.value.getFailed()
        // An ExistingAccount error gets its own title and message with a single acknowledge
        // button. Any other failure falls through to the generic server-error dialog.
        if (error is ExistingAccount) {
            GeneralErrorDialog(
                title = stringResource(id = R.string.register_existing_account_title),
                message = stringResource(id = R.string.register_existing_account_msg),
                primaryButton = DialogButton(
                    text = stringResource(id = R.string.generic_understand),
                    onClick = remember(model) { { model.registerFlow.reset() } }
                )
            )
        } else {
            // Both buttons reset the flow. Contact-us resets before navigating, so the failed
            // state is cleared before this screen is left.
            GeneralServerErrorDialog(
                onDismiss = remember(model) {
                    {
                        model.registerFlow.reset()
                    }
                },
                onContactUs = remember(model, navToContactUs) {
                    {
                        model.registerFlow.reset()
                        navToContactUs()
                    }
                }
            )
        }
    }
}

/**
 * Form body. It receives the shared email state and keeps the name, password and checkbox states
 * itself. onRegister receives, in this order, email, firstName, lastName, password and the
 * newsletter flag.
 */
@Composable
private fun RegisterView(
    modifier: Modifier = Modifier,
    email: FieldStateImpl,
    navToWebView: (String) -> Unit,
    navToPdfWebView: (String) -> Unit,
    onRegister: (String, String, String, String, Boolean) -> Unit
) {
    val focusManager = LocalFocusManager.current
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    // firstName is shown under the register_input_last_name label and lastName under the
    // register_input_first_name label. Their values go to onRegister as firstName, then lastName.
    val firstName = rememberFieldState(
        validators = emptyValidator(stringResource(id = R.string.register_last_name_error))
    )
    val lastName = rememberFieldState(
        validators = emptyValidator(stringResource(id = R.string.register_first_name_error))
    )
    // The password field carries both the empty check and passwordValidator. The hint row further
    // down shows register_password_hint beneath this field.
    val password = rememberFieldState(
        validators = emptyValidator(stringResource(id = R.string.register_password_error)) +
                passwordValidator(stringResource(id = R.string.register_invalid_password))
    )

    // rememberSaveable keeps both checkbox choices across configuration changes such as rotation.
    // The dialog flag uses plain remember, so it starts again at false when the activity is
    // recreated.
    val isTermsChecked = rememberSaveable { mutableStateOf(false) }
    val shouldReceiveUpdates = rememberSaveable { mutableStateOf(false) }
    val shouldShowErrorDialog = remember { mutableStateOf(false) }


    Column(modifier = modifier) {
        Text(
            modifier = Modifier.padding(
                start = 24.dp,
                end = 24.dp
            ),
            text = stringResource(id = R.string.register_title),
            style = MaterialTheme.typography.h1,
            fontSize = 28.sp
        )

        Text(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 16.dp,
                end = 24.dp
            ),
            text = stringResource(id = R.string.register_subtitle),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp
        )

        // Each of the three text fields uses ImeAction.Next and moves focus down. Focus therefore
        // steps email, firstName, lastName, password, which is the order they appear in the
        // Column.
        SimpleTextField(
            fieldState = email,
            modifier = Modifier
                .padding(
                    start = 24.dp,
                    top = 44.dp,
                    end = 24.dp
                )
                .fillMaxWidth(),
            labelResId = R.string.register_input_email,
            keyboardOptions = emailKeyboardOptions.copy(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = remember(focusManager) {
                    {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                }
            )
        )

        SimpleTextField(
            fieldState = firstName,
            modifier = Modifier
                .padding(
                    start = 24.dp,
                    top = 12.dp,
                    end = 24.dp
                )
                .fillMaxWidth(),
            labelResId = R.string.register_input_last_name,
            keyboardOptions = textKeyboardOptions.copy(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = remember(focusManager) {
                    {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                }
            )
        )

        SimpleTextField(
            fieldState = lastName,
            modifier = Modifier
                .padding(
                    start = 24.dp,
                    top = 12.dp,
                    end = 24.dp
                )
                .fillMaxWidth(),
            labelResId = R.string.register_input_first_name,
            keyboardOptions = textKeyboardOptions.copy(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = remember(focusManager) {
                    {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                }
            )
        )

        // The password field is last, so Done only hides the keyboard. It neither moves focus nor
        // submits the form.
        PasswordTextField(
            fieldState = password,
            modifier = Modifier
                .padding(
                    start = 24.dp,
                    top = 12.dp,
                    end = 24.dp
                )
                .fillMaxWidth(),
            labelResId = R.string.register_input_password,
            keyboardOptions = passwordKeyboardOptions.copy(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(
                onDone = remember(softwareKeyboardController) {
                    {
                        softwareKeyboardController?.hide()
                    }
                }
            )
        )

        Row(
            modifier = Modifier
                .padding(
                    start = 24.dp, top = 12.dp, end = 24.dp
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_info),
                contentDescription = stringResource(id = R.string.contentDescription)
            )

            Text(
                modifier = Modifier.padding(
                    start = 8.dp
                ),
                text = stringResource(id = R.string.register_password_hint),
                style = MaterialTheme.typography.body1,
                fontSize = 10.sp
            )
        }

        // The four items form one agreement sentence. Only the two carrying the tags TERMS and
        // PRIVACY have a link, taken from WebLinks, so only they reach onLinkClickedListener.
        AgreementCheckbox(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 38.dp,
                end = 24.dp
            ),
            checked = isTermsChecked.value,
            items = listOf(
                ClickableTextData(stringResource(id = R.string.register_terms_agree)),
                ClickableTextData(stringResource(id = R.string.register_terms), "TERMS", WebLinks.TERMS.link),
                ClickableTextData(stringResource(id = R.string.register_terms_and)),
                ClickableTextData(stringResource(id = R.string.register_terms_privacy), "PRIVACY", WebLinks.PRIVACY.link),
            ),
            onCheckedChangeListener = remember(isTermsChecked) {
                {
                    // The callback flips the current value rather than using any value passed in,
                    // so each tap toggles the box.
                    isTermsChecked.value = !isTermsChecked.value
                }
            },
            onLinkClickedListener = remember(navToWebView, navToPdfWebView) {
                {
                    // A TERMS tap goes to navToPdfWebView and any other tag, which here is only
                    // PRIVACY, goes to navToWebView. Both calls pass the tag string.
                    if (it.tag == "TERMS") {
                        navToPdfWebView(it.tag)
                    } else {
                        navToWebView(it.tag)
                    }
                }
            }
        )

        // Newsletter opt-in. Its single item has no tag, so the link listener is an empty lambda,
        // and the checked value is only forwarded to onRegister as the last argument.
        AgreementCheckbox(
            modifier = Modifier.padding(
                start = 24.dp,
                top = 20.dp,
                end = 24.dp
            ),
            checked = shouldReceiveUpdates.value,
            items = listOf(
                ClickableTextData(stringResource(id = R.string.register_newsletter))
            ),
            onCheckedChangeListener = remember(shouldReceiveUpdates) {
                {
                    shouldReceiveUpdates.value = !shouldReceiveUpdates.value
                }
            },
            onLinkClickedListener = remember {
                { }
            }
        )

        Spacer(modifier = Modifier.weight(1f))

        // The remember keys list the field states, flags and onRegister read inside the click
        // lambda, so the lambda is rebuilt if any of them is replaced.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = 24.dp,
                    top = 36.dp,
                    end = 24.dp,
                    bottom = 24.dp
                ),
            text = stringResource(id = R.string.register_btn),
            onClick = remember(email, firstName, lastName, password, isTermsChecked, onRegister, shouldReceiveUpdates) {
                {
                    // Validation runs first. If any of the four fields fails isFormValid, the
                    // click does nothing further. A valid form with the terms box unchecked opens
                    // the not-agreed dialog instead of registering.
                    if (isFormValid(email, firstName, lastName, password)) {
                        if (isTermsChecked.value.not()) {
                            shouldShowErrorDialog.value = true
                        } else {
                            // Only this branch calls onRegister, which RegisterScreen wires to
                            // model::register, and that call moves registerFlow into the states
                            // handled above.
                            onRegister(email.value, firstName.value, lastName.value, password.value, shouldReceiveUpdates.value)
                        }
                    }
                }
            }
        )
    }

    // The not-agreed dialog is drawn over the form until its button sets the flag back to false.
    // It does not touch registerFlow.
    if (shouldShowErrorDialog.value) {
        GeneralErrorDialog(
            message = stringResource(id = R.string.register_not_agree),
            primaryButton = DialogButton(
                text = stringResource(id = R.string.generic_understand),
                onClick = remember {
                    {
                        shouldShowErrorDialog.value = false
                    }
                }
            )
        )
    }
}

@Preview
@Composable
private fun RegisterPreview() {
    // The preview passes no-op callbacks and leaves the model to its default parameter.
    RegisterScreen(
        onBackClick = remember { {} },
        navToValidation = remember { {} },
        navToContactUs = remember { {} },
        navToWebView = remember { {} }, navToPdfWebView = remember { {} }
    )
}
