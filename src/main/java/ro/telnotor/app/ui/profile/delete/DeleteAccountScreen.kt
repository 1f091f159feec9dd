/*
 * Renders the account-deletion flow in Compose. DeleteAccountScreen observes the view model's
 * delete-account flow and picks one of three views from its state. DeleteAccountView collects a
 * confirmation code and a reason, and it submits only when both fields pass their validators.
 * While a request runs, ProgressOverlay reports loading over the content. A success state shows a
 * confirmation that quotes a date 30 days ahead, and a failed state shows an error dialog whose
 * actions reset the flow so the form comes back.
 */
package ro.telnotor.app.ui.profile.delete

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import ro.telnotor.app.R
import ro.telnotor.app.appLocale
import ro.telnotor.app.ui.LocalAnalyticsService
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.profile.PROFILE_LANDSCAPE_PADDING
import ro.telnotor.app.ui.profile.PROFILE_PORTRAIT_PADDING
import ro.telnotor.app.ui.views.EmptyAppBar
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.StyleText
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.app.ui.views.textfield.GeneralEmptyState
import ro.telnotor.app.ui.views.textfield.SearchTextField
import ro.telnotor.app.ui.views.textfield.emptyValidator
import ro.telnotor.app.ui.views.textfield.invalidCode
import ro.telnotor.app.ui.views.textfield.isFormValid
import ro.telnotor.app.ui.views.textfield.rememberFieldState
import ro.telnotor.app.ui.views.textfield.textKeyboardOptions
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

/**
 * Created once when the file's top-level properties are initialized, so appLocale is read a single
 * time. The "d MMMM" pattern gives the day number followed by the full month name in that locale,
 * for example "9 February".
 */
private val dateFormatter = DateTimeFormatter.ofPattern("d MMMM", appLocale)

/**
 * The model parameter defaults to a Hilt-provided instance, so callers normally pass only the two
 * navigation callbacks.
 */
@Composable
fun DeleteAccountScreen(
    onBackClicked: () -> Unit,
    navToContactUs: () -> Unit,
    model: DeleteAccountViewModel = hiltViewModel()
) {
    val analyticsService = LocalAnalyticsService.current
    // collectAsState turns the flow into Compose state, so each emission recomposes the branch
    // selection below and re-reads the loading, success and failure checks.
    val deleteResult = model.deleteAccountFlow.collectAsState()
    val windowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation

    // When the window-size flag is true, horizontal padding follows orientation, and start and end
    // always use the same constant. Otherwise both sides get a fixed 24.dp.
    val modifier =
        if (windowSize) {
            Modifier.padding(
                start =
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        PROFILE_PORTRAIT_PADDING
                    } else {
                        PROFILE_LANDSCAPE_PADDING
                    },
                end =
                    if (orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                    ) {
                        PROFILE_PORTRAIT_PADDING
                    } else {
                        PROFILE_LANDSCAPE_PADDING
                    },
            )
        } else {
            Modifier.padding(start = 24.dp, end = 24.dp)
        }

    // Keyed on Unit, so the screen event is logged when this composable enters the composition and
    // is not logged again on recomposition.
    LaunchedEffect(Unit) {
        analyticsService.logScreen("DeleteAccountPage")
    }

    Scaffold(
        topBar = {
            EmptyAppBar(
                icon = painterResource(R.drawable.ic_nav_back),
                onBackClick = onBackClicked,
            )
        },
        content = {
            ProgressOverlay(
                isLoading = deleteResult.value.isLoading,
            ) {
                // Success is tested before failure. Any other state falls through to the form, and
                // ProgressOverlay covers the form while loading is reported.
                when {
                    deleteResult.value.isSuccess -> {
                        // The message embeds today's date plus 30 days in the file's formatter, so
                        // on 10 January it reads 9 February. The single button leads to
                        // contact-us.
                        GeneralEmptyState(
                            modifier = modifier.background(colorResource(R.color.bg_main)),
                            illustration = painterResource(R.drawable.ic_delete_account_confirmation),
                            title = stringResource(R.string.delete_account_success_title),
                            message =
                                stringResource(
                                    R.string.delete_account_success_msg,
                                    LocalDate
                                        .now()
                                        .plusDays(30)
                                        .format(dateFormatter),
                                ),
                            buttonText = stringResource(R.string.delete_account_success_send_message),
                        ) { navToContactUs() }
                    }

                    // Both actions reset the flow first so the state leaves failed. Dismiss then
                    // shows the form again, and the contact action also opens contact-us.
                    deleteResult.value.isFailed -> {
                        GeneralServerErrorDialog(
                            onDismiss = { model.deleteAccountFlow.reset() },
                            onContactUs = {
                                model.deleteAccountFlow.reset()
                                navToContactUs()
                            },
                        )
                    }

                    else -> {
                        // The Scaffold's content padding is applied here, so the form clears the
                        // top bar. The lambda forwards whatever text onSubmit passes, together
                        // with the window-size flag, to deleteAccount.
                        DeleteAccountView(
                            modifier = modifier.padding(it),
                        ) { code ->
                            model.deleteAccount(windowSize, code)
                        }
                    }
                }
            }
        },
    )
}

/**
 * Holds both field states locally through rememberFieldState. onSubmit is reached only from the
 * button, and only after validation.
 */
