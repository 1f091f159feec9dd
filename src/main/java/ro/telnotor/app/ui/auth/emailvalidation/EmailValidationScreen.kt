/*
 * Shows the email confirmation screen. It confirms an address when opened with a link hash, lets
 * the user resend the confirmation mail, and reports each outcome in a dialog.
 * EmailValidationScreen collects two result flows from the Hilt view model, starts confirmation
 * from ehash and picks padding by window size and orientation. It then hands the address, the
 * resend manager and callbacks to the private EmailValidationView, which only lays out text, the
 * resend control and a continue button. The shown address lives in saveable state that starts from
 * the email argument and is overwritten by addresses carried in confirmation results.
 */
package ro.telnotor.app.ui.auth.emailvalidation

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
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
import ro.telnotor.app.ui.views.ResendCodeStateManager
import ro.telnotor.app.ui.views.StyleText
import ro.telnotor.app.ui.views.VerificationCodeResendView
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.api.EmailAlreadyValidate
import ro.telnotor.common.api.TooEarlyException
import ro.telnotor.common.api.ValidationLinkExpired
import ro.telnotor.common.utils.anyLoading
import ro.telnotor.common.utils.failed
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset
import ro.telnotor.common.utils.success

/**
 * Entry composable for the screen. ehash, when present, triggers confirmation. email seeds the
 * shown address. showInfo adds an info row under it. The three callbacks leave the screen and are
 * called from the dialog buttons, the app bar and the continue button.
 */
