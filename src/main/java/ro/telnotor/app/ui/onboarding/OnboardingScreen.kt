/*
 * Shows a two-step onboarding flow built from the view model's onboardingFlow state. While that
 * state is loading, a progress overlay covers the screen. On success one page is shown at a time,
 * and on failure a server error dialog appears. OnboardingScreen keeps track of the visible page
 * and passes it to OnboardingView, which lays out the image, texts and buttons and picks the
 * button label and extra controls from it. Leaving the second page, by any of its controls, calls
 * setOnboardingShown first and then navigates.
 */
package ro.telnotor.app.ui.onboarding

import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.PaddingValues
import coil.compose.rememberAsyncImagePainter
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import ro.telnotor.app.R
import ro.telnotor.app.services.AppNav
import ro.telnotor.app.services.LocalAppNavController
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.views.GradientOverlay
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.models.OnboardingPage
import ro.telnotor.common.utils.getSuccess
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading
import ro.telnotor.common.utils.isSuccess
import ro.telnotor.common.utils.reset

@Composable
fun OnboardingScreen(
    model: OnboardingViewModel = hiltViewModel(),
    navigateToAuth: () -> Unit,
    navToContactUs: () -> Unit,
) {
    val appNavController = LocalAppNavController.current
    // rememberSaveable keeps the current page across configuration changes such as rotation, so a
    // user on the second page is not sent back to the first.
    var currentPage by rememberSaveable { mutableStateOf(ScreenPage.FIRST_PAGE) }
    val onboardingFlow = model.onboardingFlow.collectAsState()
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the transparent status bar with light
    // icons (darkIcons = false) is applied again on each recomposition.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = false,
        )
    }
    // Only the navigation bar and keyboard insets are padded here. The top is left unpadded, and
    // only the second page's close icon adds statusBarsPadding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .imePadding()
    ) {
        ProgressOverlay(
            isLoading = onboardingFlow.value.isLoading(),
            modifier = Modifier.fillMaxSize()
        ) {
            // Page content is drawn only in the success state. While loading, only the overlay
            // shows, and on failure only the dialog below appears.
            if (onboardingFlow.value.isSuccess()) {
                Crossfade(targetState = currentPage) {
                    when (it) {
                        ScreenPage.FIRST_PAGE -> {
                            // Indexes 0 and 1 require the success list to hold at least two pages.
                            // A shorter list throws at the index for the page being shown.
                            val page = onboardingFlow.value.getSuccess()!![0]
                            OnboardingView(
                                onboardingPage = page,
                                currentPage = currentPage,
                                onPrimaryClick = {
                                    currentPage = ScreenPage.SECOND_PAGE
                                }
                            )
                        }

                        // Both actions on this page record that onboarding was shown before
                        // navigating, so the flag is set whichever way the user leaves: to auth
                        // via the primary button, or to AppNav.Main via either back control.
                        ScreenPage.SECOND_PAGE -> {
                            val page = onboardingFlow.value.getSuccess()!![1]
                            OnboardingView(
                                onboardingPage = page,
                                currentPage = currentPage,
                                onPrimaryClick = {
                                    model.setOnboardingShown()
                                    navigateToAuth.invoke()
                                },
                                onBackClick = {
                                    model.setOnboardingShown()
                                    appNavController.open(AppNav.Main)
                                }
                            )
                        }
                    }
                }

            }
        }
    }

    // The dialog is composed outside the Box, after it, so it is drawn over the whole screen. Both
    // handlers call reset before anything else, so the failed state is cleared whether the user
    // dismisses or goes to contact us.
    if (onboardingFlow.value.isFailed()) {
        GeneralServerErrorDialog(
            onDismiss = {
                model.onboardingFlow.reset()
            },
            onContactUs = {
                model.onboardingFlow.reset()
                navToContactUs.invoke()
            }
        )
    }
}

/**
 * Stateless: everything comes from parameters. The default no-op callbacks let the first page omit
 * onBackClick, which it never uses.
 */
