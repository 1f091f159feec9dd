/*
 * Renders the newsletter subscription screen and routes its outcomes. SubscribeScreen reads the
 * view model's sendTransaction state to choose between a progress overlay, a server error dialog
 * and the SubscribeView content. The subscribe button calls getSubscription, and a Success event
 * from collectEvents closes the screen through onCloseClick. SubscribeView picks the header image
 * ratio and side padding from LocalExtendedWindowSize and the orientation, then stacks scrollable
 * text under a fixed close button and a bottom subscribe button.
 */
package ro.telnotor.app.ui.subscribe

import android.content.Context
import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalExtendedWindowSize
import ro.telnotor.app.ui.base.collectEvents
import ro.telnotor.app.ui.profile.PROFILE_LANDSCAPE_PADDING
import ro.telnotor.app.ui.profile.PROFILE_PORTRAIT_PADDING
import ro.telnotor.app.ui.theme.redHatDisplay
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.ClickableLinkText
import ro.telnotor.app.ui.views.ClickableTextData
import ro.telnotor.app.ui.views.GradientOverlay
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.ProgressOverlay
import ro.telnotor.app.ui.views.dialog.DialogButton
import ro.telnotor.app.ui.views.dialog.GeneralErrorDialog
import ro.telnotor.app.ui.views.dialog.GeneralServerErrorDialog
import ro.telnotor.common.utils.isFailed
import ro.telnotor.common.utils.isLoading

@Composable
fun SubscribeScreen(
    model: SubscribeViewModel = hiltViewModel(),
    navToContactUs: () -> Unit,
    onCloseClick: () -> Unit,
    navToPdfWebView: (url: String) -> Unit
) {
    val context = LocalContext.current
    // Local flag for the newsletter error dialog below. Both dialogs' handlers only reset it to
    // false, and the dialog shows only while it is true.
    val showErrorDialog = remember { mutableStateOf(false) }

    // Reading .value inside this composable makes it recompose on every new transaction state,
    // which drives both the overlay and the error branch.
    val sendTransactionState = model.sendTransaction.collectAsState()

    val systemUiController: SystemUiController = rememberSystemUiController()
    // SideEffect runs after each successful recomposition, so the transparent bar with light icons
    // is set again whenever this screen recomposes.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = Color.Transparent,
            darkIcons = false
        )
    }

    // The when has only the Success branch, so any other SubscribeEvent is ignored here.
    model.collectEvents() { event ->
        when (event) {
            is SubscribeEvent.Success -> {
                onCloseClick()
            }
        }
    }

    ProgressOverlay(isLoading(sendTransactionState.value)) {
        // A failed transaction replaces the whole view with the server error dialog, so the
        // subscribe button is not shown while the failed state lasts.
        if (sendTransactionState.value.isFailed()) {
            GeneralServerErrorDialog(
                onContactUs = {
                    showErrorDialog.value = false
                    navToContactUs()
                },
                onDismiss = { showErrorDialog.value = false }
            )
        } else {
            // The click lambda captures the composition Context and hands it to getSubscription.
            SubscribeView(
                context = context,
                onSubscribeClick = { model.getSubscription(context) },
                onCloseClick = onCloseClick,
                navToPdfWebView = navToPdfWebView,
            )
        }
    }

    // Drawn after ProgressOverlay, so when the flag is true this dialog sits above the overlay and
    // the view.
    if (showErrorDialog.value) {
        GeneralErrorDialog(
            message = stringResource(R.string.newsletter_error_msg),
            primaryButton = DialogButton(
                text = stringResource(R.string.newsletter_error_btn),
                onClick = { showErrorDialog.value = false }
            ),
        )
    }
}