@Composable
fun EmailValidationScreen(
    showInfo: Boolean = false,
    ehash: String? = null,
    email: String? = null,
    onCloseClick: () -> Unit,
    navToAuth: () -> Unit,
    navToContactUs: () -> Unit,
    model: EmailValidationViewModel = hiltViewModel()
) {
    val analyticsService = LocalAnalyticsService.current

    // The view model owns this manager, so the resend countdown state survives recomposition and
    // is shared with VerificationCodeResendView.
    val resendCodeStateManager = model.resendCodeStateManager

    // rememberSaveable with no keys keeps the saved value across configuration changes, so a
    // different email passed in a later recomposition does not replace it. Only the dialog
    // handlers below overwrite it.
    val emailState = rememberSaveable { mutableStateOf(email) }

    // Both flows hold a result state that the utils helpers read as loading, success or failed.
    // Reading them here recomposes the overlay and the dialogs whenever either changes.
    val resendConfirmationEmail by model.resendConfirmationEmailFlow.collectAsState()
    val confirmEmail by model.confirmEmailFlow.collectAsState()

    val extendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation

    // Keyed on ehash, so confirmation runs on first composition and again only if a different hash
    // arrives. A null hash skips the call and the screen acts as a plain resend page.
    LaunchedEffect(ehash) {
        if (ehash != null)
            model.confirmEmail(ehash)
    }

    // Keyed on Unit, so the screen view is logged once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        analyticsService.logScreen("EmailValidation")
    }

    Scaffold(
        topBar = {
            EmptyAppBar(
                modifier = Modifier.statusBarsPadding(),
                onBackClick = onCloseClick,
                icon = painterResource(R.drawable.ic_nav_close)
            )
        },
        backgroundColor = colorResource(R.color.bg_color),
        contentColor = colorResource(R.color.white)
    ) { innerPadding ->
        ProgressOverlay(
            modifier = Modifier.fillMaxSize(),
            isLoading = anyLoading(resendConfirmationEmail, confirmEmail)
        ) {
            // Example: on a compact window the content gets 0dp horizontal, 24dp top and 24dp
            // bottom. The inner Column then adds its own 24dp on every side, giving a total top
            // inset of 48dp below the scaffold padding.
            val horizontalPadding = if (extendedWindowSize) {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                    EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_LANDSCAPE
                else
                    EXTENDED_WINDOW_SIZE_PADDING_HORIZONTAL_PORTRAIT
            } else 0.dp

            // Extended windows get 20dp on top in landscape and 100dp in portrait.
            val paddingTop = if (extendedWindowSize)
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) 20.dp
                else 100.dp
            else 24.dp

            val paddingBottom = if (extendedWindowSize) 40.dp else 24.dp

            // The inset padding is applied after verticalScroll, so it belongs to the scrolling
            // content and scrolls away with it instead of staying fixed.
            EmailValidationView(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(
                        start = horizontalPadding,
                        top = paddingTop,
                        end = horizontalPadding,
                        bottom = paddingBottom
                    ),
                email = emailState.value,
                manager = resendCodeStateManager,
                onResendClick = { model.resendConfirmationEmail(emailState.value) },
                onValidClick = navToAuth,
                showInfo = showInfo
            )
        }
    }

    // Resend errors are handled first and apart from confirmation results, so a resend dialog and
    // a confirmation dialog can be composed together. They are placed after Scaffold so they draw
    // over the content.
    if (resendConfirmationEmail.isFailed) {
        // An already-confirmed address offers a way to sign in. The too-early case can only be
        // dismissed. Any other error gets the generic server dialog with a contact option.
        when (resendConfirmationEmail.failed) {
            is EmailAlreadyValidate -> {
                GeneralErrorDialog(
                    title = stringResource(R.string.email_validation_already_confirmed_title),
                    message = stringResource(R.string.email_validation_already_confirmed_msg),
                    primaryButton = DialogButton(
                        text = stringResource(R.string.email_validation_success_auth)
                    ) {
                        // The dialog stays composed as long as the flow reads as failed, so every
                        // button path resets the flow, here before leaving the screen.
                        model.resendConfirmationEmailFlow.reset()
                        navToAuth()
                    }
                )
            }

            is TooEarlyException -> {
                GeneralErrorDialog(
                    title = stringResource(R.string.email_validation_too_early_title),
                    message = stringResource(R.string.email_validation_too_early_msg),
                    primaryButton = DialogButton(
                        text = stringResource(R.string.email_validation_too_early_btn)
                    ) {
                        // This button only resets the flow. The user stays on the screen and can
                        // retry once the resend manager allows it.
                        model.resendConfirmationEmailFlow.reset()
                    }
                )
            }

            else -> {
                GeneralServerErrorDialog(
                    onDismiss = { model.resendConfirmationEmailFlow.reset() },
                    onContactUs = {
                        model.resendConfirmationEmailFlow.reset()
                        navToContactUs()
                    }
                )
            }
        }
    }

    when {
        // Success is checked before failure, so at most one confirmation dialog is shown at a
        // time.
        confirmEmail.isSuccess -> {
            GeneralErrorDialog(
                title = stringResource(R.string.email_validation_success_title),
                message = stringResource(R.string.email_validation_success_msg),
                icon = painterResource(R.drawable.ic_modal_success),
                primaryButton = DialogButton(
                    text = stringResource(R.string.email_validation_success_auth)
                ) {
                    // The success payload is stored as the shown address before the reset, because
                    // after the reset confirmEmail no longer carries it.
                    emailState.value = confirmEmail.success
                    model.confirmEmailFlow.reset()
                    navToAuth()
                }
            )
        }

        // An expired link offers a resend. An already-validated address is shown as a success.
        // Anything else falls back to the server error dialog.
        confirmEmail.isFailed -> {
            when (confirmEmail.failed) {
                is ValidationLinkExpired -> {
                    GeneralErrorDialog(
                        title = stringResource(R.string.email_validation_error_title),
                        message = stringResource(R.string.email_validation_error_msg),
                        primaryButton = DialogButton(
                            text = stringResource(R.string.email_validation_error_resend)
                        ) {
                            // The order matters. The address is copied from the exception while
                            // confirmEmail is still failed, then the flow is reset, then the
                            // resend uses the stored address. Resetting first would drop the
                            // exception, so the address could not be read.
                            emailState.value = (confirmEmail.failed as ValidationLinkExpired).email
                            model.confirmEmailFlow.reset()
                            model.resendConfirmationEmail(emailState.value)
                        },
                        secondaryButton = DialogButton(
                            text = stringResource(R.string.email_validation_error_discard)
                        ) {
                            // Discarding still keeps the address from the expired link, so a later
                            // tap on the resend control sends to it.
                            emailState.value = (confirmEmail.failed as ValidationLinkExpired).email
                            model.confirmEmailFlow.reset()
                        }
                    )
                }

                is EmailAlreadyValidate -> {
                    GeneralErrorDialog(
                        title = stringResource(R.string.email_validation_success_title),
                        message = stringResource(R.string.email_validation_success_msg),
                        icon = painterResource(R.drawable.ic_modal_success),
                        primaryButton = DialogButton(
                            text = stringResource(R.string.email_validation_success_auth)
                        ) {
                            // Treated like success: the address from the exception becomes the
                            // shown email, the flow is cleared and the user is sent to sign in.
                            emailState.value = (confirmEmail.failed as EmailAlreadyValidate).email
                            model.confirmEmailFlow.reset()
                            navToAuth()
                        }
                    )
                }

                else -> {
                    GeneralServerErrorDialog(
                        onDismiss = { model.confirmEmailFlow.reset() },
                        onContactUs = {
                            model.confirmEmailFlow.reset()
                            navToContactUs()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Stateless layout for the screen. It renders the address and wires the buttons, and all requests
 * and navigation come in through its parameters.
 */
@Composable
private fun EmailValidationView(
    modifier: Modifier = Modifier,
    email: String?,
    manager: ResendCodeStateManager,
    onResendClick: () -> Unit,
    onValidClick: () -> Unit,
    showInfo: Boolean
) {
    // This 24dp padding adds to the inset padding chosen by the caller.
    Column(
        modifier = modifier
            .padding(24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.email_validation_title),
            fontSize = 28.sp,
            style = MaterialTheme.typography.h1
        )

        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = stringResource(R.string.email_validation_subtitle),
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1
        )

        Divider(
            modifier = Modifier
                .padding(top = 34.dp, bottom = 32.dp)
                .height(1.dp)
                .width(120.dp)
                .clip(RoundedCornerShape(8.dp)),
            color = colorResource(R.color.bg_divider)
        )

        // With no address, the hint, the address line and the info row are all left out, so
        // showInfo only has an effect when email is non-null.
        if (email != null) {
            Text(
                text = stringResource(R.string.email_validation_hint),
                fontSize = 14.sp,
                style = MaterialTheme.typography.h2
            )

            Text(
                modifier = Modifier.padding(top = 8.dp),
                color = colorResource(R.color.bg_primary_btn),
                text = email,
                fontSize = 16.sp,
                style = MaterialTheme.typography.h2
            )

            if (showInfo) {
                Row(
                    modifier = Modifier
                        .padding(top = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    Image(
                        modifier = Modifier,
                        painter = painterResource(id = R.drawable.ic_info),
                        contentDescription = stringResource(R.string.contentDescription)
                    )
                    // The "<u>" and "</u>" markers and the span settings are passed to StyleText,
                    // which decides how the marked part of the string resource is styled.
                    StyleText(
                        modifier = Modifier.padding(start = 8.dp),
                        text = stringResource(R.string.email_validation_info),
                        startStyle = "<u>",
                        endStyle = "</u>",
                        spanFontWeight = FontWeight.SemiBold,
                        fontSize = 12.sp,
                        textDecoration = TextDecoration.Underline,
                        style = MaterialTheme.typography.body1
                    )
                }
            }
        }

        Spacer(modifier = Modifier.weight(1f))

        Text(
            text = stringResource(R.string.email_validation_retry),
            fontSize = 14.sp,
            style = MaterialTheme.typography.body1
        )

        // Whether the resend action is available comes from the shared manager. Tapping it calls
        // onResendClick, which starts the request in the view model.
        VerificationCodeResendView(
            manager = manager,
            onResendClick = onResendClick
        )

        // The button calls onValidClick directly, without checking the confirmation result.
        PrimaryButton(
            modifier = Modifier
                .padding(top = 32.dp)
                .fillMaxWidth(),
            text = stringResource(R.string.email_validation_valid),
            onClick = onValidClick
        )
    }
}

@Preview(
    showBackground = true,
    showSystemUi = false
)
/**
 * The preview renders the full screen with no-op callbacks and the default view model parameter,
 * and passes a non-null ehash.
 */
@Composable
private fun EmailValidationPreview() {
    EmailValidationScreen(
        showInfo = false,
        ehash = "",
        onCloseClick = {},
        navToAuth = {},
        navToContactUs = {}
    )
}
