/*
 * Renders the sign-in screen and routes what comes out of it. LoginScreen collects the view
 * model's login state, picks padding from window size and orientation, and gives LoginView
 * callbacks that call the view model, launch the Facebook activity or forward to the caller's
 * navigation lambdas. Email and password sign-in goes from LoginView through onLogin to
 * model.login, while Facebook sign-in goes through an activity-result launcher to
 * model.connectWithFacebook. On each recomposition the state is read again: a failure picks a
 * dialog or the validation route, and success leaves the screen. Every path ends in a reset of
 * loginFlow, either at once or from a dialog button, so an outcome is handled once.
 */
package ro.telnotor.app.ui.auth.login

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import ro.telnotor.app.R
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.services.LocalAppNavController
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.auth.login.facebook.FacebookLoginActivity
import ro.telnotor.app.ui.auth.login.facebook.FacebookLoginResult
import ro.telnotor.app.ui.auth.login.facebook.FacebookLoginState
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.SecondaryButton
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
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.common.api.InvalidCredentials
import ro.telnotor.common.api.PasswordRequiredException
import ro.telnotor.common.api.UnconfirmedUserException
import ro.telnotor.common.utils.failed
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Side padding for the form on extended window sizes in portrait; LoginScreen applies it to both
 * start and end, so the form loses 304dp of width.
 */
val EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT = 152.dp
/**
 * Landscape counterpart: 288dp on each side removes 576dp, leaving the form as an equally inset
 * column in a wide window.
 */
val EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE = 288.dp

/**
 * isExtended decides how the screen is left: true calls onCloseClick, false opens AppNav.Main
 * through the nav controller, and back press, the close icon and a successful login all use that
 * same choice. model defaults to a Hilt-provided LoginViewModel from the current
 * ViewModelStoreOwner.
 */