@Composable
private fun SubscribeView(
    context: Context,
    onSubscribeClick: () -> Unit,
    onCloseClick: () -> Unit,
    navToPdfWebView: (String) -> Unit
) {
    // True selects the wider layout: a header ratio that depends on orientation and the profile
    // padding constants.
    val isExpandedScreen = LocalExtendedWindowSize.current
    val configuration = LocalConfiguration.current

    // Aspect ratio of the header image. Expanded portrait uses 16:9, so a 900dp wide image is
    // about 506dp tall. Expanded landscape uses 7:3, so 1400dp wide gives 600dp. Compact screens
    // get a square, so 360dp wide gives 360dp.
    val rowModifier = if (isExpandedScreen) {
        val orientation = configuration.orientation
        Modifier
            .aspectRatio(
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    16f / 9f
                } else {
                    7f / 3f
                }
            )
    } else {
        Modifier.aspectRatio(1f)
    }

    // Shared start and end padding for every text row and the subscribe button. Each use chains
    // its own top padding after it.
    val rowHorizontalPadding =
        if (isExpandedScreen) {
            val orientation = configuration.orientation
            val padding = if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                PROFILE_PORTRAIT_PADDING
            } else {
                PROFILE_LANDSCAPE_PADDING
            }
            Modifier.padding(start = padding, end = padding)
        } else {
            Modifier.padding(start = 24.dp, end = 24.dp)
        }

    // Box children draw in order, so the close button and the subscribe button are painted over
    // the scrolling column.
    Box(
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .navigationBarsPadding()
                .imePadding()
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 86.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The aspect ratio is applied before fillMaxSize. Inside the vertical scroll the
                // height is unbounded, so the width fills and the ratio sets the height. Crop
                // fills those bounds without letterboxing.
                Image(
                    painter = painterResource(id = R.drawable.img_top_subscribe),
                    contentDescription = stringResource(id = R.string.contentDescription),
                    modifier = rowModifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
                // matchParentSize takes the inner Box's size, which is set by the image, without
                // joining its measurement.
                GradientOverlay(
                    modifier = Modifier.matchParentSize(),
                )
            }

            Text(
                modifier = rowHorizontalPadding
                    .padding(top = 20.dp),
                text = stringResource(R.string.newsletter_title),
                style = MaterialTheme.typography.h1,
                fontSize = 28.sp
            )

            Text(
                modifier = rowHorizontalPadding
                    .padding(top = 16.dp),
                text = stringResource(R.string.newsletter_msg),
                style = MaterialTheme.typography.body1,
                fontSize = 16.sp
            )

            Text(
                modifier = rowHorizontalPadding
                    .padding(top = 36.dp),
                text = stringResource(R.string.newsletter_subscription_title).uppercase(),
                style = MaterialTheme.typography.body1,
                fontSize = 12.sp,
                color = colorResource(R.color.accent)
            )

            Text(
                modifier = rowHorizontalPadding
                    .padding(top = 12.dp),
                text = stringResource(R.string.newsletter_subscription_msg),
                style = MaterialTheme.typography.body1,
                fontSize = 12.sp
            )

            // The first entry carries only text. The second carries the "TERMS" tag and the terms
            // link, which ClickableLinkText styles with hintLinkStyle.
            val clickLinks = listOf(
                ClickableTextData(stringResource(id = R.string.subscription_details_read_terms)),
                ClickableTextData(
                    stringResource(id = R.string.register_terms),
                    "TERMS",
                    WebLinks.TERMS.link,
                ),
            )

            val hintTextStyle = TextStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.redHatDisplay
            )

            val hintLinkStyle = SpanStyle(
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = FontFamily.redHatDisplay,
                textDecoration = TextDecoration.Underline,
            )

            ClickableLinkText(
                links = clickLinks,
                modifier = rowHorizontalPadding
                    .padding(top = 16.dp),
                style = hintTextStyle,
                linkStyle = hintLinkStyle,
                onClick = {
                    navToPdfWebView("TERMS")
                },
            )
        }

        // statusBarsPadding keeps the button below the transparent status bar set earlier, while
        // the image still extends behind the bar.
        IconButton(
            modifier = Modifier
                .statusBarsPadding()
                .align(Alignment.TopEnd),
            onClick = onCloseClick
        ) {
            // Tinted white so it stays visible on the image and gradient.
            androidx.compose.material3.Icon(
                Icons.Default.Close,
                contentDescription = "local navigation",
                tint = Color.White
            )
        }

        // Aligned to the bottom of the outer Box, so it stays fixed while the column scrolls. The
        // shared padding keeps its side insets in line with the text rows.
        PrimaryButton(
            modifier = rowHorizontalPadding
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(
                    top = 32.dp,
                    bottom = 24.dp
                ),
            text = stringResource(id = R.string.newsletter_subscribe),
            onClick = onSubscribeClick
        )
    }
}

@Preview(
    showBackground = true
)
@Composable
private fun SubscribePreview() {
    // No model is passed, so the default hiltViewModel() argument supplies the view model for the
    // preview.
    SubscribeScreen(navToContactUs = {}, onCloseClick = {}, navToPdfWebView = {})
}
