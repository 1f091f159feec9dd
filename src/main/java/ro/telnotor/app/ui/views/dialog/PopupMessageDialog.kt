/*
 * Shows a full-screen popup message with a title, body text, an image, a column of action buttons
 * and a close icon in the top corner. PopupMessageDialog makes the status bar transparent and,
 * only while a message is present, hands it to PopupMessageView, which does the layout and the
 * click handling. Each click may report back through sendPopupResponse, then hides the popup via
 * disablePopupMessage, fires a deep link, or stores a URL in WebLinks.LINK and opens the web view.
 * The caller owns the message state and decides what the callbacks do.
 */
package ro.telnotor.app.ui.views.dialog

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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.rememberAsyncImagePainter

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import kotlinx.coroutines.launch

import ro.telnotor.app.R
import ro.telnotor.app.ui.LocalDeepLinks
import ro.telnotor.app.ui.utils.UriDestination
import ro.telnotor.app.ui.utils.WebLinks
import ro.telnotor.app.ui.views.PrimaryButton
import ro.telnotor.app.ui.views.SecondaryButton
import ro.telnotor.common.models.PopupMessage
import ro.telnotor.common.models.PopupMessageResponse

/**
 * Entry point for the popup: the caller passes the current message, or null to show nothing, and
 * three callbacks that PopupMessageView invokes from its click handlers.
 */
@Composable
fun PopupMessageDialog(
    message: PopupMessage?,
    disablePopupMessage: () -> Unit,
    sendPopupResponse: (PopupMessageResponse) -> Unit,
    navigateToWebView: (url: String) -> Unit,
) {
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, so the transparent status bar with light
    // icons is applied again each time this dialog recomposes.
    SideEffect {
        systemUiController.setStatusBarColor(
            Color.Transparent,
            darkIcons = false
        )
    }

    // Only the navigation bar and keyboard insets are padded here; the status bar area stays open
    // so the background draws behind it, and the title and close button clear it with their own
    // padding.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ){
        // With a null message the box still fills the screen but stays empty.
        if (message != null) {
            PopupMessageView(
                message = message,
                disablePopupMessage = { disablePopupMessage() },
                sendPopupResponse = { sendPopupResponse(it) },
                navigateToWebView = { navigateToWebView(it) }
            )
        }
    }
}

/**
 * Lays out one message and wires each button to the callbacks; the close button is placed after
 * the column inside the Box, so it draws above the scrolled content.
 */