@Composable
fun LoginScreen(
    onCloseClick: () -> Unit,
    isExtended: Boolean,
    onRegisterClick: () -> Unit,
    onForgotPasswordClick: () -> Unit,
    onOrangeLoginClick: () -> Unit,
    navToValidation: (String) -> Unit,
    navToContactUs: () -> Unit,
    model: LoginViewModel = hiltViewModel()
) {
    // collectAsState recomposes this function on every emission, which drives the progress
    // overlay, the failure dialogs and the success navigation below.
    val state by model.loginFlow.collectAsState()
    val analyticsService = LocalAnalyticsService.current
    val context = LocalContext.current
    val navController = LocalAppNavController.current
    // Kept apart from loginFlow because Facebook errors arrive through the launcher callback, not
    // the view model; remember keeps it across recompositions but not across configuration
    // changes.
    var showFacebookError by remember { mutableStateOf(false) }
    // Not the same as the isExtended parameter: this flag is about window size and only affects
    // padding, while isExtended only chooses the exit path.
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    // The email is checked for emptiness, then for format, each with its own message. Its state
    // lives here rather than in LoginView so the typed address can be passed to navToValidation.
    val email = rememberFieldState(
        validators = emptyValidator(stringResource(R.string.login_email_error)) +
            emailValidator(stringResource(R.string.login_invalid_email))
    )

    // FacebookLoginResult turns FacebookLoginActivity's result into a FacebookLoginState whose
    // code is matched below; a null result or any other code falls through the when and does
    // nothing.
    val facebookLauncher = rememberLauncherForActivityResult(
        contract = FacebookLoginResult()
    ) {
        when {
            it?.code == Activity.RESULT_OK -> {
                // A RESULT_OK code is treated as the Success subtype and its fields are forwarded.
                // this.email is needed because a bare email would resolve to the local field
                // state, not the Success property.
                with(it as FacebookLoginState.Success) {
                    model.connectWithFacebook(
                        facebookId = id,
                        email = this.email,
                        firstName = firstName,
                        lastName = lastName
                    )
                }
            }
            // Facebook login reported an error
            it?.code == 366 -> {
                // Only raises the flag; the dialog at the end of LoginScreen stays visible until
                // its button clears it.
                showFacebookError = true
            }
        }
    }

    // Intercepts the system back press so it takes the same exit as the close icon instead of the
    // default back behaviour.
    BackHandler {
        if (isExtended) onCloseClick() else navController.open(AppNav.Main)
    }

    Scaffold(
        topBar = {
            EmptyAppBar(
                modifier = Modifier.statusBarsPadding(),
                icon = painterResource(R.drawable.ic_nav_close),
                onBackClick = {
                    if (isExtended) onCloseClick() else navController.open(AppNav.Main)
                }
            )
        }
    ) { paddings ->
        ProgressOverlay(
            isLoading = state.isLoading,
            modifier = Modifier.fillMaxSize()
        ) {
            // Example: an extended landscape window gets 288dp sides, 20dp top and 40dp bottom,
            // and extended portrait gets 152dp sides, 100dp top and 40dp bottom. A non-extended
            // window gets 0dp sides with 24dp top and bottom, so LoginView's own 24dp side padding
            // is the only horizontal inset.
            val paddingHorizontal = if (isExtendedWindowSize) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE
                else
                    EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT
            } else {
                0.dp
            }
            val paddingTop = if (isExtendedWindowSize) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    20.dp else 100.dp
            } else {
                24.dp
            }
            val paddingBottom = if (isExtendedWindowSize) {
                40.dp
            } else {
                24.dp
            }
            // Scaffold paddings come first so the content clears the app bar. The computed insets
            // come after verticalScroll, so they sit inside the scrolled content and scroll with
            // it.
            LoginView(
                modifier = Modifier
                    .padding(paddings)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = paddingHorizontal,
                        end = paddingHorizontal,
                        top = paddingTop,
                        bottom = paddingBottom
                    ),
                email = email,
                onLogin = { email, pass -> model.login(email, pass) },
                onForgotPassword = onForgotPasswordClick,
                onOrangeLogin = {
                    onOrangeLoginClick()
                    analyticsService.logEvent("Login_Orange")
                },
                onFacebookLogin = {
                    facebookLauncher.launch(
                        Intent(
                            context,
                            FacebookLoginActivity::class.java
                        )
                    )
                    analyticsService.logEvent("Login_Facebook")
                },
                onRegister = onRegisterClick
            )
        }
    }


    // UnconfirmedUserException resets at once and navigates with the email, which was already
    // trimmed on submit. The other failures keep the state failed, and so keep their dialog shown,
    // until a dialog button resets it.
    if (state.isFailed) {
        when (state.failed) {
            is UnconfirmedUserException -> {
                model.loginFlow.reset()
                navToValidation(email.value)
            }
            is PasswordRequiredException -> {
                GeneralErrorDialog(
                    message = stringResource(R.string.login_existing_password),
                    primaryButton = DialogButton(
                        text = stringResource(R.string.generic_understand),
                        onClick = { model.loginFlow.reset() }
                    )
                )
            }
            is InvalidCredentials -> {
                GeneralErrorDialog(
                    title = stringResource(R.string.login_invalid_credentials_title),
                    message = stringResource(R.string.login_invalid_credentials_msg),
                    primaryButton = DialogButton(
                        text = stringResource(R.string.login_invalid_credentials_btn),
                        onClick = { model.loginFlow.reset() }
                    )
                )
            }
            else -> {
                // Any failure type not matched above gets the generic server dialog; both of its
                // actions reset the flow, and the contact action also navigates.
                GeneralServerErrorDialog(
                    onDismiss = { model.loginFlow.reset() },
                    onContactUs = {
                        model.loginFlow.reset()
                        navToContactUs()
                    }
                )
            }
        }
    } else if (state.isSuccess) {
        // The reset comes before navigating so a recomposition that happens before the screen is
        // gone does not navigate a second time.
        model.loginFlow.reset()
        if (isExtended) onCloseClick() else navController.open(AppNav.Main)
    }

    // Separate from loginFlow, so this dialog can appear together with a login failure dialog.
    if (showFacebookError) {
        GeneralErrorDialog(
            message = stringResource(R.string.facebook_connect_error),
            primaryButton = DialogButton(
                text = stringResource(R.string.generic_understand),
                onClick = { showFacebookError = false }
            )
        )
    }
}

/**
 * Keeps only the password field state and focus helpers of its own. It validates locally and calls
 * onLogin only when both fields pass, leaving the request and its outcome to LoginScreen.
 */