@Composable
private fun DeleteAccountView(
    modifier: Modifier = Modifier,
    onSubmit: (reason: String) -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The deletion is confirmed by typing the expected code word.
    val codeState =
        rememberFieldState(
            validators =
                emptyValidator(
                    stringResource(R.string.generic_empty_field),
                ) +
                    invalidCode("telnotor", stringResource(R.string.delete_account_invalid_code)),
        )
    // The reason only has to be non-empty, and its text is the value handed to onSubmit.
    val reasonValueState =
        rememberFieldState(
            validators =
                emptyValidator(
                    stringResource(R.string.generic_empty_field),
                ),
        )
    // The column scrolls vertically because the stacked texts and fields can be taller than the
    // screen, especially in landscape.
    Column(
        modifier = modifier.fillMaxSize().verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(R.string.delete_account_title),
            modifier =
                Modifier
                    .padding(top = 24.dp),
            fontSize = 28.sp,
            style = MaterialTheme.typography.h1,
        )
        Text(
            text = stringResource(R.string.delete_account_msg),
            modifier =
                Modifier
                    .padding(
                        top = 26.dp,
                    ),
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1,
        )
        // Uses the same today-plus-30-days date as the success message. The date is recomputed on
        // each composition from the current day.
        DeletionInfo(
            modifier =
                Modifier
                    .padding(
                        top = 22.dp,
                    ),
            text =
                stringResource(
                    R.string.delete_account_subscription_info,
                    LocalDate
                        .now()
                        .plusDays(30)
                        .format(dateFormatter),
                ),
        )
        DeletionInfo(
            modifier =
                Modifier
                    .padding(
                        top = 20.dp,
                    ),
            text = stringResource(R.string.delete_account_personal_info),
        )
        DeletionInfo(
            modifier =
                Modifier
                    .padding(
                        top = 20.dp,
                    ),
            text = stringResource(R.string.delete_account_favorites_info),
        )
        // The bold prompt above the code field comes from a resource. The "<b>" and "</b>"
        // arguments tell StyleText which markers to look for in that text.
        StyleText(
            text = stringResource(R.string.delete_account_confirm),
            modifier =
                Modifier
                    .padding(top = 42.dp),
            startStyle = "<b>",
            endStyle = "</b>",
            fontWeight = FontWeight.SemiBold,
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1,
        )
        // Modifier order matters here: clip comes before background, so the color fills only the
        // rounded 8.dp shape. The color switches from the hint color to the focused-hint color as
        // soon as the field holds any text.
        SearchTextField(
            modifier =
                Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        colorResource(
                            if (codeState.value.isEmpty()) {
                                R.color.bg_hint
                            } else {
                                R.color.bg_focused_hint
                            },
                        ),
                    ),
            fieldState = codeState,
            hintModifier =
                Modifier
                    .padding(start = 24.dp),
            hint = R.string.delete_account_confirm_hint,
            keyboardOptions = textKeyboardOptions.copy(imeAction = ImeAction.Done),
            keyboardActions =
                KeyboardActions(
                    onDone = { keyboardController?.hide() },
                ),
        )
        Text(
            text = stringResource(R.string.delete_account_reason),
            modifier =
                Modifier
                    .padding(
                        top = 32.dp,
                    ),
            fontSize = 16.sp,
            style = MaterialTheme.typography.body1,
        )
        // Mirrors the code field's styling and keyboard handling, but its state only checks for
        // emptiness.
        SearchTextField(
            modifier =
                Modifier
                    .padding(top = 18.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(
                        colorResource(
                            if (reasonValueState.value.isEmpty()) {
                                R.color.bg_hint
                            } else {
                                R.color.bg_focused_hint
                            },
                        ),
                    ),
            fieldState = reasonValueState,
            hintModifier =
                Modifier
                    .padding(start = 24.dp),
            hint = R.string.delete_account_reason_hint,
            keyboardOptions = textKeyboardOptions.copy(imeAction = ImeAction.Done),
            keyboardActions =
                KeyboardActions(
                    onDone = { keyboardController?.hide() },
                ),
        )
        // Passes the info icon and 12.sp, overriding DeletionInfo's default dot and 14.sp so this
        // closing note looks different from the bullet lines above.
        DeletionInfo(
            modifier =
                Modifier
                    .padding(
                        top = 42.dp,
                    ),
            painter = painterResource(R.drawable.ic_info),
            text = stringResource(R.string.delete_account_info),
            fontSize = 12.sp,
        )
        PrimaryButton(
            modifier =
                Modifier
                    .padding(top = 32.dp, bottom = 24.dp)
                    .fillMaxWidth(),
            text = stringResource(R.string.delete_account_send),
        ) {
            // Nothing is sent unless isFormValid accepts both field states. An empty reason, an
            // empty code or a code other than the expected word all skip the onSubmit call.
            if (isFormValid(reasonValueState, codeState)) {
                onSubmit(reasonValueState.value)
            }
        }
    }
}

/**
 * Draws one icon-and-text line. Top alignment keeps the icon level with the first line when the
 * text wraps, and the text sits 8.dp to the right of the icon.
 */
@Composable
private fun DeletionInfo(
    modifier: Modifier = Modifier,
    painter: Painter = painterResource(R.drawable.ic_dot_info),
    text: String,
    fontSize: TextUnit = 14.sp,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every icon drawn here gets the same generic content description resource.
        Image(
            painter = painter,
            contentDescription = stringResource(R.string.contentDescription),
        )
        Text(
            text = text,
            modifier =
                Modifier
                    .padding(start = 8.dp),
            fontSize = fontSize,
            style = MaterialTheme.typography.body1,
        )
    }
}

/**
 * Calls the full screen with no-op navigation callbacks and the default model argument.
 */
@Preview
@Composable
private fun DeleteAccountPreview() {
    DeleteAccountScreen(
        onBackClicked = {},
        navToContactUs = {},
    )
}