@Composable
private fun PopupMessageView(
    message: PopupMessage,
    disablePopupMessage: () -> Unit,
    sendPopupResponse: (PopupMessageResponse) -> Unit,
    navigateToWebView: (url: String) -> Unit,
) {
    // Scope for launching work from click handlers; it is tied to this composable's place in the
    // composition.
    val coroutineScope = rememberCoroutineScope()
    // Read here because a composition local can only be read during composition, not inside the
    // click lambdas that use it.
    val deepLinks = LocalDeepLinks.current

    return Box(
        modifier = Modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Background, scrolling and side padding cover the whole content; there is no top padding,
        // so the title's own 80dp top padding keeps it below the status bar and the close icon.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.bg_main))
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, end = 24.dp, bottom = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = message.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 80.dp),
                fontSize = 32.sp,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.h1
            )
            Text(
                text = message.message,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
                fontSize = 16.sp,
                textAlign = TextAlign.Start,
                style = MaterialTheme.typography.body1
            )
            // Coil loads message.image asynchronously, showing the placeholder while loading and
            // the fallback when the image model is null. The ratio sets height to width divided by
            // 1.7777778, so an image 320dp wide is 180dp tall, cropped to fill and clipped to
            // rounded corners.
            Image(
                painter = rememberAsyncImagePainter(
                    model = message.image,
                    placeholder = painterResource(R.drawable.ph_hero_square),
                    fallback = painterResource(R.drawable.ph_hero_square)
                ),
                contentDescription = stringResource(id = R.string.contentDescription),
                modifier = Modifier
                    .padding(top = 24.dp)
                    .aspectRatio(1.7777778f)
                    .clip(RoundedCornerShape(16.dp)),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first button in the list gets the primary style and every other one the
                // secondary style, with the same click logic for both. With an empty list nothing
                // renders, and first() is never reached because it only runs inside the loop.
                message.buttons.forEach { button ->
                    if (message.buttons.first() == button) {
                        PrimaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp)
                                .align(Alignment.CenterHorizontally),
                            text = button.actionText
                        ) {
                            // A button with details is handled as a deep link; otherwise its url
                            // decides between just closing the popup and opening the web view.
                            if (button.details != null) {
                                button.details?.urlEntityType?.apply {
                                    // The deep link content is the guid, else the slug, else an
                                    // empty string; for example, details with no guid and the slug
                                    // "news" yield "news".
                                    val id = button.details?.guid ?: button.details?.slug ?: ""
                                    val deeplinkDestination = UriDestination.interpretDestination(
                                        destination = this,
                                        content = id
                                    )

                                    // The response is sent only when the entity type maps to a
                                    // destination; a null urlEntityType or an unmapped destination
                                    // sends nothing, yet the popup is still disabled below.
                                    deeplinkDestination?.let {
                                        sendPopupResponse(
                                            PopupMessageResponse(
                                                id = message.popupMessageId,
                                                key = button.key,
                                                button = message.buttons
                                            )
                                        )

                                        // The deep link is sent inside the remembered scope, after
                                        // the response has already been reported.
                                        coroutineScope.launch {
                                            deepLinks.sendDeepLink(it)
                                        }
                                    }
                                }
                                // Runs whether or not a destination was found, so a button with
                                // details always disables the popup.
                                disablePopupMessage()
                            } else {
                                // A button with neither details nor a URL only disables the popup
                                // and reports no response.
                                if (button.url.isNullOrEmpty()) {
                                    disablePopupMessage()
                                } else {
                                    // The link must be set before navigateToWebView, because the web
                                    // view reads the stored URL. This branch never calls
                                    // disablePopupMessage(), so the popup stays enabled while the
                                    // web view is open.
                                    button.url?.let { url ->
                                        WebLinks.LINK.link = url
                                        // The response carries the popup id, the clicked button's
                                        // key and the full button list, not only the clicked
                                        // button.
                                        sendPopupResponse(
                                            PopupMessageResponse(
                                                id = message.popupMessageId,
                                                key = button.key,
                                                button = message.buttons
                                            )
                                        )
                                        // The web view reads the URL stored in WebLinks.LINK
                                        navigateToWebView("LINK")
                                    }
                                }
                            }
                        }
                    } else {
                        // Secondary buttons repeat the primary handler step for step, with the
                        // same deep link, close and web view paths.
                        SecondaryButton(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 20.dp)
                                .align(Alignment.CenterHorizontally),
                            text = button.actionText
                        ) {
                            if (button.details != null) {
                                button.details?.urlEntityType?.apply {
                                    val id = button.details?.guid ?: button.details?.slug ?: ""
                                    val deeplinkDestination = UriDestination.interpretDestination(
                                        destination = this,
                                        content = id
                                    )

                                    deeplinkDestination?.let {
                                        sendPopupResponse(
                                            PopupMessageResponse(
                                                id = message.popupMessageId,
                                                key = button.key,
                                                button = message.buttons
                                            )
                                        )

                                        coroutineScope.launch {
                                            deepLinks.sendDeepLink(it)
                                        }
                                    }
                                }
                                disablePopupMessage()
                            } else {
                                if (button.url.isNullOrEmpty()) {
                                    disablePopupMessage()
                                } else {
                                    button.url?.let { url ->
                                        WebLinks.LINK.link = url
                                        sendPopupResponse(
                                            PopupMessageResponse(
                                                id = message.popupMessageId,
                                                key = button.key,
                                                button = message.buttons
                                            )
                                        )
                                        // The web view reads the URL stored in WebLinks.LINK
                                        navigateToWebView("LINK")
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Close icon pinned to the top-right corner; statusBarsPadding moves it below the status
        // bar because the outer Box does not pad that inset. It disables the popup before
        // reporting, the reverse of the deep link handlers, which report first.
        IconButton(
            onClick = {
                disablePopupMessage()
                // Closing the popup is reported with the key "-1"
                sendPopupResponse(
                    PopupMessageResponse(
                        id = message.popupMessageId,
                        key = "-1",
                        button = message.buttons
                    )
                )
            },
            modifier = Modifier
                .statusBarsPadding()
                .padding(4.dp)
                .align(Alignment.TopEnd),
            content = popupCloseIcon
        )
    }
}