@Composable
private fun LoginView(
    modifier: Modifier = Modifier,
    email: FieldStateImpl,
    onLogin: (email: String, password: String) -> Unit,
    onForgotPassword: () -> Unit,
    onOrangeLogin: () -> Unit,
    onFacebookLogin: () -> Unit,
    onRegister: () -> Unit
) {
    val requester = LocalFocusManager.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // The password is only checked for emptiness, with no format rule.
    val password = rememberFieldState(
        validators = emptyValidator(stringResource(R.string.login_password_error))
    )

    Column(
        modifier = modifier
    ) {

        Text(
            modifier = Modifier.padding(start = 24.dp, end = 24.dp),
            text = stringResource(R.string.login_title),
            style = MaterialTheme.typography.h1,
            fontSize = 28.sp
        )

        Text(
            modifier = Modifier
                .padding(start = 24.dp, top = 16.dp, end = 24.dp),
            text = stringResource(R.string.login_subtitle),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp
        )

        // The Next action moves focus down to the password field. Done on the password field only
        // hides the keyboard and does not submit, so login needs the button.
        SimpleTextField(
            fieldState = email,
            modifier = Modifier
                .padding(start = 24.dp, top = 48.dp, end = 24.dp)
                .fillMaxWidth(),
            labelResId = R.string.login_input_email,
            keyboardOptions = emailKeyboardOptions.copy(imeAction = ImeAction.Next),
            keyboardActions = KeyboardActions(onNext = {
                requester.moveFocus(FocusDirection.Down)
            })
        )

        PasswordTextField(
            fieldState = password,
            modifier = Modifier
                .padding(start = 24.dp, top = 12.dp, end = 24.dp)
                .fillMaxWidth(),
            labelResId = R.string.login_input_password,
            keyboardOptions = passwordKeyboardOptions.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            })
        )

        TextButton(
            modifier = Modifier
                .padding(top = 12.dp, end = 24.dp)
                .align(Alignment.End),
            onClick = onForgotPassword
        ) {
            Text(
                text = stringResource(R.string.login_forgot_password),
                style = MaterialTheme.typography.button,
                fontSize = 14.sp
            )
        }

        // Trimming writes back into the field state before validation, so leading and trailing
        // spaces disappear from the field, from what the format validator checks and from what is
        // sent. The password is sent as typed.
        PrimaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 36.dp, end = 24.dp),
            text = stringResource(R.string.login_connect_btn),
            onClick = {
                email.value = email.value.trim()
                if (isFormValid(email, password)) {
                    keyboardController?.hide()
                    onLogin(email.value, password.value)
                }
            }
        )

        // This spacer and the one after the social row take equal shares of any leftover height,
        // one above the row and one below it.
        Spacer(modifier = Modifier.weight(1f))

        Text(
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.login_social_connect),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp
        )

        Row(
            modifier = Modifier
                .padding(top = 16.dp)
                .align(Alignment.CenterHorizontally),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // Icons are ordered Facebook first with a 20dp gap before the second one. LoginScreen
            // logs an analytics event after each of these callbacks runs.
            IconButton(
                modifier = Modifier.padding(end = 20.dp),
                onClick = onFacebookLogin
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_btn_oauth_facebook),
                    contentDescription = null
                )
            }

            IconButton(
                onClick = onOrangeLogin
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_btn_oauth_orange),
                    contentDescription = null
                )
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        Text(
            modifier = Modifier
                .padding(top = 20.dp)
                .align(Alignment.CenterHorizontally),
            text = stringResource(R.string.login_not_account),
            style = MaterialTheme.typography.body1,
            fontSize = 16.sp
        )

        // The 24dp bottom padding here is the column's last inset and adds to the 24dp or 40dp
        // bottom padding that LoginScreen sets.
        SecondaryButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, top = 12.dp, end = 24.dp, bottom = 24.dp),
            text = stringResource(R.string.login_create_account),
            fontWeight = FontWeight.SemiBold,
            onClick = onRegister
        )

    }

}

/**
 * Previews the non-extended layout on a small portrait screen at 1.5x font scale, where the form
 * is most likely to need scrolling.
 */
@Preview(
    showBackground = true,
    device = "spec:width=328dp,height=656dp,orientation=portrait",
    fontScale = 1.5f
)
@Composable
private fun LoginPreview() {
    LoginScreen(
        onCloseClick = {},
        isExtended = false,
        onRegisterClick = {},
        onForgotPasswordClick = {},
        onOrangeLoginClick = {},
        navToValidation = {},
        navToContactUs = {}
    )
}