@Composable
fun OnboardingView(
    onboardingPage: OnboardingPage,
    onPrimaryClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    currentPage: ScreenPage
) {
    val isExtendedWindowSize = LocalExtendedWindowSize.current
    val orientation = LocalConfiguration.current.orientation
    Box {
        // verticalScroll lets the image, texts and buttons scroll when they are taller than the
        // screen, for example in landscape on small devices.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.bg_main))
                .verticalScroll(rememberScrollState())
                .padding(
                    top = 0.dp, bottom = 16.dp
                )
        ) {
            // On an extended window in landscape, the banner is inset by 180dp per side and is
            // about 2.33 times as wide as tall. At 1000dp of width that gives 640dp by about
            // 274dp. Otherwise it is a full-width square, so 400dp wide gives 400dp tall.
            val mod = if (isExtendedWindowSize && orientation == ORIENTATION_LANDSCAPE) {
                Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 180.dp,
                        top = 0.dp,
                        end = 180.dp,
                        bottom = 0.dp
                    )
                    .aspectRatio(2.3333333f)
            } else {
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.0f)
            }
            Box(modifier = Modifier.fillMaxWidth()) {
                Box(modifier = mod) {
                    // The image is loaded asynchronously from imageUrl. Coil draws the bundled
                    // fallback drawable when that URL is null. Crop fills the banner box without
                    // letterboxing.
                    Image(
                        painter = rememberAsyncImagePainter(
                            model = onboardingPage.imageUrl,
                            fallback = painterResource(id = R.drawable.ic_onboarding)
                        ),
                        contentDescription = stringResource(id = R.string.contentDescription),
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // One gradient is always drawn. The second, with toTop = false, is stacked on
                    // top only under the same wide-landscape condition that chose the padded
                    // banner.
                    GradientOverlay(Modifier.fillMaxSize())
                    if (isExtendedWindowSize && orientation == ORIENTATION_LANDSCAPE) {
                        GradientOverlay(Modifier.fillMaxSize(), toTop = false)
                    }
                }
            }
            Column {
                // The message gets smaller side padding than the title in both sizes (100dp vs
                // 140dp, 44dp vs 56dp), so its lines can run wider.
                val horizontalPaddingTextTitle = if (isExtendedWindowSize) 140.dp else 56.dp
                val horizontalPaddingTextSub = if (isExtendedWindowSize) 100.dp else 44.dp

                Text(
                    text = onboardingPage.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = horizontalPaddingTextTitle,
                            top = 32.dp,
                            end = horizontalPaddingTextTitle,
                            bottom = 0.dp
                        ),
                    fontSize = 32.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h1
                )
                Text(
                    text = onboardingPage.message,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = horizontalPaddingTextSub,
                            top = 24.dp,
                            end = horizontalPaddingTextSub,
                            bottom = 0.dp
                        ),
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(
                        top = 0.dp,
                        bottom = if (isExtendedWindowSize) 36.dp else 48.dp,
                        start = 0.dp,
                        end = 0.dp,

                        )
            ) {
                // The button inset depends on window size and orientation. For example, 1200dp
                // wide in extended landscape leaves 1200 − 2×288 = 624dp, while a 400dp phone
                // leaves 400 − 2×32 = 336dp.
                val horizontalPaddingButton = if (isExtendedWindowSize) {
                    if (orientation == ORIENTATION_LANDSCAPE) {
                        288.dp
                    } else {
                        152.dp
                    }
                } else {
                    32.dp
                }
                // The first page shows the continue label and the second shows the login label.
                // This is the only text difference driven by currentPage.
                val titleButton =
                    if (currentPage == ScreenPage.FIRST_PAGE) R.string.onboarding_continue_btn else R.string.onboarding_login_btn
                // Padding of 20dp on every side makes this spacer 40dp tall. Adding the button's
                // own 20dp top padding leaves 60dp between the message and the button.
                Spacer(modifier = Modifier.padding(20.dp))
                PrimaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = horizontalPaddingButton,
                            top = 20.dp,
                            end = horizontalPaddingButton,
                            bottom = 0.dp
                        )
                        .align(Alignment.CenterHorizontally),
                    text = stringResource(id = titleButton), onClick = onPrimaryClick
                )
                // This text button appears only on the second page. It shares onBackClick with the
                // close icon below, so both lead to the same navigation.
                if (currentPage == ScreenPage.SECOND_PAGE) {
                    TextButton(
                        onClick = onBackClick,
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .align(Alignment.CenterHorizontally),
                        contentPadding = PaddingValues(0.dp),
                        content = ComposableSingletonsOnboardingScreen.laterTextLambda,
                    )
                }
            }
        }
        // Composed after the Column inside the outer Box, so it is drawn above the scrolling
        // content. It stays pinned to the top-end corner, below the status bar, and does not
        // scroll.
        if (currentPage == ScreenPage.SECOND_PAGE) {
            IconButton(
                onClick = onBackClick,
                modifier = Modifier.statusBarsPadding().align(Alignment.TopEnd),
                content = ComposableSingletonsOnboardingScreen.closeIconLambda,
            )
        }
    }
}

/**
 * Renders the whole screen with no-op navigation callbacks. The view model still comes from the
 * default hiltViewModel argument.
 */
@Preview
@Composable
fun OnboardingPreview() {
    OnboardingScreen(
        navigateToAuth = {},
        navToContactUs = {})
}
